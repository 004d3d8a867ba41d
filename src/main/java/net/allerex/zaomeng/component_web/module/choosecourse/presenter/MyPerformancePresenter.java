/*
 * Loads the current user's performance list for an IMyPerformanceView. getMyPerformanceList reads
 * the request parameters from the attached view and passes them to a PerformanceModel. The
 * callback then shows the list on a success code, or otherwise shows the returned message as a
 * tip.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_web.module.choosecourse.model.PerformanceModel;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IMyPerformanceView;
import net.allerex.zaomeng.component_web.module.data.response.PerformanceResponse;

public class MyPerformancePresenter extends BasePresenter<IMyPerformanceView> {

    private Context context;
    /**
     * Created lazily on the first getMyPerformanceList call and then reused for every later call
     * on this presenter.
     */
    private PerformanceModel performanceModel;

    public MyPerformancePresenter(Context context){
        this.context=context;
    }

    public void getMyPerformanceList(){
        if(performanceModel==null){
            performanceModel=new PerformanceModel(context);
        }
        // The view is read before the request goes out, so this must be called while a view is
        // attached.
        performanceModel.getMyPerformances(getView().getParam(), new ResultCallback<PerformanceResponse>() {
            @Override
            public void onSuccess(PerformanceResponse data) {

                // A response can arrive after the view has detached, so the result is dropped
                // instead of dereferencing null.
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == Code.SUCCESS) {
                    getView().showPerforList(data.data);
                } else {
                    getView().tips(data.getMessage());

                }

            }

            @Override
            public void onError(String err) {

                if (getView() != null){
                    getView().tips(err);
                }

            }
        });

    }
}
