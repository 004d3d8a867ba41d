/*
 * Runs as the other half of the mutually bound service pair, mirroring the local service. On
 * creation it starts each push service that PushUtils reports not alive. Each start command binds
 * back to the local service with BIND_IMPORTANT, and START_STICKY asks the system to recreate this
 * service after a kill. Its binder returns fixed values.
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

public class JingRemoteService extends Service {
    /**
     * Evaluates to "JingLocalService", so this service's log tag and getServiceName carry its
     * partner's name.
     */
    private static String SERVICE_NAME = JingLocalService.class.getSimpleName();
    private MyBinder myBinder;
    private ServiceConnection mySericeConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.d(SERVICE_NAME, "Start JingRemoteService....");
        // onCreate runs once per instance, so a single binder serves every client.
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
        // The binding to the local service is requested again on every start command, reusing one
        // connection object.
        bindService(new Intent(this, JingLocalService.class), mySericeConnection, BIND_IMPORTANT);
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
                // The proxy is discarded, and the callback only logs success.
                IDaemonInterface.Stub.asInterface(iBinder);
                AppLog.i(SERVICE_NAME, "建立连接成功！");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Runs when the local service's process dies, and only logs the event.
            AppLog.i(SERVICE_NAME, "服务被干掉了");

        }
    }


    /**
     * Both control methods are empty, and isServiceRunning answers true whatever the state.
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
