/*
 * Edits the content of one homework template, received as a Parcelable extra, and shows its course
 * name and creation date with the weekday. A text watcher copies the trimmed text into the
 * template object on every change. The save action on the right of the toolbar sends that content
 * with the id through WorkBiz. On a success code the edited object is returned under the same
 * extra key with RESULT_OK, and the screen closes.
 */
package net.allerex.zaomeng.homework.teacher;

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
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkTemplateInfo;
import net.allerex.zaomeng.homework.data.WorkBiz;

/**
 * 作业模板编辑
 */
public class WorkUpdateTemplateActivity extends BaseActivity implements BasicToolBar.AppToolBarListener {
    /**
     * Key used both to receive the template and to return the edited one to the caller.
     */
    public static final String EXTRA_TEMPLATE = "EXTRA_TEMPLATE";

    private TextView tvSubject;
    private EditText tvContent;
    private TextView tvTime;
    private WorkTemplateInfo mTem;
    private WorkBiz biz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_update_template);
        BasicToolBar toolBar = findViewById(R.id.work_activity_update_template_toolBar);
        toolBar.setTitle(getString(R.string.homework_edit_temp));
        toolBar.setRightTitle(getString(R.string.basic_save_file));
        toolBar.setAppToolBarListener(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        tvContent = findViewById(R.id.work_activity_update_template_etContent);
        tvSubject = findViewById(R.id.work_activity_update_template_tvSubject);
        tvTime = findViewById(R.id.work_activity_update_template_tvTime);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed here, so content made only of spaces is stored as empty and
                // saveTemplate then refuses it.
                mTem.content = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        biz = new WorkBiz();

        // The watcher is already attached, so setText below also writes the loaded content back
        // into mTem in trimmed form. A missing extra closes the screen instead.
        mTem = getIntent().getParcelableExtra(EXTRA_TEMPLATE);
        if (mTem != null) {
            tvContent.setText(mTem.content);
            tvSubject.setText(mTem.courseName);
            // createTime is first formatted as yyyy-MM-dd, and that string is passed to DateUtil
            // to get the weekday. The label is the formatted date, a space, then the weekday text.
            String limitTime = DateUtil.timeConvert(mTem.createTime, "yyyy-MM-dd");
            String week = DateUtil.getWeekOfDate(mContext, limitTime, DateUtil.WEEKDAY_TYPE1);
            tvTime.setText(limitTime + " " + week);
        } else {
            finish();
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onMiddClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        saveTemplate();
    }

    private void saveTemplate() {
        // Null or empty content shows a toast and sends nothing.
        if (mTem.content == null || mTem.content.isEmpty()) {
            AppToast.showToast(R.string.homework_text_31);
            return;
        }
        // The request body holds only the edited content and the id; course and time are not sent.
        JsonObject json = new JsonObject();
        json.addProperty("content", mTem.content);
        json.addProperty("id", mTem.id);
        biz.editTemplate(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A reply that arrives after the screen has started finishing is ignored, so no
                // toast or result is set on a closing activity.
                if (mActivity.isFinishing())
                    return;
                if (bean.getCode()==Code.SUCCESS) {
                    AppToast.showToast(getString(R.string.basic_save_success));
                    Intent intent = new Intent();
                    // The caller gets back the same object with its updated content, so it can
                    // refresh its list without reloading.
                    intent.putExtra(EXTRA_TEMPLATE, mTem);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppToast.showToast(getString(R.string.basic_save_file));
                }
            }

            @Override
            public void onError(String error) {
                if (mActivity.isFinishing())
                    return;
                AppToast.showToast(getString(R.string.basic_save_file));
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
