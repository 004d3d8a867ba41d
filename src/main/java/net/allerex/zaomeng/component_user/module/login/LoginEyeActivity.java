/*
 * Shows a full-screen login form, prefilled from saved credentials, and runs the login through
 * LoginPresenter, which reports back through the ILoginView methods here. A login click validates
 * the inputs and clears cached database tables when a different user logs in. It then hides the
 * keyboard and, unless the click counts as a fast double click, starts presenter.login. Success
 * goes to the main screen, for multi-role accounts only after presenter.getRole. Failures close
 * the progress dialog that loading opened and show text in mLoginTips. Focus changes and clicks on
 * either input scroll the form to the bottom after a delay.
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
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.MD5;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.common.ComponentUtils;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.data.response.RoleResponse;
import net.allerex.zaomeng.component_user.presenter.LoginPresenter;
import net.allerex.zaomeng.component_user.view.ILoginView;

public class LoginEyeActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {

    @BindView(R2.id.user_eye_login_user_view)
    EditText userView;

    @BindView(R2.id.user_eye_login_pwd_view)
    EditText pwdView;

    @BindView(R2.id.user_eye_login_tips)
    TextView mLoginTips;

    @BindView(R2.id.user_login_scroll)
    ScrollView scroll;

    private Handler handler = new Handler();

    /**
     * Shared by both inputs: any focus change, gained or lost, schedules a scroll to the bottom.
     */
    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            scorllToBottom();
        }
    };

    private static final String TAG = LoginEyeActivity.class.getSimpleName();

    private TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The IME next action on either field moves focus to pwdView. Returning false lets the
            // default action handling run as well.
            switch (actionId) {
                case EditorInfo.IME_ACTION_NEXT:
                    pwdView.requestFocus();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView because it finds the views in the
        // content. init must come after bind because it uses the bound fields.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_login_eye_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        userView.setHint(R.string.user_login_user_hint);
        pwdView.setHint(R.string.user_login_pwd_hint);
        pwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // These calls replace the click listeners that ButterKnife.bind put on the two inputs, so
        // their clicks now reach OnClick through onClick.
        userView.setOnClickListener(this);
        userView.setOnFocusChangeListener(onFocus);
        userView.setOnEditorActionListener(editorAction);
        pwdView.setOnClickListener(this);
        pwdView.setOnFocusChangeListener(onFocus);
        pwdView.setOnEditorActionListener(editorAction);

        // The saved password value goes into the field as is, which lets getPassword recognise it
        // later and return it unchanged.
        String sUser = (String) AppSharPre.get(this, "user_username", "");
        String sPwd = (String) AppSharPre.get(this, "user_password", "");
        userView.setText(sUser);
        pwdView.setText(sPwd);
        setCursorPosition(userView);
        setCursorPosition(pwdView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    @Override
    public String getUserName() {
        return userView.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        String sPwd = AppSharPre.get(this, "user_password", "").toString();
        // The saved value is returned as is only when it is non-empty, longer than 15 characters
        // and identical to the trimmed field text. Otherwise the field text is hashed with
        // MD5.getMD5Str, or an empty string is returned for an empty field. Example: a
        // 32-character saved value that init put into the field goes out unhashed; if the user
        // replaces it with abc, the hash of abc is returned. An 8-character saved value never
        // passes, so the field is hashed.
        if (StringUtils.isNull(sPwd) || sPwd.length() <= 15 || !sPwd.equals(pwdView.getText().toString().trim())) {
            return StringUtils.isNull(pwdView.getText().toString().trim()) ? ""
                    : MD5.getMD5Str(pwdView.getText().toString().trim());
        }
        return sPwd;
    }

    @Override
    public void loading() {
        // Opens the progress dialog that tips, roleError and both success paths later close with
        // dismissDialog.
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
        AppLog.d(TAG, "登录成功！");
        // Multi-role accounts stay on this screen with the dialog open until getRoleSuccess or
        // roleError arrives.
        if (response.getData().isMuilty()) {
            AppLog.d(TAG, "多角色用户，开始获取角色信息");
            presenter.getRole();
        } else {
            ComponentUtils.toMainActivity();
            dismissDialog();
            finish();
        }
    }

    @Override
    public void getRoleSuccess(RoleResponse response) {
        AppLog.d(TAG, "角色获取成功！");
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

    @OnClick({R2.id.user_eye_login_user_view, R2.id.user_eye_login_pwd_view, R2.id.user_login_btn})
    public void OnClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) userView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A click on either field focuses it, shows the keyboard and scrolls. The login button
        // runs toLogin, and any other id does nothing.
        if(R.id.user_eye_login_user_view == view.getId()) {
            userView.requestFocus();
            inputMethodManager.showSoftInput(userView, 0);
            scorllToBottom();
        } else if (R.id.user_eye_login_pwd_view == view.getId()) {
            pwdView.requestFocus();
            inputMethodManager = (InputMethodManager) pwdView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(pwdView, 0);
            scorllToBottom();
        } else if (R.id.user_login_btn == view.getId()) {

            toLogin();
        }
    }

    private void toLogin() {
        // Clears any earlier tip so only the current outcome shows. The checks stop at the first
        // empty value, name before password.
        mLoginTips.setVisibility(View.INVISIBLE);

        if (StringUtils.isNull(getUserName())) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_user);
            return;
        }
        if (StringUtils.isNull(getPassword())) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginTips.setText(R.string.user_login_no_pwd);
            return;
        }
        String user = AppSharPre.get(this, "user_username", "").toString();
        //第一次登录，数据库无数据
        if (!StringUtils.isNull(user)) {
            if (!getUserName().equals(user)) {//数据库存储的用户跟输入的用户不一致,清除数据库数据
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
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(
                pwdView.getWindowToken(), 0);

        // presenter.login is skipped when Utils.isFastDoubleClick(500) returns true, but
        // validation, cache clearing and hiding the keyboard have already run for that click.
        if (!Utils.isFastDoubleClick(500)) {
            presenter.login();
        }
    }

    @Override
    public void onClick(View view) {
        // Sends clicks from the listeners set in init into the same OnClick that the ButterKnife
        // bindings use.
        OnClick(view);
    }

    private void scorllToBottom() {
        // Scrolls to a y equal to the view's own height after 300 ms. ScrollView clamps scrollTo
        // to its content, so this reaches the bottom whenever the content is at most twice the
        // view's height.
        handler.postDelayed(() -> scroll.scrollTo(0, scroll.getHeight()), 300);

    }

    /**
     * 设置光标位置
     */
    public void setCursorPosition(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // Places the cursor after the last character, and leaves non-Spannable text untouched.
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 拨打客服电话
     */
    private void toTel() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "4000000000"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计应用启动数据
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
