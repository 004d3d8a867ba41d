/*
 * Builds the contact screen as a tab view that pairs a contact-list fragment with a
 * conversation-list fragment, nested through the child fragment manager. onCreateView binds the
 * views with ButterKnife and builds the tabs once. onResume rebuilds them only when the
 * shared-preference flag "switch_user_contact" is true, then resets it, so one setting of the flag
 * causes one rebuild. Each build also passes the group list from the RongIMUtils singleton to its
 * group sync and group-info provider calls. Umeng page and session timing start in onResume and
 * end in onPause.
 */
package net.allerex.zaomeng.module.contact;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.rong.RongIMUtils;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;

/**
 * Hosts a tab layout with two tabs, the contact list and the chats. The tabs are rebuilt only when the
 * "switch_user_contact" flag is set.
 */
public class ContactFragment extends BaseFragment {
    @BindView(R.id.contact_margin_top)
    View mContactMarginTop;
    @BindView(R.id.contact_list_tabview)
    TabLayoutView mTabView;
    /**
     * Tab labels; entry i labels tabFragments entry i. Both are null only between update()
     * clearing them and init() refilling them.
     */
    private String[] tabTitles;
    private List<Fragment> tabFragments;
    /**
     * Set in onCreateView before the first update(), because init() uses it for the group calls.
     */
    private RongIMUtils rongIMUtils;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_contact_fragment, container, false);
        // Fetched and views bound before update(), since init() dereferences both rongIMUtils and
        // mTabView.
        rongIMUtils = RongIMUtils.getInstance(getActivity());
        ButterKnife.bind(this, view);
        update();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to false when the key is unset; the cast unboxes the stored value straight into
        // the if test.
        Boolean update_contact = (Boolean) AppSharPre.get(getActivity(), "switch_user_contact", false);
        if (update_contact) {
            update();
            // Cleared only after the rebuild, so later resumes skip rebuilding until the flag is
            // set true again.
            AppSharPre.put(getActivity(), "switch_user_contact", false);
        }
        MobclickAgent.onPageStart("ContactFragment"); //统计页面
        MobclickAgent.onResume(getActivity());      //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and session opened in onResume; each pause ends exactly what the last
        // resume began.
        MobclickAgent.onPageEnd("ContactFragment");
        MobclickAgent.onPause(getActivity());
    }


    private void update() {
        // Nulling both fields makes the check in init() pass, so every update() discards the old
        // tabs and builds new fragments.
        tabFragments = null;
        tabTitles = null;
        init();
    }

    private void init() {
        // Only on API 19 and 20 (KitKat up to, not including, Lollipop) is the top margin view
        // made visible; on other versions it keeps its inflated visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mContactMarginTop.setVisibility(View.VISIBLE);
        }
        if (tabTitles == null || tabFragments == null) {
            tabTitles = new String[]{mActivity.getString(R.string.im_contact_title), mActivity.getString(R.string.im_conversation_title)};
            // Order matters: index 0 is the contact list and index 1 the conversations, matching
            // the title order above.
            tabFragments = new ArrayList<>();
            tabFragments.add(ContactListFragment.newInstance());
            tabFragments.add(initConversationList());
            mTabView.setTabBackgroud(R.color.basic_text_color_green);
            mTabView.setTabTextColors(R.color.basic_text_color_white, R.color.basic_white);
            mTabView.setIndicatorColor(R.color.basic_tab_indicator_white_color);
            // The child fragment manager keeps the tab fragments nested inside this fragment, so
            // they follow its lifecycle rather than the activity's.
            mTabView.setFragmentManager(getChildFragmentManager());
            mTabView.setFragmentStateAdapter();
            // Titles and fragments are paired by index, so both must have the same length (here
            // 2).
            mTabView.setTabView(tabTitles, tabFragments);
            mTabView.initTabLayoutView();
            //rong im组信息同步
            rongIMUtils.syncGroup(rongIMUtils.getGroups());
            // getGroups() is called once for each of these two calls, so each receives its own
            // fetch of the list.
            rongIMUtils.setGroupInfoPrivoder(rongIMUtils.getGroups());
        }
    }

    public static ContactFragment newInstance() {
        // Arguments are an empty Bundle; the fragment reads nothing from them.
        Bundle bundle = new Bundle();
        ContactFragment contactFragment = new ContactFragment();
        contactFragment.setArguments(bundle);
        return contactFragment;
    }

    private Fragment initConversationList() {
        return new ConversationListFragment();
    }
}
