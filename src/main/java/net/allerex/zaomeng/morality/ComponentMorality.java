/*
 * Registers a CC component that, whatever action it is called with, opens MoralityActivity and at
 * once reports success back under the same call id. The action name is only logged.
 */
package net.allerex.zaomeng.morality;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * 跳转到德育评分
 */
public class ComponentMorality implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        AppLog.d("onCall", cc.getCallId() + "--" + cc.getActionName());
        Intent intent = new Intent(cc.getContext(), MoralityActivity.class);
        // A context that is not an Activity has no task to launch into, so startActivity needs the
        // new-task flag there.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // The result was already sent above, and false tells CC that no further asynchronous
        // result will follow.
        return false;
    }
    @Override
    public String getName() {
        return "ComponentMorality";
    }
}
