/*
 * Tests what follows a log-in: pushes shown as a dialog in the foreground or as a notification in
 * the background, a push for the other role, a pending fee that opens the pay screen, the update
 * offer on resume, and the keep-alive services. mainAs logs in and waits until the menu with flag
 * TZ is cached, because notification ids are taken from that menu. push hands a message to
 * JPushInterface.deliver and idles briefly. Started activities are drained in order through
 * nextStarted and nextStartedOf, so each test must read intents in the order the app starts them.
 */
package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import java.util.Collections;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.update.Updater;
import net.allerex.zaomeng.component_notice.NoticeDetailsActivity;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.component_user.module.login.SwitchRoleActivity;
import net.allerex.zaomeng.main.MainActivity;
import net.allerex.zaomeng.module.pay.PayActivity;
import net.allerex.zaomeng.push.IDaemonInterface;
import net.allerex.zaomeng.push.keeplive.JingJobService;
import net.allerex.zaomeng.push.keeplive.JingLocalService;
import net.allerex.zaomeng.push.keeplive.JingRemoteService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pushes, the fee check, the update check on resume and the keep-alive services, from the start. */
public class PushPayJobsTest extends AppTestBase {

    /**
     * Returns the main screen for the given account once the TZ menu is cached, after 500 ms more
     * for work started by the log-in.
     */
    private static Activity mainAs(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("TZ") != null);
        idle(500);
        return main;
    }

    private static void push(String title, String extras) {
        // deliver must return true. The body text is fixed, while the extras JSON carries
        // serviceCode, roleType and, optionally, ids.
        assertTrue(JPushInterface.deliver(app(), title, "请及时查看", extras));
        idle(100);
    }

    /**
     * Polls until the newest dialog is showing and its title view has the given text, then returns
     * that dialog; only the latest dialog is looked at.
     */
    private static Dialog dialogTitled(String title) {
        waitFor("the dialog " + title, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView shown = d == null ? null : d.findViewById(R.id.push_dialog_title);
            return d.isShowing() && shown != null && title.equals(shown.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pushOpensItsModuleFromTheDialogAndFromTheNotification() throws Exception {
        assumeObjectBox();
        mainAs("13800000001");
        // With ids 7,8 the detail screen gets the first id, 7, as push_notice_id.
        String extras = "{\"serviceCode\":\"TZ\",\"roleType\":\"T\",\"ids\":\"7,8\"}";
        push("新通知", extras);
        dialogTitled("新通知").findViewById(R.id.push_dialog_ok_btn).performClick();
        Intent opened = nextStartedOf(NoticeDetailsActivity.class);
        // Opened from the foreground dialog, push_back_home is false; from the notification below,
        // it is true.
        assertEquals(false, ((java.util.Map<?, ?>) opened.getSerializableExtra("key_push_data")).get("push_back_home"));
        assertEquals(7, ((java.util.Map<?, ?>) opened.getSerializableExtra("key_push_data")).get("push_notice_id"));

        // in the background the push is a notification; its tap opens the module the same way
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        // Listing the app's process as IMPORTANCE_CACHED makes the app look backgrounded, so the
        // next pushes become notifications instead of dialogs.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        push("后台通知", extras);
        push("请假通知", "{\"serviceCode\":\"QJ\",\"roleType\":\"T\"}");
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes with different service codes give two notifications, so neither replaces the
        // other.
        waitFor("two notifications", () -> shadowOf(notifications).size() == 2);
        // the older one opens its own push, not the newer one's
        int older = (int) MenusService.getInstance().getMenusByFlag("TZ").id;
        Notification shown = shadowOf(notifications).getNotification(older);
        assertEquals("后台通知", shadowOf(shown).getContentTitle().toString());
        // Fires the notification's PendingIntent as a tap would.
        shown.contentIntent.send();
        idle(100);
        opened = nextStartedOf(NoticeDetailsActivity.class);
        assertEquals(true, ((java.util.Map<?, ?>) opened.getSerializableExtra("key_push_data")).get("push_back_home"));
    }

    @Test
    public void pushForTheOtherRoleOffersTheRoleSwitch() {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        push("家长会通知", "{\"serviceCode\":\"TZ\",\"roleType\":\"P\"}");
        Dialog offer = dialogTitled("家长会通知");
        // The message names the current role, teacher, in the resource's format, and the OK
        // button's label becomes the switch action.
        assertEquals(main.getString(R.string.push_role_tips, "老师"),
                ((TextView) offer.findViewById(R.id.push_dialog_msg)).getText().toString());
        assertEquals("切换", ((TextView) offer.findViewById(R.id.push_dialog_ok_btn)).getText().toString());
        offer.findViewById(R.id.push_dialog_ok_btn).performClick();
        // Tapping it opens the role switcher instead of the module.
        assertEquals(SwitchRoleActivity.class, follow().getClass());
    }

    @Test
    public void studentWithAFeeGetsThePayScreenAndStaysUnpaid() {
        assumeObjectBox();
        Store store = BackendServer.get().store();
        // A fee item for student 2001 is stored before the log-in, so the check that runs after
        // the log-in finds it.
        JsonObject item = new JsonObject();
        item.addProperty("studentId", 2001);
        item.addProperty("name", "校服");
        item.addProperty("price", "120.50");
        store.insert("payItems", item);
        Activity main = mainAs("13800000003");
        Intent payIntent = nextStartedOf(PayActivity.class);
        // The fee reaches the pay screen as the stored price string, 120.50, unchanged.
        assertEquals("120.50", payIntent.getStringExtra("EX_KEY_PAY_FEE"));
        // Robolectric only records started intents, so the pay screen is built by hand from the
        // captured intent.
        Activity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        click(pay, R.id.pay_list_activity_payItem1);
        click(pay, R.id.pay_list_activity_btnPay);
        // A trade row appears in the store once the pay request reaches the backend.
        waitFor("the trade", () -> !store.list("trades").isEmpty());
        idle(500);
        // no WeChat answers: the trade stays unpaid, the screen stays, and leaving it logs out
        assertFalse(pay.isFinishing());
        assertFalse(Store.flag(store.list("trades").get(0), "paid"));
        // Hands RESULT_CANCELED back to main for the pay request, as leaving the pay screen does;
        // main must then finish, clear the log-in flag and open log-in.
        shadowOf(main).receiveResult(payIntent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertEquals(false, pref("user_isLogin", true));
        assertEquals(LoginActivity.class, follow().getClass());
    }

    @Test
    public void resumeOffersTheNewerVersionAndInstallsIt() throws Exception {
        assumeObjectBox();
        // Updater keeps the first screen that asked for it: an earlier test's one
        java.lang.reflect.Field kept = Updater.class.getDeclaredField("updater");
        kept.setAccessible(true);
        kept.set(null, null);
        mainAs("13800000006");
        // Waits for a dialog whose version name contains 1.1.0, the newer version the backend
        // offers.
        waitFor("the update dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView name = d == null ? null : d.findViewById(R.id.update_vername);
            return name != null && name.getText().toString().contains("1.1.0");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.update_ok_btn).performClick();
        Intent install = nextStarted();
        // Other activities may start before the installer, so intents are skipped until one has
        // the package-archive MIME type.
        while (!"application/vnd.android.package-archive".equals(install.getType())) {
            install = nextStarted();
        }
        // The package must be handed over as a content URI rather than a file path.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void keepAliveServicesStartAndAnswer() throws Exception {
        assumeObjectBox();
        mainAs("13800000006");
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started service intent and records its class name; the assertion message
        // lists them all if the check fails.
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.containsAll(java.util.Arrays.asList(JingLocalService.class.getName(),
                JingRemoteService.class.getName(), JingJobService.class.getName())));
        // Starting the job service must schedule a job, and the first pending job must have id 10.
        Robolectric.buildService(JingJobService.class).create().startCommand(0, 1);
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(10, jobs.getAllPendingJobs().get(0).getId());

        // the local service binds the remote one, which answers through IDaemonInterface
        IBinder remote = Robolectric.buildService(JingRemoteService.class).create().get().onBind(null);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), JingRemoteService.class), remote);
        Robolectric.buildService(JingLocalService.class).create().startCommand(0, 1);
        idle(100);
        // Exactly one connection must be bound: the local service's connection to the remote one.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
        // Through the remote binder, the daemon must report itself running and give the local
        // service's name.
        IDaemonInterface daemon = IDaemonInterface.Stub.asInterface(remote);
        assertTrue(daemon.isServiceRunning());
        assertEquals("JingLocalService", daemon.getServiceName());
    }

    /** Skips started activities until one of the given class (any, for null), which it returns. */
    private static Intent nextStartedOf(Class<? extends Activity> type) {
        Intent next;
        do {
            next = nextStarted();
        } while (type != null && !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}
