/*
 * Turns an incoming push bundle into either an in-app dialog or a system notification, and only
 * for a logged-in user. sendNotice first refreshes the local message count. In the foreground it
 * reads the JSON extras to decide whether to drop the push, post a PushRoleEvent or show a
 * PushDialog. In the background it hands the bundle to notification. Both visible routes lead to a
 * "push_result" broadcast to PushResultBroadcast that carries the original bundle, with
 * push_back_home false from the dialog and true from the notification.
 */
package net.allerex.zaomeng.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.event.PushRoleEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.main.MainActivity;
import net.allerex.zaomeng.push.PushDialog;
import net.allerex.zaomeng.push.PushResultBroadcast;
import net.allerex.zaomeng.push.PushUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance; pushDialog holds the dialog of the latest push.
 */
public class PushNotification {
    public static final String TAG = "PushNotification";
    private static PushNotification instances;
    private PushDialog pushDialog;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards, so
     * pushDialog carries over from one push to the next.
     */
    public static PushNotification getInstances() {
        if (instances == null)
            instances = new PushNotification();
        return instances;
    }

    /**
     * 推送
     *
     * @param context
     */
    public void sendNotice(final Context context, final Bundle bundle) {
        // A missing login flag defaults to false, so a push that arrives while logged out is
        // ignored completely and does not even update the message count.
        boolean isLogin= (boolean) AppSharPre.get(context, "user_isLogin", false);
        if(!isLogin)
            return;

        final String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        AppLog.d(TAG, "收到推送通知，title:" + title + "->msg:" + msg);

        //更新本地消息红点
        MessageManager.getInstance().updateMessageNum();

        // The message count has already been updated at this point, whichever branch follows.
        if (PushUtils.isApplicationForground(context)) {
            //判断优先级
            String push_result = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Empty or missing extras skip the role checks and go straight to the dialog.
            if (!TextUtils.isEmpty(push_result)) {
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // getString throws JSONException when a key is absent, so extras without
                    // roleType or serviceCode land in the catch below and still produce a dialog.
                    String roleType = jsonObject.getString("roleType");
                    String serviceCode = jsonObject.getString("serviceCode");
                    // For a teacher with the app open, a push whose serviceCode is XSZY shows
                    // nothing at all.
                    if (Utils.isTeacher() && serviceCode.equals("XSZY"))
                        return;
                    String mainTop = MainActivity.class.getName();
                    if (!StringUtils.isNull(roleType)) {
                        // Role mismatches are redirected only while MainActivity is on top;
                        // anywhere else they fall through to the normal dialog. For example, a
                        // teacher on the main screen who gets roleType P receives a PushRoleEvent
                        // with the title and no dialog.
                        if (Utils.isActivityTop(mainTop, context)) {
                            if (Utils.isTeacher() && roleType.equals("P")) {
                                EventBus.getDefault().post(new PushRoleEvent(title));
                                return;
                            } else if (!Utils.isTeacher() && roleType.equals("T")) {
                                EventBus.getDefault().post(new PushRoleEvent(title));
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The previous dialog is dismissed before its replacement is created, so at most one
            // push dialog is on screen.
            if (pushDialog != null)
                pushDialog.dissmiss();
            // Built on the activity on top now, so the dialog never outlives its activity.
            pushDialog = new PushDialog(Utils.getTopActivityOrApp());
            pushDialog.setPushListener(new PushDialog.PushDialogListener() {
                @Override
                public void action() {
                    // The dialog's action forwards the whole original bundle, and push_back_home
                    // false marks it as coming from inside the running app.
                    Intent intent = new Intent(context, PushResultBroadcast.class);
                    intent.setAction("push_result");
                    intent.putExtra("push_result", bundle);
                    intent.putExtra("push_back_home", false);
                    context.sendBroadcast(intent);
                }
            });
            pushDialog.showPushDialog(title, msg);
        } else {
            notification(context, bundle);
        }
    }


    private String CHANNEL_ID = "j_push";

    /**
     * Any exception while building or posting the notification is caught and printed, and then
     * nothing is shown.
     */
    private void notification(Context context, Bundle bundle) {
        try {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // Missing or unparsable extras, or a missing serviceCode, leave serviceCode null;
            // the notification is still posted with a random id.
            String serviceCode = null;
            try {
                JSONObject jsonObject= new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                serviceCode=jsonObject.getString("serviceCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.d(TAG,"serverCode="+serviceCode);

            // The fallback id falls in 1..30: Math.random() is in [0,1), times 30 gives [0,30),
            // and adding 1 and truncating gives 1 to 30; for example, 0.5 gives 16.
            int notifyID = (int) (Math.random() * 30 + 1);
            // When serviceCode matches a menu, that menu's id replaces the random one. Pushes for
            // the same service then share an id, so a newer one replaces the older notification
            // instead of stacking.
            if(!StringUtils.isNull(serviceCode) && MenusService.getInstance().getMenusByFlag(serviceCode)!=null)
                notifyID=(int)MenusService.getInstance().getMenusByFlag(serviceCode).id;
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setContentTitle(title) // required
                    .setContentText(msg) // required
                    .setSmallIcon(R.mipmap.logo)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            // Channels exist only from Android O on. The channel is created on every post, named
            // after this push's title and described by its message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, importance);
                channel.setDescription(msg);
                nManager.createNotificationChannel(channel);
            }
            Intent intent = new Intent(context, PushResultBroadcast.class);
            intent.setAction("push_result");
            intent.putExtra("push_result", bundle);
            intent.putExtra("push_back_home",true);

            // The notify id is the request code, so each notification shown keeps its own bundle;
            // one that replaces another (same id) replaces its bundle too.
            PendingIntent pi = PendingIntent.getBroadcast(context, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
            nManager.notify(notifyID, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
