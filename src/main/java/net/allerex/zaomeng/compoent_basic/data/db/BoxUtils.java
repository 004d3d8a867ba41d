/*
 * Process-wide holder of the one ObjectBox store. The store is built on the first getInstance()
 * from the application context that Utils.getApp() supplies, and the Java and native library
 * versions are logged.
 */
package net.allerex.zaomeng.compoent_basic.data.db;

import io.objectbox.BoxStore;

import net.allerex.zaomeng.compoent_basic.data.db.entity.MyObjectBox;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

public class BoxUtils {
    private final String TAG = BoxUtils.class.getSimpleName();

    private BoxStore boxStore;

    private BoxUtils(){
        boxStore = MyObjectBox.builder()
                .androidContext(Utils.getApp())
                .build();
        AppLog.d(TAG,  "Using ObjectBox " + BoxStore.getVersion()
                + " (" + BoxStore.getVersionNative() + ")");
    }

    //单例模式
    private static volatile BoxUtils instance=null;
    public static BoxUtils getInstance() {
        if (instance == null) {
            // Double-checked: the volatile field plus the second null check inside the lock keep
            // two racing threads from each building a store.
            synchronized (BoxUtils.class) {
                if (instance == null) {
                    instance = new BoxUtils();
                }
            }
        }
        return instance;
    }


    public BoxStore getBoxStore(){
        return boxStore;
    }

}
