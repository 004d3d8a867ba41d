/*
 * Shows and edits one comment on a student's growth manual, either the head teacher's or the
 * parents', chosen by the KEY_TYPE_COMMENT argument. Data comes from an activity-level
 * GrowthStudentViewModel shared with sibling fragments; each LiveData update fills the text, date
 * and background. Whether the comment can be edited is decided in setSemesterId, which runs only
 * once the view exists and the page is visible. Submitting sends the text through
 * GrowthBiz.editGrowth in the field that matches the comment type.
 */
package net.allerex.zaomeng.growth;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import javax.annotation.Nullable;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.growth.bean.GrowthCommentParameter;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;
import net.allerex.zaomeng.growth.data.GrowthBiz;
import net.allerex.zaomeng.growth.viewmodel.GrowthStudentViewModel;

/**
 * 学生成长-班主任评语、家长评语
 */
public class GrowthStudentCommentFragment extends BaseFragment implements View.OnClickListener {
    public static final String KEY_TYPE_COMMENT = "KEY_TYPE_COMMENT";
    /**
     * Selects the head-teacher comment; also the default when arguments exist but lack the key.
     */
    public static final int TYPE_TEACHER = 1;
    /**
     * Selects the parents' comment, sent as parentsComments.
     */
    public static final int TYPE_STUDENT = 2;

    private BasicTipsView mTipsView;
    private GrowthStudentViewModel viewModel;
    private LinearLayout llContent;
    private TextView tvDate;
    private EditText tvComment;
    private TextView btnCommit;
    /**
     * Latest growth record from the ViewModel; its id is sent on commit, and it becomes null when
     * a result carries no data.
     */
    private GrowthDetailsResponse.GrowthDetailsBean growthBean;
    /**
     * Stays 0 when the fragment has no arguments, matching neither constant, so no comment text is
     * filled and no edit rule applies.
     */
    private int typeComment;
    /**
     * Both flags must be true before setSemesterId changes the edit controls.
     */
    boolean isCreate = false;
    boolean isVisible = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.growth_stu_comment_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreate = true;
        // Scoped to the activity so every comment tab reads the same loaded growth record instead
        // of fetching its own.
        viewModel = ViewModelProviders.of(getActivity()).get(GrowthStudentViewModel.class);//创建Activity级别的ViewModel
        initView(view);
        // setUserVisibleHint can fire before the view exists, when the call does nothing, so the
        // edit check is repeated here once the views are bound.
        setSemesterId(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Re-checks the edit rights whenever the tab becomes visible or hidden; when hidden the
        // call changes nothing.
        setSemesterId(0);
    }

