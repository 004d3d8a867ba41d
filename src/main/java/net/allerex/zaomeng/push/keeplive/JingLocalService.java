/*
 * Runs as one half of a pair of services that bind to each other and revive the JPush and Rong
 * push services. On creation it starts each push service that PushUtils reports not alive. Each
 * start command binds to the remote partner with BIND_IMPORTANT, and START_STICKY asks the system
 * to recreate this service after its process is killed. Its binder answers the daemon interface
 * with fixed values.
 */
package net.allerex.zaomeng.push.keeplive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.service.PushService;

import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.push.IDaemonInterface;
import net.allerex.zaomeng.push.PushUtils;

public class JingLocalService extends Service {

    private static String SERVICE_NAME = "JingLocalService";
    private MyBinder myBinder;
    private ServiceConnection mySericeConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.d(SERVICE_NAME, "Start JingLocalService....");
        // onCreate runs once per instance, so one binder is made and returned to every client of
        // onBind.
        if (myBinder == null) {
            myBinder = new MyBinder();
        }
        mySericeConnection = new MyConnection();

        if (!PushUtils.isPushAlive(this)) {
            startService(new Intent(this, PushService.class));
        }
        if (!PushUtils.isRongPushAlive(this)) {
            startService(new Intent(this, io.rong.push.rongpush.PushService.class));
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The binding keeps the partner running while this service lives. Each start command
        // repeats the call with the same connection object.
        bindService(new Intent(this, JingRemoteService.class), mySericeConnection, BIND_IMPORTANT);
        return Service.START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }


    private class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // The returned proxy is not kept, so this callback only logs that the link is up.
                IDaemonInterface.Stub.asInterface(iBinder);
                AppLog.i(SERVICE_NAME, SERVICE_NAME + "建立链接");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the partner's process dies. It only logs, so nothing here restarts the
            // partner.
            AppLog.i(SERVICE_NAME, SERVICE_NAME + "服务被干掉了");

        }
    }


    /**
     * startService and stopService do nothing, and isServiceRunning answers true whatever the
     * state.
     */
    private class MyBinder extends IDaemonInterface.Stub {

        @Override
        public void startService() {

        }

        @Override
        public void stopService() {

        }

        @Override
        public boolean isServiceRunning() {
            return true;
        }

        @Override
        public String getServiceName() {
            return SERVICE_NAME;
        }
    }

}
