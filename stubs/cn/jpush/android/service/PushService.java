// Stand-in for the JPush SDK's push service (cn.jpush.android.service), which no registry serves: a plain service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Pushes arrive through JPushInterface.deliver, so the service only has to run.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
