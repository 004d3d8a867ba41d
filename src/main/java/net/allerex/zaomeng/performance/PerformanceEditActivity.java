/*
 * Creates a new performance record for chosen students, or edits an existing one when a
 * PerformanceInfo arrives in the intent under "EXTRA_KEY_PER". onCreate wires the views and then
 * fills them from that record (edit mode) or hooks up a student picker opened with request code 11
 * (create mode). It then fetches the status types from PerformanceBiz and adds one radio button
 * per type. submit() requires a status, non-empty content and, when creating, a student selection
 * returned through onActivityResult. After the server reports success, activityResult() returns
 * RESULT_OK and finishes.
 */
package net.allerex.zaomeng.performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.performance.bean.PerformanceInfo;
import net.allerex.zaomeng.performance.bean.PerformancePublish;
import net.allerex.zaomeng.performance.bean.PrefoTypeResponse;
import net.allerex.zaomeng.performance.data.PerformanceBiz;

/**
 * 表现编辑页
 */

public class PerformanceEditActivity extends BaseActivity implements View.OnClickListener {
    private BasicToolBar mToolBar;
    private TextView tvError;
    private BasicDropDownMenu dmStudent;
    private EditText mTextContent;
    private RadioGroup mRadioGroup;
    private Button btnSubmit;

    /**
     * Both lists stay null until the student picker returns, and submit() treats null as no
     * students chosen.
     */
    private ArrayList<String> studentNames;
    private ArrayList<Integer> studentIds;
    /**
     * Filled from the picker result, with 0 when the extra is absent; sent unchanged in a new
     * record.
     */
    private int classId = 0, communityId = 0;
    /**
     * Null means create mode and non-null means edit mode; every branch in this class keys off
     * this.
     */
    private PerformanceInfo currentInfo;
    private PerformanceBiz biz;

