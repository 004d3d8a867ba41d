package net.allerex.zaomeng.ad;

import android.app.Activity;

import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * Start-up ad hook, called by MainActivity on resume. The app has no ad service, so there is no
 * ad to show.
 */
public class AdUtils {
    private static final String TAG = "AdUtils";

    public void checkAd(Activity activity) {
        AppLog.d(TAG, "no ad for " + activity.getClass().getSimpleName());
    }
}
