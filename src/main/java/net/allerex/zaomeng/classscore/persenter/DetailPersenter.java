/*
 * Fetches a score record's detail. When the device is connected, it sends the view's
 * getDetailParam body through ClassscoreModel.getRecordDetail and then hands data to showDetail,
 * or the server message to tips. Offline, no request is made and no message is shown.
 */
package net.allerex.zaomeng.classscore.persenter;

import android.content.Context;

import net.allerex.zaomeng.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.zaomeng.classscore.model.ClassscoreModel;
import net.allerex.zaomeng.classscore.view.IDetailView;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;

public class DetailPersenter extends BasePresenter<IDetailView> {
    private Context context;
    private ClassscoreModel model;

    public DetailPersenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }


    public void getDetail() {
        if (NetworkUtils.isConnected()) {
            // No loading state is shown before this request, and getView() must return a view at
            // this point.
            model.getRecordDetail(getView().getDetailParam(), new ResultCallback<ScoreDetailResponse>() {
                @Override
                public void onSuccess(ScoreDetailResponse scoreDetailResponse) {
                    if (getView() == null) {
                        return;
                    }
                    // Any code other than Code.SUCCESS is treated as a failure, and its message is
                    // shown as it is.
                    if (scoreDetailResponse.getCode() == Code.SUCCESS) {
                        getView().showDetail(scoreDetailResponse.data);
                    } else {
                        getView().tips(scoreDetailResponse.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    if (getView() == null) {
                        return;
                    }
                    getView().tips(s);
                }
            });
        }
    }
}
