/*
 * Shows the accounts the user has added and lets them add, edit or delete them. onCreate sets up
 * the toolbar and asks the presenter for the list. The presenter then calls loading, tips or
 * showAccountList. To delete, the adapter's confirm dialog calls delListener, which stores the id
 * in curAccountId; the presenter reads it through getId, and delSuccess reloads the list. Add and
 * edit open AddAccountActivity with request code 100, and a result code of 1001 reloads the list.
 * The add and update members of IAccoundView return null or do nothing on this screen.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.data.entity.AccountBean;
import net.allerex.zaomeng.component_user.data.param.AccountParam;
import net.allerex.zaomeng.component_user.presenter.AccountPresenter;
import net.allerex.zaomeng.component_user.view.IAccoundView;

public class AccountManageActivity extends BaseActivity<IAccoundView, AccountPresenter> implements IAccoundView {
    private final String tag = AccountManageActivity.class.getSimpleName();

    @BindView(R2.id.account_manager_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.account_manager_tipsview)
    BasicTipsView mTips;
    @BindView(R2.id.my_account_list)
    ListView mListView;
    @BindView(R2.id.my_account_tips)
    TextView mTipsLayout;
    private AccountAdapter mAdapter;
    /**
     * Id of the account being deleted. It is set just before delAccount, which reads it through
     * getId.
     */
    private int curAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_manage_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        mToolbar.setTitle(R.string.shell_account_title);
        mToolbar.setRightTitle(R.string.user_my_add_btn_text);
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(AccountManageActivity.this, AddAccountActivity.class);
                intent.putExtra("account_type", "account_add");
                // Only the result code is checked when this returns, and the request code 100 is
                // not.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onMiddClick(View v) {

            }
        });
        // Created before the first request so that showAccountList can clear it. The adapter later
        // holds this same list.
        accountBeans = new ArrayList<>();
        presenter.getAccoutList();

    }

    /**
     * 添加成功会调用此方法，刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the toolbar add and the adapter edit return here; any other result code leaves the
        // list as it is.
        if (resultCode == 1001) {
            presenter.getAccoutList();
        }
    }

    List<AccountBean> accountBeans;
    /**
     * 显示账号列表
     */
    @Override
    public void showAccountList(List<AccountBean> list) {
        setTipsView(mTips, BasicTipsView.NORMAL, mListView, mTipsLayout);
        // An empty list hides both the list and the tips view and shows the no-account text
        // instead.
        if (CollUtils.isNull(list)) {
            mTipsLayout.setText(R.string.user_my_no_add);
            mListView.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
        }else{
            mTipsLayout.setText(R.string.user_my_add_already);
        }
        accountBeans.clear();
        // Contents are copied into the shared list so the adapter, which is built only once, sees
        // the new data.
        accountBeans.addAll(list);
        // The adapter is created on the first result and reused after that.
        if (mAdapter == null) {
            mAdapter = new AccountAdapter(this,delListener);
            mAdapter.setParentsList(accountBeans);
            mListView.setAdapter(mAdapter);
        }
        //刷新数据
        mAdapter.notifyDataSetChanged();
    }

    AccountAdapter.DelListener delListener=new AccountAdapter.DelListener() {
        @Override
        public void del(int position) {
            // The progress dialog shown here is closed in delSuccess.
            tipsProgressDialog(getString(R.string.user_personal_loading_tips));
            // The position is turned into an account id, because the presenter works with ids and
            // not positions.
            curAccountId=accountBeans.get(position).getId();
            presenter.delAccount();
        }
    };
    @Override
    public void loading() {
        setTipsView(mTips, BasicTipsView.LOADING, mListView);
    }

    @Override
    public void tips(String msg) {
        mTips.setErrorMsg(msg);
        setTipsView(mTips, BasicTipsView.ERROR, mListView);
    }

    /**
     * This screen supplies no add or update data, so both getters return null.
     */
    @Override
    public AccountParam getAccountParam() {
        return null;
    }

    @Override
    public JsonObject getUpdataAccount() {
        return null;
    }

    @Override
    public void addSuccess() {

    }

    @Override
    public void updateSuccess() {

    }

    @Override
    public void delSuccess() {
        dismissDialog();
        // Reloads from the presenter so that row positions match the server list after the
        // removal.
        presenter.getAccoutList();
    }

    @Override
    public int getId() {
        return curAccountId;
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts analytics page tracking, paired with onPause.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

}
