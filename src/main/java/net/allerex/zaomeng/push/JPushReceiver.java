package net.allerex.zaomeng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import net.allerex.zaomeng.push.notification.PushNotification;

/**
 * Receives JPush's custom messages and hands them to PushNotification, which shows them as a
 * dialog in the app or as a notification.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && intent.getExtras() != null) {
            PushNotification.getInstances().sendNotice(context, intent.getExtras());
        }
    }
}
