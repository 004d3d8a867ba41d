/*
 * Publishes a subject built from the view's parameters and reports the outcome back to the view.
 * publishSubject checks connectivity first and, with no network, only shows a tip. The shared
 * publishCallback calls publishSuccess when the response code is Code.SUCCESS, and otherwise shows
 * the returned message.
 */
package net.allerex.zaomeng.story.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.model.IPublishSubjectModel;
import net.allerex.zaomeng.story.model.PublishSubjectImpl;
import net.allerex.zaomeng.story.view.IPublishSubjectView;

public   class SubjectPublishPresenter extends BasePresenter<IPublishSubjectView> {

    private Context context;

    private IPublishSubjectModel iPublishSubjectModel;
    public SubjectPublishPresenter(Context context){
        this.context=context;
        iPublishSubjectModel=new PublishSubjectImpl();
    }
    /**
     * Expects an attached view, because getView() is used without a null check. No loading state
     * is shown before the request is sent.
     */
    public void publishSubject(){
        if(!NetworkUtils.isConnected()){
            getView().tips(context.getString( R.string.basic_no_net));
            return;
        }
        iPublishSubjectModel.publishSubject(getView().getParam(),publishCallback);
    }

    /**
     * The null check on getView() drops replies that arrive while no view is attached. Both
     * non-success codes and transport errors end as a tip on the view.
     */
    ResultCallback<BaseBean> publishCallback=new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            if(getView()==null){
                return;
            }
            if(response.getCode()==Code.SUCCESS){
                getView().publishSuccess();
            }else{
                getView().tips(response.getMessage());
            }
        }

        @Override
        public void onError(String msg) {
            if(getView()==null){
                return ;
            }
            getView().tips(msg);
        }
    };

}
