/*
 * Takes a processing message from an EditText and submits it through ISimpleModel.operation. The
 * request body holds the message, the repair order id and the status string, both of the latter
 * read from the launching intent. A successful call sets RESULT_CODE and finishes; a failed one
 * keeps the screen open for another try. onResume and onPause report page start and end to Umeng
 * analytics under TAG.
 */
package net.allerex.zaomeng.repair.simple;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;

/**
 * Description:填写处理信息界面 <br>
 */
public class SimpleMessageActivity extends BaseActivity {

    private static final String TAG = "MessageActivity";
    @BindView(R.id.simple_message_toolbar)
    BasicToolBar mMessageToolbar;
    @BindView(R.id.et_message)
    EditText mEtMessage;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Intent keys the caller must fill: an int id and a String status. A missing id reads as 0 and
     * a missing status as null.
     */
    public static final String KEY_OF_ID = "key_of_id";
    public static final String KEY_OF_STATUS = "key_of_status";

    private ISimpleModel iSimpleModel;
    /**
     * Returned only after a successful submit, so the caller can tell a submit from a plain back
     * press.
     */
    public static final int RESULT_CODE = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_message_activity);
        ButterKnife.bind(this);
        //沉浸式状态栏
        setOrChangeTranslucentColor(mMessageToolbar.getMyToolBar(), null);
        mMessageToolbar.setTitle(R.string.repair_title_message);
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the model built in init is called directly.
        return null;
    }

    private void init() {
        iSimpleModel = new SimpleModelImpl();
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        // Checks run in order: network first, then empty text, and only then the progress dialog.
        // An early return therefore never leaves a dialog open. For example, input of three spaces
        // trims to "", so a toast is shown and no request is sent.
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        String msg = mEtMessage.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            AppToast.showToast(R.string.repair_message_entity);
            return;
        }
        tipsProgressDialog(getString(R.string.basic_submitting));
        //从上一个界面获取到的维修单id
        int id = getIntent().getIntExtra(KEY_OF_ID, 0);
        //从上一个界面获取到当前的维修单状态
        String status = getIntent().getStringExtra(KEY_OF_STATUS);
        //提交填写处理信息的内容
        JsonObject object = new JsonObject();
        // The message is sent under bak2, the id under num, and the incoming status is passed
        // through unchanged under status.
        object.addProperty("bak2", msg);
        object.addProperty("num", id);
        object.addProperty("status", status);
        iSimpleModel.operation(object, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                AppToast.showToast(R.string.repair_message_success);
                dismissDialog();
                setResult(RESULT_CODE);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                // A fixed failure string is shown instead of errorMsg, and the screen stays open
                // with the text kept.
                AppToast.showToast(R.string.repair_message_fail);
                dismissDialog();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so each visit is recorded as
        // one page session.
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
