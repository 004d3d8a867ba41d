/*
 * Shows a full-screen login form with username and password fields filled in from values saved in
 * AppSharPre. toLogin validates the input and clears local caches when a different user signs in,
 * then calls the presenter. The presenter pulls the credentials back through getUserName and
 * getPassword. A normal login goes straight to the main screen, while a multi-role login first
 * asks for roles and goes on only once they arrive. Focus changes, clicks and taps on the fields
 * all scroll the form down after a short delay. Page start and end are reported to the analytics
 * agent in onResume and onPause.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RoleSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.data.db.service.TeacherService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.MD5;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.common.ComponentUtils;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.presenter.LoginPresenter;
import net.allerex.zaomeng.component_user.view.ILoginView;

public class LoginActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.user_login_scroll)
    ScrollView scroll;
    @BindView(R.id.user_login_tips)
    TextView mLoginTips;
    @BindView(R.id.user_login_pwd_view)
    EditTextView pwdView;
    @BindView(R.id.user_login_user_view)
    EditTextView userView;

    /**
     * A Handler created on the main thread, used only to post the delayed scroll.
     */
    private Handler handler = new Handler();
    private EditText userInput;
    private EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_login_activity);
        // Binding must run before init(), which reads the injected views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        userView.setHint(R.string.user_login_user_hint);
        userView.setIconTitle(R.mipmap.user_login_user);
        pwdView.setHint(R.string.user_login_pwd_hint);
        pwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdView.setIconTitle(R.mipmap.user_login_pwd);

        userInput = userView.getEditeText();
        userInput.setOnClickListener(this);
        userInput.setOnFocusChangeListener(onFocus);
        userInput.setOnEditorActionListener(editorAction);
        pwdInput = pwdView.getEditeText();
        pwdInput.setOnClickListener(this);
        pwdInput.setOnFocusChangeListener(onFocus);
        pwdInput.setOnEditorActionListener(editorAction);

        // Stored values are cast to String. A missing key falls back to the empty default, which
        // leaves the field blank.
        userInput.setText((String)AppSharPre.get(this,"user_username",""));
        pwdInput.setText((String) AppSharPre.get(this,"user_password",""));
        // Moves each cursor to the end of its prefilled text so typing appends rather than inserts
        // at the start.
        setCursorPosition(userInput);
        setCursorPosition(pwdInput);
    }

    @Override
    public String getUserName() {
        return userInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        String savePwd = AppSharPre.get(this,"user_password","").toString();
        // A stored value longer than 15 characters that matches the field exactly means the field
        // still holds the prefilled value, which is sent as is and not hashed a second time. Text
        // the user typed is trimmed and passed through MD5.getMD5Str. An empty field falls back to
        // the stored value, so with nothing stored the result is empty and toLogin shows the
        // no-password tip.
        if(!StringUtils.isNull(savePwd) && savePwd.length() > 15 && savePwd.equals(pwdInput.getText().toString().trim())){
            return savePwd;
        }
        return !StringUtils.isNull(pwdInput.getText().toString().trim()) ? MD5.getMD5Str(pwdInput.getText().toString().trim()) : savePwd;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_login_loading));
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        mLoginTips.setVisibility(View.VISIBLE);
        mLoginTips.setText(msg);
    }

    @Override
    public void loginSuccess(LoginResponse response) {
        AppLog.d(TAG,"登录成功！");
        // For a multi-role account the progress dialog is left open through presenter.getRole().
        // Either getRoleSuccess or roleError closes it.
        if(response.getData().isMuilty()){
            AppLog.d(TAG,"多角色用户，开始获取角色信息");
            presenter.getRole();
        }else {
            ComponentUtils.toMainActivity();
            dismissDialog();
            finish();
        }
    }

    @Override
    public void getRoleSuccess(RoleResponse response) {
        AppLog.d(TAG,"角色获取成功！");
        ComponentUtils.toMainActivity();
        dismissDialog();
        finish();
    }

    @Override
    public void roleError() {
        dismissDialog();
        mLoginTips.setVisibility(View.VISIBLE);
        mLoginTips.setText(R.string.user_login_role_user);
    }

    @OnClick({R.id.user_login_user_view,R.id.user_login_pwd_view,R.id.user_login_btn,
            R.id.user_login_fogot_pwd,R.id.user_service_tel,R.id.user_service_tel2})
    public void OnClick(View v){
        // This manager is used for the username branch only. The password branch fetches its own.
        InputMethodManager inputMethodManger = (InputMethodManager) userInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The ids checked are those of the EditTextView containers, so a tap on the outer view is
        // passed to its inner EditText, which gets focus and the soft keyboard.
        if(R.id.user_login_user_view == v.getId()){
            userInput.requestFocus();
            inputMethodManger.showSoftInput(userInput, 0);
            scorllToBottom();
        }else if(R.id.user_login_pwd_view == v.getId()){
            pwdInput.requestFocus();
            InputMethodManager inputMethodManger1 = (InputMethodManager) pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManger1.showSoftInput(pwdInput, 0);
            scorllToBottom();
        }else if(R.id.user_login_btn == v.getId()){
            toLogin();
        }else if(R.id.user_login_fogot_pwd == v.getId()){
            startActivity(new Intent(this,ForgotPwdActivity.class));
        }else if(R.id.user_service_tel == v.getId() || R.id.user_service_tel2 == v.getId()){
            tipsDialog(getString(R.string.user_ser_tel_tips), new BaseDialogControl(){
                @Override
                public void okBtnAction() {
                    super.okBtnAction();
                    toTel();
                }
            });
        }
    }

    /**跳转去登录*/
    private void toLogin(){
        mLoginTips.setVisibility(View.INVISIBLE);
        // getPassword is called for this check and again by the presenter. Both calls give the
        // same result while the field and the stored value are unchanged.
        if(StringUtils.isNull(getUserName())){
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_user);
            return;
        }else if(StringUtils.isNull(getPassword())){
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_pwd);
            return;
        }

        //切换用户登陆清空
        String loginUser = AppSharPre.get(this,"user_username","").toString();
        // The caches are cleared only when a username was stored before and differs from the one
        // entered. A first login, or the same user logging in again, keeps them. This happens
        // before the double-click guard, so a rejected second tap has already cleared them.
        if(!StringUtils.isNull(loginUser) && !getUserName().equals(loginUser)){
            //与上一个登录的用户不同时，清空本地缓存的数据
            CacheTimeSer.getInstance().remove();
            ClassService.getInstance().removeAll();
            DeptService.getInstance().removeAll();
            StudentService.getInstance().removeAllStu();
            TeacherService.getInstance().removeAll();
            GroupService.getInstance().removeAll();
            MenusService.getInstance().removeAll();
            CourseService.getInstance().removeAll();
            RightService.getInstance().removeAll();
            RoleSer.getInstance().removeAll();
        }

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
        // A second tap within 500 ms of the last is dropped, so presenter.login() does not run
        // twice.
        if(Utils.isFastDoubleClick(500))return;
        presenter.login();
    }

    @Override
    public void onClick(View v) {
        // The inner EditTexts register this activity as their click listener, so taps on them only
        // trigger the scroll.
        scorllToBottom();
    }

    private void scorllToBottom(){
        // The scroll runs 300 ms later on the main thread. scrollTo targets y equal to the
        // viewport height, and ScrollView keeps the result within its scrollable range.
        handler.postDelayed(() -> scroll.scrollTo(0,scroll.getHeight()),300);
    }

    public void setCursorPosition(EditText editText){
        CharSequence text = editText.getText();
        if(text instanceof Spannable){
            Spannable spanText = (Spannable)text;
            // Only Spannable text, which an EditText normally holds, can carry a selection.
            // Setting start and end to the length puts a bare cursor after the last character.
            Selection.setSelection(spanText,text.length());
        }
    }

    /**跳转电话*/
    private void toTel(){
        Intent intent = new Intent();
        // ACTION_CALL dials directly rather than opening the dialer. Android requires the
        // CALL_PHONE permission for this, and startActivity throws a SecurityException without it.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:4001234567"));
        startActivity(intent);
    }

    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, since hasFocus is not checked.
                scorllToBottom();
        }
    };

    private TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId){
                case EditorInfo.IME_ACTION_NEXT://点击下一项
                    // The Next action from the username keyboard moves focus to the password
                    // field. Returning false still lets the editor apply its default handling.
                    pwdInput.requestFocus();
                    break;
            }
            return false;
        }
    };

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter stops delivering results to this destroyed
        // view.
        presenter.unSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name and session calls are paired here and in onPause, using TAG as the page
        // name.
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
