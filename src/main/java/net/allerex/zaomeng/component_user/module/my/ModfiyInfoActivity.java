/*
 * Edits one field of the logged-in user's profile, chosen by the M_FLAG extra: NAME, NICKNAME,
 * SHORTNUM or TEL. The flag sets the title, the label and, for the two numeric fields, a number
 * keyboard. Tapping the toolbar's right button runs toCheck, which rejects empty or too-long text
 * and then applies the per-field pattern in checkValue. Valid short numbers go to the presenter's
 * updateShortNum and the others to updataUserInfo, with getShortNum and getUserInfoParam exposing
 * the text through IUserInfoView. On updataSuccess, the short number, nickname or phone is written
 * to the LoginUserSer cache, and the screen closes with result 1001, except for TEL, which sends
 * the user back to login.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.component_user.presenter.UserInfoPresenter;
import net.allerex.zaomeng.component_user.view.IUserInfoView;

/**
 * 修改基本信息
 */

public class ModfiyInfoActivity extends BaseActivity<IUserInfoView, UserInfoPresenter> implements IUserInfoView {

    public static final String M_FLAG = "m_flag";
    /**
     * flag is 0 when the extra is absent, which matches no case, so the title stays empty and
     * checkValue never passes.
     */
    private int flag;
    @BindView(R2.id.modfiy_info_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.modfiy_info_title)
    TextView mTitleTv;
    @BindView(R2.id.modfiy_error_tips)
    TextView mErrorTips;
    @BindView(R2.id.modfiy_info_text)
    EditText mEditText;
    @BindView(R2.id.modfiy_info_del)
    ImageView mDel;

    /**
     * Holds the trimmed input captured by toCheck and read by checkValue, so toCheck must run
     * first.
     */
    private String text = "";

    public static final int NAME = 1;//姓名
    public static final int NICKNAME = 2; //昵称
    public static final int SHORTNUM = 3;     //短号
    public static final int TEL = 4;   //手机号码

