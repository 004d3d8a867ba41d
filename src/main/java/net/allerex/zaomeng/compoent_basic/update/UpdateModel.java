/*
 * Asks the server for the latest Android release and tells UpdateCallback whether it is newer than
 * the installed build. Nothing is requested while offline. No callback fires then, nor on a
 * non-success code, a request error, or an exception while comparing versions.
 */
package net.allerex.zaomeng.compoent_basic.update;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;

public class UpdateModel {
    private Network network;
    private UpdateApi updateApi;
    private UpdateCallback callback;
    private Context context;

    public UpdateModel(Context context,UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
        network = new Network();
        updateApi = RetrofitUtil.getRetrofit().create(UpdateApi.class);
    }

    /**
     * 检查app版本
     */
    public void checkVersion() {
        if(NetworkUtils.isConnected()) {
            network.request(updateApi.checkVersion(), "checkVersion", new ResultCallback<UpdateResponse>() {
                @Override
                public void onSuccess(UpdateResponse data) {
                    try {
                        // Only Code.SUCCESS is handled; any other code leaves the subscription
                        // tagged checkVersion in place and calls nothing.
                        if (data.getCode() == Code.SUCCESS) {
                            UpdateEntity updateEntity = data.data;
                            if (updateEntity != null) {
                                // Strict comparison: server versionCode 12 against installed 11
                                // reports an update, while 11 against 11 reports none.
                                if (updateEntity.getVersionCode() > InstallUtil.getApkVersion(context)) {
                                    callback.hasUpdate(updateEntity);
                                }else{
                                    callback.noUpdate();
                                }
                            }else{
                                callback.noUpdate();
                            }
                            // The tag must match the one passed to request above so that the same
                            // subscription is released.
                            network.unSubscribe("checkVersion");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }
}
