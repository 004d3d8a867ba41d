/*
 * Runs a three-step password reset, with each step in its own layout on one screen. Step one
 * checks the mobile number, step two checks the texted code, and step three sets the new password.
 * Each button validates its input locally, saves the value in a field and calls the presenter. The
 * presenter reads those fields back through getPhone, getCode and getPassword. It then answers
 * through the view callbacks, which either move to the next layout or show an error. A progress
 * dialog opened by loading() stays up until a callback dismisses it. A countdown started when step
 * two opens is cancelled in onDestroy.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.utils.RegexUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.TimeCount;
import net.allerex.zaomeng.component_user.presenter.ForgotPresenter;
import net.allerex.zaomeng.component_user.view.IForgotPwdView;

/**
 * The step layouts are switched only by toStep2 and toStep3, always forward. No code here returns
 * to an earlier step, so a back action leaves the whole flow through the confirm dialog.
 */
public class ForgotPwdActivity extends BaseActivity<IForgotPwdView, ForgotPresenter> implements IForgotPwdView {
    private BasicToolBar mToolbar;
    private LinearLayout mStep1Layout;
    private LinearLayout mStep2Layout;
    private LinearLayout mStep3Layout;
    private TextView mStep2Next;
    private TextView mStep1Next;
    private TextView mSaveBtn;
    private EditTextView mCheckMobile;
    private EditTextView mCheckCode;
    private EditTextView mNewPassword;
    private EditTextView mNewPasswordAgian;
    private TextView mErrorTips;
    private TextView mError2Tips;
    private TextView mError3Tips;
    private TextView mReGetCode;
    private TextView mCheckTips;

