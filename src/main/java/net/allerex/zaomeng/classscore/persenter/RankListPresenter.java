/*
 * Loads today's class ranking. With a connection it shows loading, sends the view's getRankparam
 * body through ClassscoreModel.getRankList, and passes the RankEntity list to showRankList on
 * Code.SUCCESS, or a message to tips otherwise. Without a connection it shows the no-network toast
 * and leaves the view untouched.
 */
package net.allerex.zaomeng.classscore.persenter;

import android.content.Context;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.resposne.RankingListResponse;
import net.allerex.zaomeng.classscore.model.ClassscoreModel;
import net.allerex.zaomeng.classscore.view.IRankListView;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

public class RankListPresenter extends BasePresenter<IRankListView> {
    private Context context;
    private ClassscoreModel model;

    public RankListPresenter(Context context) {
        this.context = context;
        model = new ClassscoreModel(context);
    }

    public void getRankList() {
        if(NetworkUtils.isConnected()){
            // Called without a null check, so getRankList is valid only while a view is attached.
            getView().loading();
            model.getRankList(getView().getRankparam(), new ResultCallback<RankingListResponse>() {
                @Override
                public void onSuccess(RankingListResponse rankingListResponse) {
                    if (getView() == null) {
                        return;
                    }
                    if (rankingListResponse.getCode() == Code.SUCCESS) {
                        // data is passed on as received, so an empty or null list reaches
                        // showRankList unchanged.
                        getView().showRankList(rankingListResponse.data);
                    }else {
                        getView().tips(rankingListResponse.getMessage());
                    }
                }

                @Override
                public void onError(String s) {
                    // A failed request is ignored once the view is gone.
                    if (getView() == null) {
                        return;
                    }
                    getView().tips(s);
                }
            });
        }else{
            AppToast.showToast(R.string.basic_no_net);
        }
    }
}