    private void initView(View view) {
        llContent = view.findViewById(R.id.growth_stu_comment_fragment_llContent);
        mTipsView = view.findViewById(R.id.growth_student_fragment_tipsView);
        tvComment = view.findViewById(R.id.growth_stu_comment_fragment_tvComment);
        tvDate = view.findViewById(R.id.growth_stu_comment_fragment_tvDate);
        btnCommit = view.findViewById(R.id.growth_stu_comment_fragment_btnCommit);
        btnCommit.setOnClickListener(this);
        // Today's date stays shown unless the loaded record has a positive timestamp.
        tvDate.setText(DateUtil.getToday());
        if (getArguments() != null) {
            typeComment = getArguments().getInt(KEY_TYPE_COMMENT, TYPE_TEACHER);
        }
        // Tapping the tips view asks the shared ViewModel to load again, which then reaches this
        // fragment through the observer.
        mTipsView.setOnTipsClickListener(() -> viewModel.getGrowthData());
        // Every update is rendered from the LiveData's current value.
        viewModel.getLiveData().observe(this, result -> showGrowthData(viewModel.getLiveData().getValue()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.growth_stu_comment_fragment_btnCommit) {
            String msg = tvComment.getText().toString().trim();
            if (msg.isEmpty()) {
                AppToast.showToast(getString(R.string.growth_message_empty));
            } else {
                commitComment(msg);
            }
        }
    }

    private void commitComment(String msg) {
        // The button text shows the submitting state until either callback restores it.
        btnCommit.setText(getString(R.string.basic_submitting));
        GrowthCommentParameter parameter = new GrowthCommentParameter();
        if (growthBean != null) {
            parameter.growthId = growthBean.id;
        } else {
            // With no record loaded yet the id sent is 0.
            parameter.growthId = 0;
        }
        // TYPE_STUDENT fills the parents' field; every other type fills the head-teacher field.
        if (typeComment == TYPE_STUDENT) {
            parameter.parentsComments = msg;
        } else {
            parameter.headTeacherComments = msg;
        }
        GrowthBiz biz = new GrowthBiz();
        biz.editGrowth(parameter, new ResultCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                btnCommit.setText(R.string.basic_submit);
                if (baseBean.getCode() == Code.SUCCESS) {
                    AppToast.showToast(R.string.basic_submit_success);
                } else {
                    AppToast.showToast(R.string.basic_submit_faile);
                }

            }

            @Override
            public void onError(String errorMsg) {
                btnCommit.setText(R.string.basic_submit);
                AppToast.showToast(R.string.basic_submit_faile);
            }
        });
    }

    private void showGrowthData(GrowthStudentViewModel.Result result) {
        if (result == null) {
            // A null result is shown as an error state and the content is left as it was.
            setTipsView(mTipsView, BasicTipsView.ERROR, llContent);
        } else {
            // Taken before the code check, so a failed load also clears the id used on commit.
            growthBean = result.data;
            setTipsView(mTipsView, result.state, llContent);
            if (result.code == Code.SUCCESS && result.data != null) {
                if (typeComment == TYPE_TEACHER) {
                    if (!StringUtils.isNull(result.data.headTeacherComments)) {
                        tvComment.setText(result.data.headTeacherComments);
                        // A zero or negative input time keeps the date already shown.
                        if (result.data.inputtime > 0) {
                            String inputTime = DateUtil.timeConvert(result.data.inputtime, "yyyy-MM-dd");
                            tvDate.setText(inputTime);
                        }
                    } else {
                        tvComment.setText("");
                        tvComment.setHint(getString(R.string.growth_no_write));
                    }
                } else if (typeComment == TYPE_STUDENT) {
                    if (!StringUtils.isNull(result.data.parentsComments)) {//P已写
                        tvComment.setText(result.data.parentsComments);
                        // The parents' comment date comes from updatetime, not inputtime.
                        if (result.data.updatetime > 0) {
                            String inputTime = DateUtil.timeConvert(result.data.updatetime, "yyyy-MM-dd");
                            tvDate.setText(inputTime);
                        }
                    } else {
                        tvComment.setText("");
                        tvComment.setHint(getString(R.string.growth_no_write2));
                    }
                }
                //设置背景
                setBackground(result.data.headmasterPicsummary, result.data.parentsPicsummary);
            }
        }
    }

    /**
     * 设置背景
     */
    private void setBackground(String headmasterPicsummary, String parentsPicsummary) {
        // Head-teacher comments use the head-master image; any other type uses the parents' image.
        if (typeComment == TYPE_TEACHER) {
            if (StringUtils.isNull(headmasterPicsummary)) {
                // With no image address a bundled background is shown instead.
                llContent.setBackgroundResource(R.mipmap.growth_bg_flower);
            } else {
                // A given image address is loaded asynchronously by Glide and set as the
                // background when ready; until then the current background stays.
                Glide.with(mActivity).asDrawable().load(headmasterPicsummary).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        llContent.setBackground(resource);
                    }
                });
            }
        } else {
            if (StringUtils.isNull(parentsPicsummary)) {
                llContent.setBackgroundResource(R.mipmap.growth_bg_study);
            } else {
                Glide.with(mActivity).asDrawable().load(parentsPicsummary).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        llContent.setBackground(resource);
                    }
                });
            }
        }
    }

    public void setSemesterId(int semesterId) {
        // Requires a GrowthStudentFragment parent or the cast throws; with no parent fragment
        // nothing changes.
        GrowthStudentFragment parent = (GrowthStudentFragment) getParentFragment();
        if (parent == null) {
            return;
        }
        // Only a created, visible page is updated; the argument itself is not read.
        if (isVisible && isCreate) {
            //能否编辑权限判断
            if (!parent.isUsable()) {
                // When the parent reports the manual as not usable, both comment types are locked
                // regardless of role.
                btnCommit.setVisibility(View.GONE);
                tvComment.setEnabled(false);
                return;
            }
            if (typeComment == TYPE_TEACHER) {
                // The class id comes from the launching intent, defaulting to the user's own
                // class, e.g. a class master of class 12 viewing class 12 can edit but viewing
                // class 15 cannot.
                int classId = mActivity.getIntent().getIntExtra("class_id", getLoginUser().getClassId());
                //判断用户是否是班主任
                if (Utils.isClassMaster() && classId == getLoginUser().getClassId()) {
                    btnCommit.setVisibility(View.VISIBLE);
                    tvComment.setEnabled(true);
                } else {
                    btnCommit.setVisibility(View.GONE);
                    tvComment.setEnabled(false);
                }
            } else if (typeComment == TYPE_STUDENT) {
                // The parents' comment is editable only for users whose role type is "P".
                if ("P".equals(getLoginUser().getRoleType())) {
                    btnCommit.setVisibility(View.VISIBLE);
                    tvComment.setEnabled(true);
                } else {
                    btnCommit.setVisibility(View.GONE);
                    tvComment.setEnabled(false);
                }
            }
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
