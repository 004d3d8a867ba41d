/*
 * Edits the text of one comment template, received as a Parcelable extra, and saves it through
 * WorkBiz. A text watcher copies the trimmed text into the template object on every change, so
 * saveTemplate reads that object rather than the field. On a success code the edited object goes
 * back to the caller under the same key with RESULT_OK, and the screen closes.
 */
package net.allerex.zaomeng.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.CommentTemplateInfo;
import net.allerex.zaomeng.homework.data.WorkBiz;

/**
 * 评语模板编辑
 */
public class WorkUpdateCommentTemplateActivity extends BaseActivity implements BasicToolBar.AppToolBarListener {
    /**
     * Key used both to receive the template and to return the edited one.
     */
    public static final String EXTRA_TEMPLATE = "EXTRA_TEMPLATE";

    private EditText tvContent;
    private CommentTemplateInfo mTem;
    private WorkBiz biz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_update_comment_template);
        BasicToolBar toolBar = findViewById(R.id.work_activity_update_template_toolBar);
        toolBar.setTitle(getString(R.string.homework_edit_temp));
        toolBar.setRightTitle(getString(R.string.basic_save_file));
        toolBar.setAppToolBarListener(this);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        tvContent = findViewById(R.id.work_activity_update_template_etContent);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed here, so text made only of spaces is stored as empty and
                // saveTemplate then refuses it.
                mTem.template = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        biz = new WorkBiz();

        // The watcher is attached before setText, so loading the existing text also passes through
        // it and is stored trimmed. A missing extra closes the screen at once.
        mTem = getIntent().getParcelableExtra(EXTRA_TEMPLATE);
        if (mTem != null) {
            tvContent.setText(mTem.template);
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
        // Null or empty text shows a toast and sends nothing.
        if (mTem.template == null || mTem.template.isEmpty()) {
            AppToast.showToast(R.string.homework_text_31);
            return;
        }
        // The request body holds only the template text and the id.
        JsonObject json = new JsonObject();
        json.addProperty("template", mTem.template);
        json.addProperty("id", mTem.id);
        biz.editCommentTemplate(json, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // A reply that arrives after the screen has started finishing is dropped, so no
                // toast or result is set on a closing activity.
                if (mActivity.isFinishing())
                    return;
                if (bean.getCode()==Code.SUCCESS) {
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
