/*
 * Reports whether the device has an active connection and whether it is Wi-Fi, reading the active
 * NetworkInfo from the application's ConnectivityManager, which requires Utils.init to have run.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @desc 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network gives null, which both checks below treat as not
        // connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 当前有可用的网络连接
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是 wifi
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // A connected mobile network returns false here but true from isConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
