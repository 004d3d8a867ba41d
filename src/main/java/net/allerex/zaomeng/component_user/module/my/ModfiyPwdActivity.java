/*
 * Lets a signed-in user change their password and, on success, sends them back to the login
 * screen. Tapping the button runs checkPwd, which validates the three fields in a fixed order,
 * writes the first failure into mTips and stops there. Only when every check passes does it ask
 * the presenter to update, and the presenter reads the new password back through getUserInfoParam.
 * The presenter then reports back through the IUserInfoView callbacks: loading, tips and
 * updataSuccess.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.utils.MD5;
import net.allerex.zaomeng.compoent_basic.utils.RegexUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.component_user.presenter.UserInfoPresenter;
import net.allerex.zaomeng.component_user.view.IUserInfoView;

/**
 * 功能描述：修改密码
 */
public class ModfiyPwdActivity extends BaseActivity<IUserInfoView, UserInfoPresenter> implements IUserInfoView {

    @BindView(R2.id.modfiy_pwd_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.modfiy_pwd_new)
    EditText mNewPassword;
    @BindView(R2.id.modfiy_pwd_again)
    EditText mNewPasswordAgin;
    @BindView(R2.id.modfiy_pwd_tips)
    TextView mTips;
    @BindView(R2.id.modify_pwd_btn)
    Button mModifyBtn;
    @BindView(R2.id.mofiy_pwd_old)
    EditText mOldPassword;

    private final String tag = ModfiyPwdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modfiy_pwd_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.shell_modify_pwd_title);
        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Utils.isFastDoubleClick(500) returns true the tap is dropped, so a quick
                // double tap does not start two updates.
                if (Utils.isFastDoubleClick(500)) {
                    return;
                }
                checkPwd();
            }
        });
    }

    /**
     * Each failed check shows one message and clears only the fields it blames, so the user keeps
     * the input that was accepted.
     */
    private void checkPwd() {
        // All three values are trimmed, so "abc1 " and "abc1" compare as equal in every check
        // below.
        String oldPwd = mOldPassword.getText().toString().trim();
        String newPwd = mNewPassword.getText().toString().trim();
        String newPwdAgain = mNewPasswordAgin.getText().toString().trim();
        //都不能是空
        if (StringUtils.isEmpty(oldPwd)) {
            mTips.setText(R.string.user_modify_pwd_old);
            return;
        }
        if (StringUtils.isEmpty(newPwd)) {
            mTips.setText(R.string.user_modify_pwd_new);
            return;
        }
        if (StringUtils.isEmpty(newPwdAgain)) {
            mTips.setText(R.string.user_modify_pwd_news2);
            return;
        }
        //新密码格式校验
        int state = RegexUtils.checkPassWord(newPwd);
        // A state of 0 means the format passed; any other value is handed to checkPwdTips, which
        // picks the message, and the new password field is cleared.
        if (state != 0) {
            RegexUtils.checkPwdTips(mTips, state);
            mNewPassword.setText("");
            return;
        }
        //新旧密码必须不同
        if(oldPwd.equals(newPwd)){
            mTips.setText(R.string.user_modfiy_tips2);
            mNewPassword.setText("");
            mNewPasswordAgin.setText("");
            return;
        }
        //两次输入的密码必须相同
        if (!newPwd.equals(newPwdAgain)) {
            mTips.setText(R.string.user_modfiy_tips1);
            mNewPasswordAgin.setText("");
            return;
        }
        //验证旧密码
        String oldPwdinfo = (String) AppSharPre.get(this, "user_password", "");
        if(!MD5.getMD5Str(oldPwd).equals(oldPwdinfo)){
            mTips.setText(R.string.user_modfiy_tips3);
            mOldPassword.setText("");
            return;
        }
        // Reached only when every check above has passed.
        presenter.updataUserInfo();
    }

    @Override
    public void showPhoneTips() {

    }

    @Override
    public void showPwdTips() {
        // Shows the same message as the "new equals old" check.
        mTips.setText(R.string.user_modfiy_tips2);
    }

    @Override
    public void updataSuccess() {
        dismissDialog();
        tipsDialog(getString(R.string.user_personal_password_login), new BaseDialogControl() {
            @Override
            public void okBtnAction() {
                super.okBtnAction();
                // The stored password is cleared before moving to the login screen, so the old
                // hash cannot satisfy a later old-password check.
                AppSharPre.put(ModfiyPwdActivity.this, "user_password", "");
                Utils.eixtApp();
                Intent intent = new Intent(ModfiyPwdActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public String getShortNum() {
        return null;
    }

    @Override
    public JsonObject getUserInfoParam() {
        JsonObject jsonObject = new JsonObject();
        // Read when called rather than cached, so it returns whatever the field holds at that
        // moment, trimmed like in checkPwd.
        jsonObject.addProperty("userpassword", mNewPassword.getText().toString().trim());
        return jsonObject;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_personal_loading_tips));
    }

    @Override
    public void tips(String msg) {
        // Closes the progress dialog opened by loading, so each request shows either a message or
        // the success dialog.
        dismissDialog();
        mTips.setText(msg);
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }
}