    /**
     * These three fields are the only channel to the presenter. Each must be assigned before the
     * matching presenter call, because the presenter pulls them through the getters rather than
     * receiving arguments.
     */
    private String activationCode;
    private String newPassword;
    private String phone;
    private TimeCount timeCount;
    /**
     * Sixty seconds at one-second ticks gives the resend countdown 60 steps.
     */
    private final long millisInFuture = 1000 * 60;
    private final long countDownInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forgot_pwd_activity);
        // Views must be looked up before the toolbar is styled on the next line, since mToolbar is
        // null until then.
        findViewById();
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        mToolbar.setTitle(R.string.shell_forgot_title);
        mToolbar.setAppToolBarListener(toolBarListener);
    }

    private void findViewById(){
        mToolbar = findViewById(R.id.user_forgot_tool_bar);
        mStep1Layout = findViewById(R.id.user_forgot_pwd_step1);
        mStep1Next = findViewById(R.id.user_forgot_step1_next);
        mCheckMobile = findViewById(R.id.user_forgot_mobile_view);
        mCheckMobile.setHint(R.string.user_forgot_mobile);
        mCheckMobile.setInputType(InputType.TYPE_CLASS_NUMBER);

        mStep2Layout = findViewById(R.id.user_forgot_pwd_step2);
        mStep2Next = findViewById(R.id.user_forgot_step2_next);
        mCheckCode = findViewById(R.id.user_forgot_checkcode_view);
        mCheckCode.setHint(R.string.user_forgot_hint_checkcode);
        mCheckCode.setInputType(InputType.TYPE_CLASS_NUMBER);

        mSaveBtn = findViewById(R.id.user_forgot_save_newpwd);

        mStep3Layout = findViewById(R.id.user_forgot_pwd_step3);
        mNewPassword = findViewById(R.id.user_forgot_new_pwd_view);
        mNewPassword.setHint(R.string.user_forgot_hint_set_pwd);
        mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPasswordAgian = findViewById(R.id.user_forgot_new_pwd_agin_view);
        mNewPasswordAgian.setHint(R.string.user_forgot_hint_reset_pwd);
        mNewPasswordAgian.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mErrorTips = findViewById(R.id.user_forgot_step1_error_tips);
        mError2Tips = findViewById(R.id.user_forgot_step2_error_tips);
        mError3Tips = findViewById(R.id.user_forgot_step3_error_tips);
        mReGetCode = findViewById(R.id.user_forgot_getcode_agian);
        mCheckTips = findViewById(R.id.user_forgot_step2_tips);

        mStep1Next.setOnClickListener(clickListener);
        mStep2Next.setOnClickListener(clickListener);
        mReGetCode.setOnClickListener(clickListener);
        mSaveBtn.setOnClickListener(clickListener);
    }

    /**
     * Each branch clears its step's error text first, so a message left from an earlier failed
     * attempt cannot stay visible after a new attempt.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.user_forgot_step1_next){
                mErrorTips.setText("");
                requestActivCode();
            }else if(v.getId() == R.id.user_forgot_step2_next){
                mError2Tips.setText("");
                requestCheckCode();
            }else if(v.getId() == R.id.user_forgot_getcode_agian){
                mError2Tips.setText("");
                // Resending reruns the whole step-one path: it reads the mobile field again,
                // checks the user and sends a new code. Validation errors from it go to the
                // step-one tip view rather than mError2Tips.
                requestActivCode();
            }else if(v.getId() == R.id.user_forgot_save_newpwd){
                mError3Tips.setText("");
                requestResetPwd();
            }
        }
    };

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener(){
        @Override
        public void onLeftClick(View v) {
            // Cancel is shown, so dismissing the dialog keeps the user in the flow; only OK calls
            // finish().
            tipsDialog(getString(R.string.user_forgot_cancel_findpwd), new BaseDialogControl(){
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    finish();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {

        }
    };

    private void requestActivCode(){
        // The raw text is not trimmed, so surrounding spaces reach the mobile-number check and
        // make it fail.
        phone = mCheckMobile.getEditeText().getText().toString();
        if(StringUtils.isEmpty(phone)){
            mErrorTips.setText(R.string.user_forgot_checktype_tips1);
            return;
        }
        //判断是否符合手机号
        if(RegexUtils.isMobileExact(phone)){
            // This starts the chain checkUser → checkUserResult(true) → sendCode → sendSuccess →
            // toStep2. The check that the user exists happens before any code is sent.
            presenter.checkUser();
        }else {
            mErrorTips.setText(R.string.user_forgot_checktype_tips2);
        }
    }

    private void requestCheckCode(){
        activationCode = mCheckCode.getContent();
        if(StringUtils.isEmpty(activationCode)){
            mError2Tips.setText(R.string.user_forgot_checkcode_tips1);
            return;
        }
        // The code must be exactly four ASCII digits. For example, "0427" passes, while "427",
        // "04275" and "04a7" all show the format tip.
        if(!RegexUtils.isMatch("^[0-9]{4}$",activationCode)){
            mError2Tips.setText(R.string.user_forgot_checkcode_tips2);
            return;
        }
        presenter.validCode();
    }

    private void requestResetPwd(){
        String pwd = mNewPassword.getContent();
        String repwd = mNewPasswordAgian.getContent();
        if(StringUtils.isEmpty(pwd)){
            mError3Tips.setText(R.string.user_modify_pwd_new);
            return;
        }
        if(StringUtils.isEmpty(repwd)){
            mError3Tips.setText(R.string.user_modify_pwd_news2);
            return;
        }
        // A state of 0 means the password passes the rules, and any other value selects the tip
        // text. Only the first field is cleared here, so the confirmation field keeps its text.
        int state = RegexUtils.checkPassWord(pwd);
        if(state != 0){
            RegexUtils.checkPwdTips(mError3Tips, state);
            mNewPassword.getEditeText().setText("");
            return;
        }

        // The equality check runs only after the rule check, so a mismatched pair that also breaks
        // a rule reports the rule first. On a mismatch both fields are cleared and focus returns
        // to the first one.
        if(!pwd.equals(repwd)){
            mError3Tips.setText(R.string.user_modfiy_tips1);
            mNewPassword.getEditeText().setText("");
            mNewPasswordAgian.getEditeText().setText("");
            mNewPassword.setFocusable(true);
            mNewPassword.setFocusableInTouchMode(true);
            mNewPassword.requestFocus();
            return;
        }
        // newPassword is set only after every check passes, so getPassword never returns an
        // unvalidated value.
        newPassword = pwd;
        presenter.resetPwd();
    }

    private void toStep2(){
        mStep1Layout.setVisibility(View.GONE);
        mStep2Layout.setVisibility(View.VISIBLE);

        // Visibility is switched before the animations are attached.
        mStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.user_out_to_left));
        mStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.user_in_from_right));
        mCheckCode.getEditeText().setFocusable(true);
        mCheckCode.getEditeText().setFocusableInTouchMode(true);
        mCheckCode.getEditeText().requestFocus();
        // The mobile number from step one is formatted into the step-two tip, so the user sees
        // where the code went.
        mCheckTips.setText(getString(R.string.user_forgot_mobile_code_tips,mCheckMobile.getEditeText().getText().toString()));

        // A new TimeCount is made on each entry to step two and kept in timeCount, the only
        // reference onDestroy can cancel.
        timeCount = new TimeCount(millisInFuture, countDownInterval);
        timeCount.setView(this ,mReGetCode,1);
        timeCount.start();
    }

    private void toStep3(){
        mStep2Layout.setVisibility(View.GONE);
        mStep3Layout.setVisibility(View.VISIBLE);
        mNewPassword.getEditeText().setFocusable(true);
        mNewPassword.getEditeText().setFocusableInTouchMode(true);
        mNewPassword.getEditeText().requestFocus();
        mStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.user_out_to_left));
        mStep3Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.user_in_from_right));
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getCode() {
        return activationCode;
    }

    @Override
    public String getPassword() {
        return newPassword;
    }

    @Override
    public void sendSuccess() {
        // Reached after sendCode succeeds, which closes the dialog that loading() opened before
        // checkUser.
        dismissDialog();
        toStep2();
    }

    @Override
    public void validSuccess() {
        // Reached after the presenter accepts the code. Moving on depends on this callback, not on
        // the local format check.
        dismissDialog();
        toStep3();
    }

    @Override
    public void resetSuccess() {
        dismissDialog();
        AppToast.showToast(R.string.user_forgot_reset_success);
        finish();
    }

    @Override
    public void checkUserResult(boolean result) {
        if(result){
            presenter.sendCode();
        }else {
            mErrorTips.setText(R.string.user_forgot_mobile_noreg);
            dismissDialog();
        }
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.basic_loading_tips_msg));
    }

    @Override
    public void tips(String msg) {
        // Presenter errors at any step end here, which closes whichever progress dialog is open
        // and shows a toast.
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while the key is down opens the same confirmation as the toolbar's left
        // button. super.onKeyDown is skipped for this key, so leaving is left to the dialog's OK
        // action.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            tipsDialog(getString(R.string.user_forgot_cancel_findpwd), new BaseDialogControl(){
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    finish();
                }

                @Override
                public boolean isShowCancelBtn() {
                    return true;
                }
            });
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected ForgotPresenter createPresenter() {
        return new ForgotPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount is null until step two has been reached, hence the guard. Cancelling stops
        // ticks that would otherwise go on updating mReGetCode after the screen is destroyed.
        if(timeCount != null){
            timeCount.cancel();
        }
        presenter.unSubscribe();
    }
}
