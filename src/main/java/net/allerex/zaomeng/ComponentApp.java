package net.allerex.zaomeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.main.MainActivity;

/**
 * The app shell's component. "to_login_action" (after a log-in, and "back home" from the modules)
 * opens the main screen; MainActivity is singleTask, so an open one comes to the front on its
 * workbench tab.
 */
public class ComponentApp implements IComponent {
    @Override
    public String getName() {
        return "ComponentApp";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("to_login_action".equals(cc.getActionName())) {
            Context context = cc.getContext();
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        return false;
    }
}
