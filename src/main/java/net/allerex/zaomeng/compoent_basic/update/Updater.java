/*
 * Entry point for updates. checkVersion runs a check through a new UpdateModel, and downloadApk
 * fetches the APK and installs it when the download completes.
 */
package net.allerex.zaomeng.compoent_basic.update;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.download.DownloadCallback;
import net.allerex.zaomeng.compoent_basic.download.DownloadHelper;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class Updater {
    private static Updater updater;

    private Context context;

    /**
     * The first context passed is kept for the singleton's lifetime; later calls ignore their
     * argument.
     */
    public static Updater getInstance(Context context) {
        if(updater == null){
            updater = new Updater(context);
        }
        return updater;
    }

    public Updater(Context context) {
        this.context = context;
    }

    /**
     * 检查APP版本
     * @param callback
     */
    public void checkVersion(UpdateCallback callback){
        new UpdateModel(context,callback).checkVersion();
    }


    public void downloadApk(UpdateEntity updateEntity){
        DownloadHelper helper = new DownloadHelper(context);
        helper.setDownloadCallback(new DownloadCallback() {
            @Override
            public void downloadDone(String filePath) {
                // Installation starts from the download callback, so it runs only once the helper
                // reports the saved file path.
                InstallUtil.installApk(context,filePath);
            }
        });
        // A blank URL falls back to the helper's no-argument download.
        if(StringUtils.isNull(updateEntity.getAppUrl())) {
            helper.downloadApk();
        }else{

            helper.downloadApk(updateEntity.getAppUrl());
        }
    }
}
