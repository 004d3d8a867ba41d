/*
 * Edits the text of an assignment template passed in under EXTRA_TEMPLATE and saves it through
 * WorkForTeacherBiz. The text watcher writes every change, trimmed, into the template object mTem,
 * so saveTemplate reads only mTem. After a successful save, the updated template goes back to the
 * caller as the result under the same key. When no template is passed, the activity finishes at
 * once.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkTemplateInfo;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;

public class WorkUpdateTemplateActivity extends BaseActivity implements BasicToolBar.AppToolBarListener {

    /**
     * The same key carries the template in the launching intent and in the result intent.
     */
    public static final String EXTRA_TEMPLATE = "EXTRA_TEMPLATE";
    private EditText tvContent;
    private TextView tvSubject;
    private TextView tvTime;
    private WorkTemplateInfo mTem;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_update_template);
        BasicToolBar toolBar = findViewById(R.id.work_activity_update_template_toolBar);
        toolBar.setTitle(getString(R.string.work_edit_temp));
        toolBar.setRightTitle(getString(R.string.basic_save_file));
        toolBar.setAppToolBarListener(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);//设置透明状态栏

        tvContent = findViewById(R.id.work_activity_update_template_etContent);
        tvSubject = findViewById(R.id.work_activity_update_template_tvSubject);
        tvTime = findViewById(R.id.work_activity_update_template_tvTime);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores trimmed text, so input made only of whitespace becomes empty and is
                // rejected by saveTemplate.
                mTem.content = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // mTem is read before the setText below, because setText fires the watcher, which writes
        // into mTem.
        mTem = getIntent().getParcelableExtra(EXTRA_TEMPLATE);
        if (mTem != null) {
            tvContent.setText(mTem.content);
            tvSubject.setText(mTem.courseName);

            // The creation time is formatted as a yyyy-MM-dd date, and its weekday is looked up
            // from that string and appended after a space.
            String thisTime = DateUtil.timeConvert(mTem.createTime, "yyyy-MM-dd");
            String week = DateUtil.getWeekOfDate(mContext, thisTime, DateUtil.WEEKDAY_TYPE1);
            tvTime.setText(thisTime + " " + week);
        } else {
            finish();
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onMiddClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
        saveTemplate();
    }

    /**
     * 保存模板
     */
    private void saveTemplate() {
        // A null or empty text stops the save before any request is sent.
        if (mTem.content == null || mTem.content.isEmpty()) {
            AppToast.showToast("请输入内容");
            return;
        }
        WorkForTeacherBiz biz = new WorkForTeacherBiz();
        // The request body carries only the template's content and id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", mTem.content);
        jsonObject.addProperty("id", mTem.id);
        biz.editTemplate(jsonObject, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // The callback can arrive after the activity has started finishing, so all UI work
                // is skipped then.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (result.getCode() == Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TEMPLATE, mTem);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // A network error and a failed server code both end in the same toast, and the
                // activity stays open.
                if (mActivity.isFinishing()) {
                    return;
                }
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }
}
