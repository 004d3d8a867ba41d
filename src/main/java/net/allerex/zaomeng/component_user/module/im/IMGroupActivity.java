/*
 * Lists the user's chat groups and opens a group chat when one is tapped. onCreate binds the views
 * and calls init, which copies the groups from RongIMUtils into groupBeans. An empty result shows
 * the empty tips view and returns without setting an adapter. Otherwise IMGroupAdapter shows
 * groupBeans and reports taps to onRvItemClickListener, which finds the group by position and
 * starts a RongIM group chat with the group's id and name.
 */
package net.allerex.zaomeng.component_user.module.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.rong.RongIMUtils;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.adapter.IMGroupAdapter;

public class IMGroupActivity extends BaseActivity {

    @BindView(R.id.im_group_bar)
    BasicToolBar imGroupToolbar;
    @BindView(R.id.im_group_list_rv)
    BasicRecyclerView mGroupRv;
    @BindView(R.id.im_group_empty)
    BasicTipsView mTipsView;
    private IMGroupAdapter mAdapter;
    /**
     * Filled once in init. Its indexes match the adapter's rows because the same list is passed to
     * the adapter.
     */
    private ArrayList<Group> groupBeans = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_im_group_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(imGroupToolbar.getMyToolBar(), null);
        imGroupToolbar.setTitle(R.string.shell_im_group);
        init();
    }

    private void init() {
        groupBeans.addAll(RongIMUtils.getInstance(this).getGroups());
        // With an empty list, no adapter or layout manager is set on mGroupRv, so the item
        // listener is never reached.
        if(CollUtils.isNull(groupBeans)){
            setTipsView(mTipsView,BasicTipsView.EMPTY,mGroupRv);
            return;
        }
        mAdapter = new IMGroupAdapter(this,groupBeans);
        mAdapter.setOnRvItemClick(onRvItemClickListener);
        mGroupRv.setLayoutManager(new LinearLayoutManager(this));
        mGroupRv.setAdapter(mAdapter);
    }

    /**
     * A field initializer, so the listener exists before init hands it to the adapter.
     */
    BasicRvItemClickListener onRvItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            Group groupBean = groupBeans.get(position);
            // If RongIM has no instance, the tap does nothing.
            if(RongIM.getInstance() != null)
                RongIM.getInstance().startGroupChat(IMGroupActivity.this, groupBean.getId(), groupBean.getName());
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
