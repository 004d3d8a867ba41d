package net.allerex.zaomeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

/**
 * The app shell's component. "to_login_action" (after a log-in, and "back home" from the modules)
 * opens the main screen; MainActivity is singleTask, so an open one comes to the front on its
 * workbench tab.
 */
public class ComponentApp implements IComponent {
    /** MainActivity, named so that this component does not need the main screen's classes. */
    private static final String MAIN_ACTIVITY = "net.allerex.zaomeng.main.MainActivity";

    @Override
    public String getName() {
        return "ComponentApp";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("to_login_action".equals(cc.getActionName())) {
            Context context = cc.getContext();
            Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        return false;
    }
}
