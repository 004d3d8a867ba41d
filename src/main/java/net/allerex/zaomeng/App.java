package net.allerex.zaomeng;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rong.setting.MyExtensionModule;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.push.keeplive.JingLocalService;
import net.allerex.zaomeng.push.keeplive.JingRemoteService;

/**
 * The program's Application: sets up the base library, registers every component with CC and
 * starts the push, chat and analytics SDKs. The X5 web view is left to fall back to the system
 * WebView: QbSdk.initX5Environment would download the X5 core.
 */
public class App extends Application {
    private static final String TAG = "App";

    /**
     * Every IComponent of the program, registered by class name as the CC register plugin did at
     * build time. A module that is not in the build yet is skipped.
     */
    private static final String[] COMPONENTS = {
            "net.allerex.zaomeng.ComponentApp",
            "net.allerex.zaomeng.component_user.ComponentUser",
            "net.allerex.zaomeng.component_notice.ComponentNotice",
            "net.allerex.zaomeng.component_web.ComponentWeb",
            "net.allerex.zaomeng.component_work.ComponentWork",
            "net.allerex.zaomeng.homework.ComponentHomework",
            "net.allerex.zaomeng.signin.ComponentSignin",
            "net.allerex.zaomeng.schedule.ComponentSchedule",
            "net.allerex.zaomeng.score.ComponentScore",
            "net.allerex.zaomeng.performance.ComponentPerformance",
            "net.allerex.zaomeng.story.ComponentStory",
            "net.allerex.zaomeng.growth.ComponentGrowup",
            "net.allerex.zaomeng.morality.ComponentMorality",
            "net.allerex.zaomeng.morning.ComponentMorning",
            "net.allerex.zaomeng.doctor.ComponentDoctor",
            "net.allerex.zaomeng.patrol.ComponentPatrol",
            "net.allerex.zaomeng.repair.ComponentRepair",
            "net.allerex.zaomeng.leave.ComponentLeave",
            "net.allerex.zaomeng.classscore.ComponentClassscore",
            "net.allerex.zaomeng.attendance.ComponentAttendance",
            "allerex.school.net.component_recommend.ComponentRecomm"
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // First: the base library's screens, services and ObjectBox all take the app from Utils.
        Utils.init(this);
        CC.init(this);
        registerComponents();
        JPushInterface.init(this);
        JMessageClient.init(this);
        RongIM.init(this);
        setRongExtension();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // the keep-alive pair: each service binds the other when started
        startService(new Intent(this, JingLocalService.class));
        startService(new Intent(this, JingRemoteService.class));
    }

    private void registerComponents() {
        for (String name : COMPONENTS) {
            try {
                CC.registerComponent((IComponent) Class.forName(name).newInstance());
            } catch (ClassNotFoundException e) {
                AppLog.d(TAG, "not in the build: " + name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
        }
    }

    /**
     * Replaces Rong's default input panel by the program's own (MyExtensionModule).
     */
    private void setRongExtension() {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        manager.registerExtensionModule(new MyExtensionModule());
    }
}
