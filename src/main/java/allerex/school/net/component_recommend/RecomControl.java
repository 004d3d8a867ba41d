/*
 * Turns the presenter's view callbacks into a single CC result. The constructor wires a new
 * RecomPresenter to this object, and getRecomTypes starts the request. Either showRecomType or
 * tips then sends the result for the stored call id and unsubscribes the presenter. Errors are
 * also reported as success, with the message under a separate key.
 */
package allerex.school.net.component_recommend;

import android.content.Context;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import allerex.school.net.component_recommend.presenter.RecomPresenter;
import allerex.school.net.component_recommend.view.IRecomTypeView;

import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;

public class RecomControl implements IRecomTypeView {

    private RecomPresenter recomPresenter;
    private Context context;
    private String callId;

    public RecomControl(Context context, String callId) {
        this.context = context;
        this.callId = callId;
        recomPresenter = new RecomPresenter(context);
        recomPresenter.attachView(this);
        recomPresenter.setControl(this);
    }

    public void getRecomTypes() {
        recomPresenter.getRecommTypes();
    }

    @Override
    public void showRecomType(RecomTypeEntity.RecomBean bean) {
        CC.sendCCResult(callId, CCResult.success("get_reomm_types_result", bean));
        recomPresenter.unSubscribe();
    }

    @Override
    public void tips(String msg) {
        CC.sendCCResult(callId, CCResult.success("get_reomm_error_result", msg));
        recomPresenter.unSubscribe();
    }

    /**
     * Left empty: loading progress is not passed on to the caller.
     */
    @Override
    public void loading() {

    }
}
