/*
 * Takes a rejection reason and submits it through ISimpleModel.operation with status "3" and the
 * repair id from the intent. A response whose code equals Code.SUCCESS updates the message count
 * manually unless the state extra is "1". It then posts a RejectSuccessEvent on EventBus, sets
 * RESULT_CODE and finishes. A RejectedPresenter is created as BaseActivity requires, but
 * submission goes through the model directly. onResume and onPause report page visits to Umeng
 * under TAG.
 */
package net.allerex.zaomeng.repair.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.simple.event.RejectSuccessEvent;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;
import net.allerex.zaomeng.repair.simple.presenter.RejectedPresenter;
import net.allerex.zaomeng.repair.simple.view.IRejectedView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:显示驳回理由界面 <br>
 */
public class SimpleRejectedActivity extends BaseActivity<IRejectedView, RejectedPresenter> implements IRejectedView {

    private static final String TAG = "RejectedActivity";
    @BindView(R.id.simple_rejected_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.et_content)
    EditText mEtContent;

    /**
     * Set only after a successful rejection, so the caller can refresh when this code is returned.
     */
    public static final int RESULT_CODE = 11;
    /**
     * Intent keys: an int repair id, which reads as 0 if missing, and a String state that is
     * compared against "1".
     */
    public static final String REPAIRID = "repairid";
    public static final String REPAIR_STATE = "repairstate";

    private ISimpleModel iSimpleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_rejected_activity);
        ButterKnife.bind(this);

        //沉浸式状态栏
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.repair_title_rejected);
        init();
    }

    private void init() {
        iSimpleModel = new SimpleModelImpl();
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        // Checks run in order: network, then non-empty trimmed text, then the progress dialog, so
        // early returns never leave a dialog showing.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        String oppsition = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(oppsition)) {
            AppToast.showToast(R.string.repair_input_opposition);
            return;
        }
        tipsProgressDialog(getString(R.string.basic_submitting));

        //从上一个界面获取到的维修单id
        int repairid = getIntent().getIntExtra(REPAIRID, 0);

        //从上一个界面传递过来的当前用户跟申请人的关系，判断当前显示用户是不是申请人
        String state = getIntent().getStringExtra(REPAIR_STATE);

        // The status is always the literal "3", whatever the incoming state extra holds; the
        // reason goes under comment.
        JsonObject object = new JsonObject();
        object.addProperty("num", repairid);
        object.addProperty("status", "3");
        object.addProperty("comment", oppsition);

        iSimpleModel.operation(object, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The body's code is checked here. A response that arrives but carries any other
                // code shows the server message and keeps the screen open.
                if (baseBean.getCode() == Code.SUCCESS) {
                    dismissDialog();
                    AppToast.showToast(R.string.repair_reject_success);
                    // The check is null-safe. Any state other than "1", including a missing extra,
                    // takes the manual updateMessageNum branch.
                    if (state != null && state.equals("1")) {
                        //申请人是自己,驳回成功通过推送更新数字提示
                        AppLog.i(TAG, "申请人是自己,驳回成功通过推送更新数字提示");
                    } else {
                        //申请人是别人,驳回成功手动调用更新数字提示的方法
                        AppLog.i(TAG, "申请人是他人,驳回成功手动调用更新数字提示的方法");
                        MessageManager.getInstance().updateMessageNum();
                    }

                    //发起驳回成功的事件
                    EventBus.getDefault().post(new RejectSuccessEvent());

                    setResult(RESULT_CODE);
                    finish();
                } else {
                    dismissDialog();
                    AppToast.showToast(baseBean.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Only the dialog is closed; errorMsg is not shown, and the entered reason stays
                // for another try.
                dismissDialog();
            }
        });

    }

    @Override
    protected RejectedPresenter createPresenter() {
        // The generic types of BaseActivity require a RejectedPresenter bound to this
        // IRejectedView.
        return new RejectedPresenter(this);
    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause share TAG, so each visit counts as one page
        // session.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
