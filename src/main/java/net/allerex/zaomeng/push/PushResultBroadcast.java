package net.allerex.zaomeng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.billy.cc.core.component.CC;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the module of a push the user tapped (the in-app dialog's OK or the notification).
 * Action "push_result"; extras "push_result", the JPush bundle, and "push_back_home", true when
 * the module's back should return to the main screen. The bundle's extras JSON names the module
 * ("serviceCode", a workbench menu flag) and the role the push is for ("roleType", T or P); a
 * notice push also carries the notice id in "ids".
 * <p>
 * The module gets the "push_flag" action with open_model (the role's menu of that flag),
 * push_role_type, push_title, push_back_home and push_notice_id; the menu flag picks the
 * component as on the workbench.
 */
public class PushResultBroadcast extends BroadcastReceiver {
    private static final String TAG = "PushResultBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("push_result");
        if (bundle == null) {
            return;
        }
        boolean backHome = intent.getBooleanExtra("push_back_home", false);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        try {
            JSONObject extras = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            String serviceCode = extras.getString("serviceCode");
            String roleType = extras.getString("roleType");
            WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag(serviceCode);
            if (menu == null) {
                // The push is for a menu this role does not have (often a push for the other
                // role): the module gets a plain entry of that flag.
                menu = new WorkBeachEntity();
                menu.setFlag(serviceCode);
                menu.setName(title);
            }
            AppLog.d(TAG, "打开推送模块：" + serviceCode);
            CC.obtainBuilder(componentOf(menu))
                    .setActionName("push_flag")
                    .addParam("open_model", menu)
                    .addParam("push_role_type", roleType)
                    .addParam("push_title", title)
                    .addParam("push_back_home", backHome)
                    .addParam("push_notice_id", noticeId(extras))
                    .build()
                    .call();
        } catch (JSONException | NullPointerException | IllegalArgumentException e) {
            AppLog.e(TAG, "推送内容无法识别：" + e);
        }
    }

    /**
     * The first number of "ids", 0 when there is none.
     */
    private static int noticeId(JSONObject extras) {
        String ids = extras.optString("ids");
        if (StringUtils.isNull(ids)) {
            return 0;
        }
        try {
            return Integer.parseInt(ids.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The component of a menu, as WorkMenu chooses it.
     */
    private static String componentOf(WorkBeachEntity menu) {
        String flag = menu.getFlag();
        if (!StringUtils.isNull(menu.getUrl()) && !flag.equals(RightConstants.GZT.XL.toString())
                && !flag.equals(RightConstants.GZT.DY.toString())) {
            return "ComponentWeb";
        }
        switch (RightConstants.GZT.valueOf(flag)) {
            case TZ:
                return "ComponentNotice";
            case KQ:
                return "ComponentAttendance";
            case BX:
                return "ComponentPerformance";
            case CJ:
                return "ComponentScore";
            case ZY:
                return "ComponentWork";
            case QJ:
                return "ComponentLeave";
            case BJ:
                return "ComponentDoctor";
            case KB:
                return "ComponentSchedule";
            case CJWJ:
                return "ComponentMorning";
            case GS:
                return "ComponentStory";
            case FB:
                return "ComponentUser";
            case DY:
                return "ComponentMorality";
            case QD:
                return "ComponentSignin";
            case XSCZSC:
                return "ComponentGrowup";
            case GZBXN:
            case GZ:
                return "ComponentRepair";
            case BJPF:
                return "ComponentClassscore";
            case XL:
                return "ComponentPatrol";
            case XSZY:
                return "ComponentHomework";
            default:
                // DC, WJZZ and XKST are pages of ComponentWeb.
                return "ComponentWeb";
        }
    }
}
