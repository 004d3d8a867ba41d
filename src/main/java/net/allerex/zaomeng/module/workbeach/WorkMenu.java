/*
 * Opens the screen for a tapped workbench entry. If the entry's message count is above zero, it
 * first marks that flag's messages read. An entry with a URL opens in the web component, unless
 * its flag is XL, DY or XKST. Every other entry is sent by its flag to a native component through
 * CC. Both helpers pass the entry as the open_model parameter; they differ only in the action
 * name.
 */
package net.allerex.zaomeng.module.workbeach;

import com.billy.cc.core.component.CC;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class WorkMenu {
    /**
     * 菜单跳转
     */
    public static void gotoMenu(WorkBeachEntity beachEntity) {

        String url = beachEntity.getUrl();

        String flag = beachEntity.getFlag();
        // Messages are marked read only when the count is set and above zero.
        if (!StringUtils.isNull(beachEntity.getNum()) && Integer.parseInt(beachEntity.getNum()) > 0) {

            //菜单消息更新
            MessageManager.getInstance().readMessage(0,flag);
        }


        //webview ；原生
        if (!StringUtils.isNull(url) && !flag.equals(RightConstants.GZT.XL.toString())&& !flag.equals(RightConstants.GZT.DY.toString())
                && !flag.equals(RightConstants.GZT.XKST.toString())) {
            // A set URL normally means a web page. XL, DY and XKST are excluded, so they always
            // take the native branches below.
            callWeb("ComponentWeb", beachEntity);
        }else {
            //原生
            if (flag.equals(RightConstants.GZT.TZ.toString())) {
                // Each flag maps to one component; a flag with no branch here opens nothing.
                call("ComponentNotice", beachEntity);
            } else if (flag.equals(RightConstants.GZT.KQ.toString())) {
                call("ComponentAttendance", beachEntity);
            } else if (flag.equals(RightConstants.GZT.BX.toString())) {
                call("ComponentPerformance", beachEntity);
            } else if (flag.equals(RightConstants.GZT.CJ.toString())) {
                call("ComponentScore", beachEntity);
            } else if (flag.equals(RightConstants.GZT.ZY.toString())) {
                call("ComponentWork", beachEntity);
            } else if (flag.equals(RightConstants.GZT.QJ.toString())) {
                call("ComponentLeave", beachEntity);
            } else if (flag.equals(RightConstants.GZT.BJ.toString())) {
                call("ComponentDoctor", beachEntity);
            } else if (flag.equals(RightConstants.GZT.KB.toString())) {
                call("ComponentSchedule", beachEntity);
            } else if (flag.equals(RightConstants.GZT.CJWJ.toString())) {
                call("ComponentMorning", beachEntity);
            } else if (flag.equals(RightConstants.GZT.GS.toString())) {
                call("ComponentStory", beachEntity);
            } else if (flag.equals(RightConstants.GZT.FB.toString())) {
                call("ComponentUser", beachEntity);
            } else if (flag.equals(RightConstants.GZT.DY.toString())) {
                call("ComponentMorality", beachEntity);
            }else if (flag.equals(RightConstants.GZT.QD.toString())) {
                call("ComponentSignin", beachEntity);
            }else if(flag.equals(RightConstants.GZT.XSCZSC.toString())){
                call("ComponentGrowup", beachEntity);

            }else if(flag.equals(RightConstants.GZT.GZBXN.toString())||flag.equals(RightConstants.GZT.GZ.toString())){
                // GZBXN and GZ both open the repair component.
                call("ComponentRepair", beachEntity);

            }else if(flag.equals(RightConstants.GZT.BJPF.toString())){
                call("ComponentClassscore", beachEntity);
            }else if(flag.equals(RightConstants.GZT.XL.toString())){
                call("ComponentPatrol", beachEntity);
            }else if(flag.equals(RightConstants.GZT.XKST.toString())){
                // XKST reaches ComponentWeb, but through call, so it is sent with open_component
                // instead of open_web.
                call("ComponentWeb", beachEntity);
            }else if(flag.equals(RightConstants.GZT.XSZY.toString())){
                call("ComponentHomework", beachEntity);
            }

        }



    }
    /**
     * Builds a CC request for the named component with action open_component and the entry as
     * open_model, then runs it.
     */
    private static void call(String componentName, WorkBeachEntity beachEntity) {
        CC.obtainBuilder(componentName)
                .setActionName("open_component")
                .addParam("open_model", beachEntity)
                .build()
                .call();
    }

    /**
     * Same request as call, but with action open_web.
     */
    private static void callWeb(String componentName, WorkBeachEntity beachEntity) {
        CC.obtainBuilder(componentName)
                .setActionName("open_web")
                .addParam("open_model", beachEntity)
                .build()
                .call();
    }
}
