// Stand-in for com.billy.android:cc (CC component framework, not served by any registry): IComponentCallback.
package com.billy.cc.core.component;

/**
 * Receives the result of an asynchronous CC call.
 */
public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