    private final String tag = ModfiyInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modfiy_info_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        flag = getIntent().getIntExtra(M_FLAG, 0);
        mToolbar.setRightTitle(R.string.user_modify_btn);
        mToolbar.setAppToolBarListener(toolBarListener);
        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the input and any error shown below it.
                mEditText.setText("");
                mErrorTips.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous error, so a message from tips or checkValue stays
                // only until the user types.
                mErrorTips.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs after ButterKnife.bind because it writes to the bound views.
        setModifyInfo(flag);
    }

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            // The right toolbar button is the submit action; nothing is sent unless toCheck
            // passes.
            toCheck();
        }
    };

    /**
     * 设置当前页面的数据
     */
    private void setModifyInfo(int modifyFlag) {
        String title = "";
        // Only SHORTNUM and TEL switch to TYPE_CLASS_NUMBER; the other cases keep the layout's
        // input type.
        switch (modifyFlag) {
            case NAME:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_name));
                mTitleTv.setText(R.string.user_personal_name);
                break;
            case NICKNAME:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_username));
                mTitleTv.setText(R.string.user_personal_username);
                break;
            case SHORTNUM:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_shortnum));
                mTitleTv.setText(R.string.user_personal_shortnum);
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TEL:
                title = getString(R.string.user_personal_modify_title, getString(R.string.user_personal_tel));
                mTitleTv.setText(R.string.user_personal_tel);
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        // An unmatched flag sets an empty title.
        mToolbar.setTitle(title);
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public void updataSuccess() {
        dismissDialog();
        // Each branch reads the field again rather than using text; every case except NAME writes
        // the new value into the cached LoginUserEntity before leaving.
        LoginUserEntity entity = LoginUserSer.getInstance().get();
        if (flag == SHORTNUM) {
            entity.setShortNum(mEditText.getText().toString().trim());
            LoginUserSer.getInstance().putLoginUser(entity);
            setResult(1001);
            finish();
        } else {
            String tips = getString(R.string.user_personal_tel_login);
            if (flag == NICKNAME) {
                entity.setNickName(mEditText.getText().toString().trim());
                LoginUserSer.getInstance().putLoginUser(entity);
                setResult(1001);
                finish();
            } else if (flag == NAME) {
                setResult(1001);
                finish();
            } else {
                // The remaining case is TEL: the new phone is stored, and the dialog's OK button
                // exits the app through Utils.eixtApp and starts LoginActivity.
                entity.setPhone(mEditText.getText().toString().trim());
                LoginUserSer.getInstance().putLoginUser(entity);
                tipsDialog(tips, new BaseDialogControl() {

                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        Utils.eixtApp();
                        Intent intent = new Intent(ModfiyInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public JsonObject getUserInfoParam() {
        // Sends nickName for NICKNAME and username for TEL; NAME and SHORTNUM add no property, so
        // the object is empty for them.
        JsonObject object = new JsonObject();
        switch (flag) {
            case NAME:
                break;
            case NICKNAME:
                object.addProperty("nickName", mEditText.getText().toString().trim());
                break;
            case SHORTNUM:
                break;
            case TEL:
                object.addProperty("username", mEditText.getText().toString().trim());
                break;
        }
        return object;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_personal_loading_tips));
    }

    @Override
    public void tips(String msg) {
        // Shows presenter messages in the inline error text rather than a toast, after closing the
        // progress dialog from loading.
        dismissDialog();
        mErrorTips.setText(msg);
    }

    private void toCheck() {
        // title is the Chinese field name used in the toasts; the TEL name also disables the
        // length check below.
        String title = "";
        switch (flag) {
            case NAME:
                title = "姓名";
                break;
            case NICKNAME:
                title = "昵称";
                break;
            case SHORTNUM:
                title = "短号";
                break;
            case TEL:
                title = "手机号码";
                break;
        }
        text = mEditText.getText().toString().trim();
        if (StringUtils.isNull(text)) {
            AppToast.showToast(title + "不能为空");
            return;
        }
        // Length limits are 11 for NAME, 20 for NICKNAME and 12 for SHORTNUM; TEL skips the limit
        // because its title is 手机号码 and its pattern fixes the length. For example, a 21-letter
        // nickname is rejected with "昵称长度不能超过20".
        int length = 11;
        switch (flag) {
            case NAME:
                break;
            case NICKNAME:
                length = 20;
                break;
            case SHORTNUM:
                length = 12;
                break;
            case TEL:
                break;
        }
        if (text.length() > length && !TextUtils.equals(title, "手机号码")) {
            AppToast.showToast(title + "长度不能超过" + length);
            return;
        }
        // When a pattern fails, checkValue has already set the error text, so no toast is shown
        // here.
        if (checkValue()) {

            if (flag == SHORTNUM) {
                presenter.updateShortNum();
            } else {
                presenter.updataUserInfo();
            }
        }

    }

    /**
     * 检查输入信息
     */
    private boolean checkValue() {
        // valid starts false, so a flag matching no case is rejected without any error text.
        boolean valid = false;
        Pattern pattern;
        Matcher matcher;
        switch (this.flag) {
            case NAME:
                // NAME passes if at least one character falls in the common CJK range, since find
                // needs only one match: "张三" and "张a" pass, "Tom" fails.
                pattern = Pattern.compile("[\\u4e00-\\u9fa5]");//判断是否包含汉字
                matcher = pattern.matcher(text);
                valid = matcher.find();
                if (!valid) {
                    mErrorTips.setText(R.string.user_personal_name_tips);
                }
                break;
            case NICKNAME:
                // NICKNAME is anchored, so every character must be an ASCII letter or digit:
                // "abc123" passes, "abc_1" fails.
                pattern = Pattern.compile("^[A-Za-z0-9]+$");
                matcher = pattern.matcher(text);
                valid = matcher.find();
                if (!valid) {
                    mErrorTips.setText(R.string.user_personal_username_tips);
                }
                break;
            case SHORTNUM:
                // SHORTNUM passes if any digit appears, since find needs one match: "6688" and
                // "a1" both pass.
                pattern = Pattern.compile("[0-9]");//判断是否包含数字
                matcher = pattern.matcher(text);
                valid = matcher.find();
                if (!valid) {
                    mErrorTips.setText(R.string.user_personal_short_tips);
                }
                break;
            case TEL:
                // TEL must match the whole text: 1, then one character from the bracket class,
                // then exactly nine digits, 11 in all. "13812345678" passes, while "12812345678"
                // and "1381234567" fail.
                pattern = Pattern.compile("^1[3|4|5|7|8]\\d{9}$");
                matcher = pattern.matcher(text);
                valid = matcher.find();
                if (!valid) {
                    mErrorTips.setText(R.string.user_personal_tel_tips);
                }
                break;
        }
        return valid;
    }

    @Override
    public void showPhoneTips() {
        // Puts the phone error in the inline text; showPwdTips does nothing on this screen.
        mErrorTips.setText(getString(R.string.user_personal_tel_error_tips));

    }

    @Override
    public String getShortNum() {
        // Returns the current trimmed input, read at call time rather than from text.
        return mEditText.getText().toString().trim();
    }

    @Override
    public void showPwdTips() {

    }
}
