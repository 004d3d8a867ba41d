/*
 * Logs the action of each broadcast it receives and starts the JPush common service when PushUtils
 * reports push is not alive. The Rong push service is not checked here.
 */
package net.allerex.zaomeng.push.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JCommonService;

import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.push.PushUtils;

public class JingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d("JingReceiver", intent.getAction());
        if (!PushUtils.isPushAlive(context)) {
            context.startService(new Intent(context, JCommonService.class));
        }
    }
}
