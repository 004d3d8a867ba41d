/*
 * Entry point of the class scoring component: on each call it checks the user's rights and opens
 * one scoring screen. Rights are tested in the order BJPFLD, BJPFDYZR, BJPFBZR, so a user holding
 * several gets the first match; with none of them, ClassScoreActivity opens with RIGHT set to
 * false.
 */
package net.allerex.zaomeng.classscore;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;

/**
 * Describe:班级评分组件
 */

public class ComponentClassscore implements IComponent {
    @Override
    public boolean onCall(CC cc) {
        Intent intent;
        RightService mRightService = RightService.getInstance();
        boolean isPfld = mRightService.hasRight(RightConstants.Common.BJPFLD.toString());
        boolean isPfdyzr = mRightService.hasRight(RightConstants.Common.BJPFDYZR.toString());
        boolean isPfbzr = mRightService.hasRight(RightConstants.Common.BJPFBZR.toString());
        if (isPfld) {//领导
            intent = new Intent(cc.getContext(), ClassScoreActivity.class);
            intent.putExtra("ISLD", true);
            toActivity(cc, intent);
        } else if (isPfdyzr) {//德育主任
            intent = new Intent(cc.getContext(), ClassScoreZrActivity.class);
            toActivity(cc, intent);
        } else if (isPfbzr) {//班主任
            intent = new Intent(cc.getContext(), ClassScoreBzrActivity.class);
            toActivity(cc, intent);
        } else {
            //无评分权限
            intent = new Intent(cc.getContext(), ClassScoreActivity.class);
            intent.putExtra("RIGHT", false);
            toActivity(cc, intent);
        }
        // Returning false tells CC the result is delivered synchronously; toActivity has already
        // sent the success result before this returns.
        return false;
    }

    private void toActivity(CC cc, Intent intent) {
        WorkBeachEntity workBeachEntity= (WorkBeachEntity) cc.getParamItem("open_model");
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; the
        // open_model parameter is forwarded as open_flag only in this case.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("open_flag",workBeachEntity);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
    }

    @Override
    public String getName() {
        // The name CC uses to route calls to this component.
        return "ComponentClassscore";


    }
}
