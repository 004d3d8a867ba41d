/*
 * Loads the teacher's sign-in info through the presenter once the activity exists, shows it, and
 * submits a sign-in when the button is tapped. Loading and error states share one BasicTipsView
 * that swaps places with the content layout. The field info links the steps: showSigninInfo sets
 * it, onClick ignores taps while it is null, getSigninParam reads it to build the request, and
 * tips uses it to choose between an error page and a toast.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.TeacherSigninPresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.ITeacherSigninView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;

/**
 * 老师签到: shows the teacher's community lesson of the current period and signs the teacher in
 * for it. After a successful sign-in the host screen is rebuilt, and then shows
 * SignSuccessFragment instead of this one.
 */
public class TeacherSignFragment extends BaseFragment<ITeacherSigninView, TeacherSigninPresenter>
        implements ITeacherSigninView, View.OnClickListener {

    private BasicTipsView mTipsView;
    private LinearLayout mContent;
    private TextView tv_sign_type;
    private TextView tv_grade;
    private TextView tv_time;
    private TextView tv_position;
    private TextView tv_sign_status;
    private Button mBtnSign;
    /*the lesson being signed for; set by showSigninInfo*/
    private SigninTechDataEntity info;

    public static TeacherSignFragment newInstance() {
        TeacherSignFragment fragment = new TeacherSignFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected TeacherSigninPresenter createPresenter() {
        // The presenter is built with the host activity, so it needs the fragment to be attached.
        return new TeacherSigninPresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_teacher_sign_fragment, container, false);
        mTipsView = view.findViewById(R.id.teacher_sign_tipsview);
        mContent = view.findViewById(R.id.teacher_sign_content);
        tv_sign_type = view.findViewById(R.id.tv_sign_type);
        tv_grade = view.findViewById(R.id.tv_grade);
        tv_time = view.findViewById(R.id.tv_time);
        tv_position = view.findViewById(R.id.tv_position);
        tv_sign_status = view.findViewById(R.id.sign_status);
        mBtnSign = view.findViewById(R.id.btn_sign);
        mBtnSign.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading state hides the content before the request starts, so empty text views never
        // show.
        loading();
        presenter.getSigninInfo();
    }

    @Override
    public void showSigninInfo(SigninTechDataEntity entity) {
        info = entity;
        // A null entity leaves info null, so the sign button does nothing and the error message
        // takes the content's place.
        if (entity == null) {
            mTipsView.setErrorMsg("当前时段暂无签到信息");
            setTipsView(mTipsView, BasicTipsView.ERROR, mContent);
            return;
        }
        setTipsView(mTipsView, BasicTipsView.NORMAL, mContent);
        tv_sign_type.setText(entity.getCourseName());
        // A null or empty grade name falls back to 所有年级. For example, "" shows "(所有年级)" and "Grade
        // 7" shows "(Grade 7)".
        String gradeName = TextUtils.isEmpty(entity.getGradeName()) ? "所有年级" : entity.getGradeName();
        tv_grade.setText("(" + gradeName + ")");
        tv_time.setText(entity.getTime());
        tv_position.setText(entity.getAddress());
        tv_sign_status.setText(entity.getStatus());
    }

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        // The progress dialog opened here is closed by showSignSuccess or by tips, whichever ends
        // the request.
        tipsProgressDialog(getString(R.string.basic_submitting2));
        presenter.publishSignin();
    }

    @Override
    public JsonObject getSigninParam() {
        // Reads info without a null check; onClick starts the request only when info is set.
        JsonObject param = new JsonObject();
        param.addProperty("publishCourseId", info.getPublishCourseId());
        param.addProperty("address", info.getAddress());
        return param;
    }

    @Override
    public void showSignSuccess() {
        // The host must be AttendanceSignActivity, or the cast below throws ClassCastException
        // after the toast.
        dismissDialog();
        AppToast.showToast("签到成功");
        ((AttendanceSignActivity) getActivity()).notifyDataSetChanged();
    }

    @Override
    public void loading() {
        // Switches the shared tips view to loading and hides the content layout.
        setTipsView(mTipsView, BasicTipsView.LOADING, mContent);
    }

    @Override
    public void tips(String msg) {
        // The dialog is dismissed first because tips can end a sign-in submit as well as the first
        // load.
        dismissDialog();
        // Before the lesson is known the message replaces the content; afterwards it is a toast.
        if (info == null) {
            mTipsView.setErrorMsg(msg);
            setTipsView(mTipsView, BasicTipsView.ERROR, mContent);
        } else {
            AppToast.showToast(msg);
        }
    }
}
