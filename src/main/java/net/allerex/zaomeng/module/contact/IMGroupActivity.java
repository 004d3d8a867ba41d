/*
 * Lists the user's chat groups and opens a group conversation when one is tapped. onCreate binds
 * the views, sets the title and calls init. init copies the groups from IMUtils into groupBeans,
 * and then either shows the empty tips view or attaches an adapter built on that same list. The
 * click listener indexes groupBeans by adapter position, which relies on the adapter and the list
 * sharing one order.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.module.contact.utils.IMUtils;

/**
 * 群列表
 */

public class IMGroupActivity extends BaseActivity {
    @BindView(R.id.im_group_bar)
    BasicToolBar imGroupToolbar;
    @BindView(R.id.im_group_list_rv)
    BasicRecyclerView mGroupRv;

    @BindView(R.id.im_group_empty)
    BasicTipsView mTipsView;

    /**
     * Null when there are no groups, because init only creates the adapter in the non-empty
     * branch.
     */
    private IMGroupAdapter mAdapter;

    /**
     * Created eagerly so that addAll in init never meets a null list. The adapter receives this
     * same instance.
     */
    private ArrayList<GroupInfo> groupBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(imGroupToolbar.getMyToolBar(), null);
        imGroupToolbar.setTitle(R.string.shell_im_group);
        init();
    }


    private void init() {
        IMUtils imUtils = IMUtils.getInstance(this);
        groupBeans.addAll(imUtils.getGroups());
        // When the list is empty, the tips view is shown in EMPTY mode instead of the list.
        if (CollUtils.isNull(groupBeans)) {
            setTipsView(mTipsView, BasicTipsView.EMPTY, mGroupRv);
        } else {
            mAdapter = new IMGroupAdapter(this, groupBeans);
            mAdapter.setOnRvItemClick(onRvItemClickListener);
            mGroupRv.setLayoutManager(new LinearLayoutManager(this));
            mGroupRv.setAdapter(mAdapter);
        }


    }

    /**
     * Opens ConversationActivity as a group chat. The group id is converted with Long.valueOf and
     * passed as a Long extra, and this list is then finished.
     */
    BasicRvItemClickListener onRvItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            GroupInfo groupBean = groupBeans.get(position);
            Intent intent = new Intent(mActivity, ConversationActivity.class);
            intent.putExtra("conv_title", groupBean.getName());
            intent.putExtra("isGroup", true);
            intent.putExtra("groupId", Long.valueOf(groupBean.getId()));
            startActivity(intent);
            finish();
        }
    };

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
