/*
 * Student tab of the sign-in screen. It reuses the base layout but shows only the second radio,
 * relabelled as today's students, with a row of sign-type labels and a round progress bar.
 * initData builds the labels from the student list and loads today's count for the first entry.
 * Tapping a label highlights it, resets the previous one and reloads the count for that entry.
 * getStudentTodayCount sends the request through SigninModelImpl, and its callback either fills
 * the state view and progress bar or switches the tips view to its error state.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.data.response.TeacherTodayResponse;
import net.allerex.zaomeng.signin.model.ISigninModel;
import net.allerex.zaomeng.signin.model.SigninModelImpl;
import net.allerex.zaomeng.signin.staticstics.SigninStatisticsActivity;
import net.allerex.zaomeng.signin.ui.FlowLayout;

public class StudentTabFragment extends SigninTabBaseFragment {
    /**
     * Label shown inside the progress bar. It is written before each count request, so the
     * callback uses the name of the entry that was just chosen.
     */
    private String text_mySign;
    /**
     * Created in initData, so getStudentTodayCount must not run before initData.
     */
    private ISigninModel signinModel;

    public static StudentTabFragment newInstance() {
        Bundle args = new Bundle();
        StudentTabFragment fragment = new StudentTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected List<SigninRightEntity> getSignTypeList(boolean isTeacher) {
        // The isTeacher argument is ignored, so every call returns the student list.
        return SigninRightService.getStudentRight();
    }

    @Override
    protected void goToNextActivity(SigninRightEntity bean) {
        Intent intent = new Intent(mActivity, SigninStatisticsActivity.class);
        intent.putExtra(NAME,bean);
        // false tells SigninStatisticsActivity that it was opened from the student tab.
        intent.putExtra(KEY,false);
        startActivity(intent);
    }

    @Override
    protected void initData() {

        signinModel = new SigninModelImpl();

        //学生端
        final List<SigninRightEntity> signTypeList;
        // If CollUtils.isNull flags the list, only the empty tips view is shown and no request is
        // made.
        if(CollUtils.isNull(getSignTypeList(true))) {
            ll.setVisibility(View.GONE);
            mLoadingView.setEmptyMsg(R.string.signin_no_student_sign);
            setTipsView(mLoadingView,BasicTipsView.EMPTY,mGv,ll);
            return;
        } else {
            signTypeList = getSignTypeList(false);
        }

        // Hides the first radio, its panel ll_rb1 and the ll_sign, view_one and view_two views,
        // leaving the second radio checked and its panel shown.
        view_one.setVisibility(View.GONE);
        view_two.setVisibility(View.GONE);
        ll_sign.setVisibility(View.GONE);
        mRadioButton.setVisibility(View.GONE);
        mRadioButton_my.setChecked(true);
        mRadioButton_my.setText(R.string.signin_today_student);
        ll_rb1.setVisibility(View.GONE);
        ll_rb2.setVisibility(View.VISIBLE);



        SigninRightEntity bean = signTypeList.get(0);
        // The progress label is the entry's name with 率 (rate) appended.
        text_mySign = signTypeList.get(0).getName()+"率";
        // getType is turned into a string and sent as signCardFlag.
        getStudentTodayCount(bean.getType()+"");

        addChildrenToFlowLayout(mFlowLayout_mySign,signTypeList);
        mFlowLayout_mySign.setOnChildrenClickListener(new FlowLayout.OnChildrenClickListener() {
            @Override
            public void onCurrentChildClick(int position) {
                // position is the flow layout's child index and is also used as the index into
                // signTypeList.
                TextView textView = (TextView) mFlowLayout_mySign.getChildAt(position);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.signin_shape_rec_green);
                SigninRightEntity bean = signTypeList.get(position);
                text_mySign = signTypeList.get(position).getName()+"率";
                getStudentTodayCount(bean.getType()+"");
            }

            @Override
            public void onLastChildClick(int position) {
                TextView textView = (TextView) mFlowLayout_mySign.getChildAt(position);
                // Resets the previously selected label to a fixed text colour on the white shape.
                textView.setTextColor(-15025765);
                textView.setBackgroundResource(R.drawable.signin_shape_rec_white);
            }
        });

        ll_mySign_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow layout tracks which label is selected, and that index picks the entry
                // passed to the statistics screen.
                int currentPosition = mFlowLayout_mySign.getCurrentPosition();
                SigninRightEntity bean = signTypeList.get(currentPosition);
                goToNextActivity(bean);
            }
        });
    }

    /**
     * 获取今日签到统计
     */
    public void getStudentTodayCount(String signCardFlag) {
        // When offline, only a toast is shown and the current panels are left as they are.
        if(!NetworkUtils.isConnected()){
            AppToast.showToast(getString(R.string.basic_no_net));
            return ;
        }
        JsonObject attendanceCountRequest = new JsonObject();
        attendanceCountRequest.addProperty("signCardFlag",signCardFlag);
        // identityType is fixed to P for this tab, and showAll follows whether the user holds the
        // all-students sign right.
        attendanceCountRequest.addProperty("identityType","P");
        attendanceCountRequest.addProperty("showAll",SigninRightService.hasAllStudentSignRight());

        signinModel.getTodaySignin(attendanceCountRequest, new ResultCallback<TeacherTodayResponse>() {
            @Override
            public void onSuccess(TeacherTodayResponse teacherTodayResponse) {
                if (teacherTodayResponse.getCode() == Code.SUCCESS) {
                    // A success with no data returns before the tips view is switched to NORMAL,
                    // so the view keeps whatever state it had.
                    if(teacherTodayResponse.data == null){
                        return;
                    }else{
                        setTipsView(mLoadingView, BasicTipsView.NORMAL, mGv,ll);
                    }

                    int attendanceCount = teacherTodayResponse.data.getSignInNum();
                    int unAttendanceCount = teacherTodayResponse.data.getUnSignInNum();
                    // The total is signed plus unsigned: for example, 30 signed and 10 unsigned
                    // give a maximum of 40 and a progress of 30.
                    int totalCount = attendanceCount + unAttendanceCount;
                    if (SignStateView_my != null) {
                        SignStateView_my.setSiginTitleColor(Color.BLACK);
                        SignStateView_my.setValue(totalCount, attendanceCount,
                                unAttendanceCount);
                        SignStateView_my.setRadius(0);
                        SignStateView_my.startAnim();
                    }
                    // If any of these setters throws, the stack trace is printed and the progress
                    // falls back to 0.
                    try {
                        mRoundProgressBar_mySign.setTextContent(text_mySign);
                        mRoundProgressBar_mySign.setMax(totalCount);
                        mRoundProgressBar_mySign.setProgress(attendanceCount);
                    } catch (Exception e) {
                       e.printStackTrace();
                       mRoundProgressBar_mySign.setProgress(0);
                    }


                } else {
                    // A non-success code shows the server's message in the error state, and
                    // onError does the same with the transport error text.
                    mLoadingView.setErrorMsg(teacherTodayResponse.getMessage());
                    setTipsView(mLoadingView, BasicTipsView.ERROR, mGv,ll);
                }
            }

            @Override
            public void onError(String error) {
                mLoadingView.setErrorMsg(error);
                setTipsView(mLoadingView, BasicTipsView.ERROR, mGv,ll);
            }
        });

    }


}
