// Stand-in for the Rong push service (io.rong.push.rongpush), which no registry serves: a plain service.
package io.rong.push.rongpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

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