    /**
     * -1 means no status chosen, and submit() refuses to send it; set from a radio button's tag or
     * from the record being edited.
     */
    int performanceStatusId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_edit_activity);
        // Null when the screen is opened to publish a new record.
        currentInfo = getIntent().getParcelableExtra("EXTRA_KEY_PER");
        biz = new PerformanceBiz();
        // initView must run first because initData and the type request write into the views it
        // looks up.
        initView();
        initData();
        getPerformanceType();
    }

    private void initView() {
        mToolBar = findViewById(R.id.performance_activity_edit_toolBar);
        mToolBar.setTitle(getString(R.string.performance_create));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);

        tvError = findViewById(R.id.performance_activity_edit_tvError);
        dmStudent = findViewById(R.id.performance_activity_edit_dmStudent);
        dmStudent.setMenuTitle(getString(R.string.performance_student));
        mTextContent = findViewById(R.id.performance_activity_edit_tvContent);
        mRadioGroup = findViewById(R.id.performance_activity_edit_rg);
        btnSubmit = findViewById(R.id.performance_activity_edit_btnSubmit);

        btnSubmit.setOnClickListener(this);

        // The tag holds the status id set in initPerformanceType, so every check, including the
        // edit-mode pre-check, updates performanceStatusId.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = findViewById(i);
                performanceStatusId = (int) rb.getTag();
            }
        });
    }

    private void initData() {
        // In edit mode the student is fixed: the menu shows the record's name with its icon
        // hidden, and no picker listener is attached.
        if (currentInfo != null) { // 编辑
            mToolBar.setTitle(getString(R.string.performance_modify));
            if (currentInfo.content != null) {
                mTextContent.setText(currentInfo.content);
            }
            if (currentInfo.studentName != null) {
                dmStudent.setMenuHint(currentInfo.studentName);
                dmStudent.setMenuIconHide(true);
            }
            btnSubmit.setText(getString(R.string.performance_modify));
            // Pre-filled so an unchanged status still passes the -1 check in submit(), even before
            // the type buttons have loaded.
            performanceStatusId = currentInfo.performanceStatusId;
        } else { // 新增
            btnSubmit.setText(getString(R.string.performance_publish));
            dmStudent.setMenuHint(getString(R.string.performance_tips1));
            dmStudent.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, PerformanceChooseStuActivity.class);
                    // On reopening the picker, the current selection is passed along under
                    // "student_ids".
                    if (studentIds != null) {
                        intent.putIntegerArrayListExtra("student_ids", studentIds);
                    }
                    // Request code 11 is the one onActivityResult matches.
                    startActivityForResult(intent, 11);
                }
            });
        }
    }

    private void getPerformanceType() {
        biz.getPerformanceStatus(new ResultCallback<PrefoTypeResponse>() {
            @Override
            public void onSuccess(PrefoTypeResponse bean) {
                // Results that arrive after the activity starts finishing are dropped so no views
                // are touched.
                if (mActivity.isFinishing()) return;
                // There are three outcomes: success with data builds the buttons and hides the
                // error; success with null data shows tips5; a failure code or onError shows
                // tips4.
                if (bean.getCode() == Code.SUCCESS) {
                    if (bean.data != null) {
                        initPerformanceType(bean.data);
                        tvError.setVisibility(View.GONE);
                    } else {
                        tvError.setText(getString(R.string.performance_tips5));
                        tvError.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvError.setText(getString(R.string.performance_tips4));
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                if (mActivity.isFinishing()) return;
                tvError.setText(getString(R.string.performance_tips4));
                tvError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initPerformanceType(List<PrefoTypeResponse.PrefoTypeBean> list) {
        for (PrefoTypeResponse.PrefoTypeBean bean : list) {
            RadioButton rb = new RadioButton(this);
            // Posted so the params are applied after the button has been added to the group,
            // giving each button an 8dp right margin.
            rb.post(() -> {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = ScreenUtil.dip2px(mActivity, 8);
                rb.setLayoutParams(params);
            });
            rb.setTag(bean.id);
            rb.setText(bean.name);
            mRadioGroup.addView(rb);

            // In edit mode, the button whose id equals the record's status is pre-checked, which
            // also runs the group's listener.
            if (currentInfo != null && currentInfo.performanceStatusId == bean.id) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        submit();
    }

    private void submit() {
        // Create mode needs both lists from the picker. Edit mode skips this because the student
        // cannot change.
        if (currentInfo == null && (studentNames == null || studentIds == null)) {
            AppToast.showToast(R.string.performance_tips1);
            return;
        }
        // Trimmed so content made only of whitespace counts as empty.
        String content = mTextContent.getText().toString().trim();
        if (content.isEmpty()) {
            AppToast.showToast(R.string.performance_tips2);
            return;
        }
        if (performanceStatusId == -1) {
            AppToast.showToast(R.string.performance_tips3);
            return;
        }

        if (currentInfo != null) { // 编辑
            // An edit sends only the new status, the content and the record id.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("performanceStatusId", performanceStatusId);
            jsonObject.addProperty("content", content);
            jsonObject.addProperty("id", currentInfo.id);

            biz.editPerformance(jsonObject, new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (baseBean.getCode() == Code.SUCCESS) {
                        AppToast.showToast(getString(R.string.basic_modify_success));
                        // Both values come from this submit call, so the result reflects what was
                        // sent.
                        activityResult(performanceStatusId, content);
                    } else {
                        AppToast.showToast(R.string.basic_modify_fail);
                    }
                }

                @Override
                public void onError(String error) {
                    AppToast.showToast(R.string.basic_modify_fail);
                }
            });
        } else { // 新增
            // Class and community ids are 0 unless the picker supplied them.
            PerformancePublish performancePublish = new PerformancePublish();
            performancePublish.classId = classId;
            performancePublish.communityId = communityId;
            performancePublish.content = content;
            performancePublish.studentNames = studentNames.toArray(new String[studentNames.size()]);
            performancePublish.studentIds = studentIds.toArray(new Integer[studentIds.size()]);
            performancePublish.performanceStatusId = performanceStatusId;

            biz.addPerformance(performancePublish, new ResultCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (baseBean.getCode() == Code.SUCCESS) {
                        AppToast.showToast(R.string.basic_publish_success);
                        activityResult(performanceStatusId, content);
                    } else {
                        AppToast.showToast(R.string.basic_publish_fail);
                    }
                }

                @Override
                public void onError(String error) {
                    AppToast.showToast(R.string.basic_publish_fail);
                }
            });
        }
    }

    /**
     * In edit mode the caller's record is updated in place with the sent values and returned. In
     * create mode the result intent carries no extras.
     */
    private void activityResult(int status, String content) {
        Intent intent = new Intent();
        if (currentInfo != null) {
            currentInfo.performanceStatusId = status;
            currentInfo.content = content;
            intent.putExtra("EXTRA_KEY_PER", currentInfo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed picker result with data replaces the selection. Cancelling keeps the
        // previous lists.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            studentNames = data.getStringArrayListExtra("student_names");
            studentIds = data.getIntegerArrayListExtra("student_ids");
            communityId = data.getIntExtra("communityId", 0);
            // The class id arrives as a long and is narrowed to int.
            classId = (int) (data.getLongExtra("classId", 0));
            // Joins the names with commas and cuts the trailing one, for example ["A","B"] builds
            // "A,B," and becomes "A,B". The size check ensures a comma exists for lastIndexOf.
            if (studentNames != null && studentNames.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (String str : studentNames) {
                    builder.append(str).append(",");
                }
                builder = new StringBuilder(builder.substring(0, builder.lastIndexOf(",")));
                dmStudent.setMenuHint(builder.toString());
            }
        }
    }
}
