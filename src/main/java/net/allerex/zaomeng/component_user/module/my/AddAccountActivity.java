/*
 * Lets the user add a linked account or edit an existing one, depending on the ACOUNT_TYPE extra.
 * TYPE_MODFIY prefills the mobile field and relation from the AccountBean extra and relabels the
 * screen; any other value submits as a new account. The relation comes from a drop-down of eight
 * localized labels, and the mobile and password are read from the text fields when the submit
 * button is pressed. Once the three values pass the empty checks, the presenter's addAccount or
 * updataAccount runs, and getAccountParam and getUpdataAccount expose the captured values through
 * IAccoundView. A success callback sets result code 1001 and closes the screen.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.data.entity.AccountBean;
import net.allerex.zaomeng.component_user.data.param.AccountParam;
import net.allerex.zaomeng.component_user.presenter.AccountPresenter;
import net.allerex.zaomeng.component_user.view.IAccoundView;

/**
 * 添加账号
 */

public class AddAccountActivity extends BaseActivity<IAccoundView, AccountPresenter> implements IAccoundView {

    /**
     * relation is set by the drop-down or prefilled in edit mode, and mobileNo is also prefilled
     * there; passWord and mobileNo are otherwise refreshed only in addClick, so they hold the last
     * submitted values.
     */
    private String relation;
    private String passWord;
    private String mobileNo;

    /**
     * Callers pass ACOUNT_TYPE as TYPE_ADD or TYPE_MODFIY and, in modify mode, ACCOUNT_BEAN as a
     * serialized AccountBean.
     */
    public static final String ACCOUNT_BEAN = "account_bean";
    public static final String ACOUNT_TYPE = "account_type";
    public static final String TYPE_ADD = "account_add";
    public static final String TYPE_MODFIY = "account_modfiy";
    /**
     * Set only in modify mode; getUpdataAccount reads its id and userId.
     */
    private AccountBean curAccountBean;
    private String type;

    @BindView(R2.id.add_account_mobile)
    EditText mMobileEditText;
    @BindView(R2.id.add_account_password)
    EditText mPwdEditText;
    @BindView(R2.id.add_account_relation)
    BasicDropDownMenu mRelation;
    @BindView(R2.id.add_account_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.my_account_btn)
    Button submitBtn;

    /**
     * Labels each drop-down row by casting the item to String, which holds because the list comes
     * from getRelation.
     */
    BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object o) {
            return (String) o;
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picks the label by position from a freshly built list; this matches the list given
            // to setLists because getRelation adds the same eight labels in the same order, so
            // position 1 always gives the second label.
            relation = getRelation().get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_add_account_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.shell_account_add_title);
        type = getIntent().getStringExtra(ACOUNT_TYPE);
        // In modify mode the relation is prefilled, so the user can submit without touching the
        // drop-down, and the hint shows the stored relation text.
        if (type.equals(TYPE_MODFIY)) {
            submitBtn.setText(R.string.user_my_center_modfiy_btn);
            mToolbar.setTitle(R.string.user_my_center_modfiy_account);
            curAccountBean = (AccountBean) getIntent().getSerializableExtra(ACCOUNT_BEAN);
            mMobileEditText.setText(curAccountBean.getMobileNo());
            mRelation.setMenuHint(curAccountBean.getRelation());
            relation = curAccountBean.getRelation();
            mobileNo = curAccountBean.getMobileNo();
        }
        // The drop-down is registered in both modes, and a new pick overwrites any prefilled
        // relation.
        mRelation.setLists(getRelation(), getItemText, onItemClickListener);
    }

    @OnClick(R2.id.my_account_btn)
    public void addClick(View view) {
        // Both fields are re-read and trimmed on each press, so an edited mobile replaces the
        // prefilled one and surrounding spaces are not sent.
        mobileNo = mMobileEditText.getText().toString().trim();
        passWord = mPwdEditText.getText().toString().trim();
        // Checks run in the order mobile, password, relation and stop at the first failure with
        // its own toast, so only one message shows per press.
        if (StringUtils.isNull(mobileNo)) {
            AppToast.showToast(R.string.user_my_center_mobile_tips);
            return;
        }
        if (StringUtils.isNull(passWord)) {
            AppToast.showToast(R.string.user_my_center_password_tips);
            return;
        }
        if (StringUtils.isNull(relation)) {
            AppToast.showToast(R.string.user_my_center_gx_tips);
            return;
        }
        // Any type other than TYPE_ADD takes the update path.
        if (type.equals(TYPE_ADD)) {
            presenter.addAccount();
        } else {
            presenter.updataAccount();
        }
    }


    @Override
    public AccountParam getAccountParam() {
        // Builds a new AccountParam from the values captured by the most recent addClick.
        return new AccountParam(mobileNo, passWord, relation);
    }

    @Override
    public void addSuccess() {
        // The result code is 1001 for both add and update, so the caller cannot tell them apart by
        // code alone.
        setResult(1001);
        finish();
    }

    @Override
    public void updateSuccess() {
        setResult(1001);
        finish();
    }

    @Override
    public JsonObject getUpdataAccount() {
        // The update body takes id and userId from the edited AccountBean and name from the
        // logged-in user's login name; passWord is read again from the field rather than from the
        // passWord field.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", curAccountBean.getId());
        jsonObject.addProperty("mobileNo", mobileNo);
        jsonObject.addProperty("name", getLoginUser().getLoginName());
        jsonObject.addProperty("passWord", mPwdEditText.getText().toString().trim());
        jsonObject.addProperty("relation", relation);
        jsonObject.addProperty("userId", curAccountBean.getUserId());
        return jsonObject;
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_personal_loading_tips));
    }

    @Override
    public void tips(String msg) {
        // Dismisses the progress dialog opened by loading before the toast, so each message also
        // ends the loading state.
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    private List<String> getRelation() {
        // Builds a new list on every call from eight string resources in a fixed order; drop-down
        // positions depend on that order.
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.user_my_add_mama));
        strings.add(getString(R.string.user_my_add_baba));
        strings.add(getString(R.string.user_my_add_yeye));
        strings.add(getString(R.string.user_my_add_nainai));
        strings.add(getString(R.string.user_my_add_waig));
        strings.add(getString(R.string.user_my_add_waipo));
        strings.add(getString(R.string.user_my_add_ayi));
        strings.add(getString(R.string.user_my_add_qita));
        return strings;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The list, id and delete callbacks of IAccoundView do nothing or return 0 on this screen.
     */
    @Override
    public void showAccountList(List<AccountBean> list) {

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void delSuccess() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd mark this screen by name in analytics and are paired across
        // onResume and onPause, so each visit opens and closes once.
        MobclickAgent.onPageStart("AddAccountActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddAccountActivity");
        MobclickAgent.onPause(this);
    }
}
