// Stand-in for com.billy.android:cc (CC component framework, not served by any registry): IComponent.
package com.billy.cc.core.component;

/**
 * A component that CC calls by name. onCall returns true when it will send the result later with
 * CC.sendCCResult(callId, result); false when the result was already sent (or none will come).
 */
public interface IComponent {

    String getName();

    boolean onCall(CC cc);
}
