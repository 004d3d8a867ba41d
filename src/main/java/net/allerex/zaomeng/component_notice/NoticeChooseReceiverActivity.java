/*
 * Lets the user pick notice receivers across three tabs, departments, classes and groups, and
 * returns the choice to the caller. Earlier selections arrive as three GroupItem lists and are
 * seeded into the activity-scoped ChooseReceiverViewModel, while init builds one
 * NoticeChooseReceiverFragment per category with a KEY_TYPE argument. When the confirm button is
 * tapped, onSelected reads the three lists back from the view model and refuses an empty choice.
 * It then builds a comma-separated display label and returns it with the lists as RESULT_OK
 * extras.
 */
package net.allerex.zaomeng.component_notice;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.zaomeng.component_notice.bean.GroupItem;
import net.allerex.zaomeng.component_notice.viewmodel.ChooseReceiverViewModel;

@SuppressWarnings("ALL")
public class NoticeChooseReceiverActivity extends BaseActivity {
    /**
     * The same keys name the incoming preselected lists and the outgoing result extras;
     * EXTRA_KEY_RECEIVER carries only the display label.
     */
    public static final String EXTRA_KEY_RECEIVER = "EXTRA_KEY_RECEIVER";
    public static final String EXTRA_KEY_DEPARTMENT = "EXTRA_KEY_DEPARTMENT";
    public static final String EXTRA_KEY_CLASS = "EXTRA_KEY_CLASS";
    public static final String EXTRA_KEY_GROUP = "EXTRA_KEY_GROUP";
    private CommentFragmentPagerAdapter mAdapter;
    /**
     * Fragments and tab titles share indices, so mFragments.get(i) appears under tabList.get(i).
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private ChooseReceiverViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_choose_receiver_activity);
        viewModel = ViewModelProviders.of(this).get(ChooseReceiverViewModel.class);
        Intent intent = getIntent();
        ArrayList<GroupItem> groupList = intent.getParcelableArrayListExtra(EXTRA_KEY_GROUP);
        ArrayList<GroupItem> departmentList = intent.getParcelableArrayListExtra(EXTRA_KEY_DEPARTMENT);
        ArrayList<GroupItem> classList = intent.getParcelableArrayListExtra(EXTRA_KEY_CLASS);
        // Seeds the view model before initView builds the fragments.
        viewModel.setSelected(departmentList, classList, groupList);
        initView();
    }

    private void initView() {
        BasicToolBar basicToolBar = findViewById(R.id.notice_choose_receiver_activity_tooBar);
        basicToolBar.setTitle(getString(R.string.notice_select_receiver));
        basicToolBar.setRightTitle(getString(R.string.basic_yes));
        this.setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);
        TabLayout tabLayout = findViewById(R.id.notice_choose_receiver_activity_tabLayout);
        ViewPager viewPager = findViewById(R.id.notice_choose_receiver_activity_viewPager);
        // init must fill mFragments and tabList before the adapter is built from them.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);

        basicToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                NoticeChooseReceiverActivity.this.finish();
            }

            @Override
            public void onRightClick(View v) {
                onSelected();
            }

            @Override
            public void onMiddClick(View v) {

            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void onSelected() {
        ArrayList<GroupItem> departmentList = new ArrayList<>();
        ArrayList<GroupItem> classList = new ArrayList<>();
        ArrayList<GroupItem> groupList = new ArrayList<>();
        // A view model list may still be null; the copies turn that into an empty list and give
        // the ArrayList type that putParcelableArrayListExtra needs.
        if (viewModel.getDeptrList().getValue() != null) {
            departmentList.addAll(viewModel.getDeptrList().getValue());
        }
        if (viewModel.getClassList().getValue() != null)
            classList.addAll(viewModel.getClassList().getValue());
        if (viewModel.getGroupList().getValue() != null)
            groupList.addAll(viewModel.getGroupList().getValue());
        // An item counts as chosen when the group itself or any of its child items is checked;
        // nothing chosen in any category shows a toast and keeps the screen open.
        if (!checkSelect(departmentList) && !checkSelect(classList) && !checkSelect(groupList)) {
            AppToast.showToast(R.string.notice_no_receiver);
            return;
        }
        //某一类全部选中且有对应权限时，显示该类的全选名称
        StringBuilder sb = new StringBuilder();

        // All-category labels come first, in class, department, group order, and only when the
        // user holds that category's right and checkGroupSelect finds every group checked.
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYBJ.toString())) {
            if (checkGroupSelect(classList)) {
                sb.append(getString(R.string.notice_wb_all_class));
                sb.append(",");
            }
        }
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYBM.toString())) {
            if (checkGroupSelect(departmentList)) {
                sb.append(getString(R.string.notice_wb_all_depat));
                sb.append(",");
            }
        }
        if (RightService.getInstance().hasRight(RightConstants.Common.TZSYST.toString())) {
            if (checkGroupSelect(groupList)) {
                sb.append(getString(R.string.notice_wb_all_group));
                sb.append(",");
            }
        }
        // Lists the individual names; appendSelector skips a category already summarized by an
        // all-label above.
        appendSelector(sb, departmentList, RightConstants.Common.TZSYBM.toString());
        appendSelector(sb, classList, RightConstants.Common.TZSYBJ.toString());
        appendSelector(sb, groupList, RightConstants.Common.TZSYST.toString());
        if (sb.length() > 0) {
            // Every append ends with a comma, so the last comma is the trailing one; for example
            // "Math,Painting," becomes "Math,Painting".
            int index = sb.lastIndexOf(",");
            if (index != -1) {
                sb.deleteCharAt(index);
            }
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_RECEIVER, sb.toString());
        intent.putParcelableArrayListExtra(EXTRA_KEY_DEPARTMENT, departmentList);
        intent.putParcelableArrayListExtra(EXTRA_KEY_CLASS, classList);
        // The full lists go back with their check flags, unchecked items included, not just the
        // chosen names.
        intent.putParcelableArrayListExtra(EXTRA_KEY_GROUP, groupList);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Appends the chosen names of one category, each followed by a comma, and returns the same
     * builder. A checked group contributes only its own name, and for an unchecked group each
     * checked child is named instead. Example without the right: Math checked, plus Art unchecked
     * with child Painting checked, gives "Math,Painting,". With the right and every group checked,
     * nothing is appended, because onSelected already added the all-label.
     */
    private StringBuilder appendSelector(StringBuilder sb, ArrayList<GroupItem> groupItemList, String rights) {
        if (RightService.getInstance().hasRight(rights)) {
            if (checkGroupSelect(groupItemList)) {

                return sb;
            }
        }
        for (GroupItem groupItem : groupItemList) {
            if (groupItem.check) {
                sb.append(groupItem.name);
                sb.append(",");
                continue;
            }
            if (groupItem.childItems != null) {
                for (GroupItem.ChildItem childItem : groupItem.childItems) {
                    if (childItem.check) {
                        sb.append(childItem.name).append(",");
                    }
                }
            }
        }

        return sb;
    }

    /**
     * True only for a non-empty list whose every group is checked; child items are not examined,
     * so fully checked children under an unchecked group still give false.
     */
    private boolean checkGroupSelect(ArrayList<GroupItem> groupItemList) {
        if (groupItemList == null || groupItemList.size() < 1)
            return false;
        for (GroupItem item : groupItemList) {
            if (!item.check)
                return false;
        }
        return true;
    }


    /**
     * Returns true as soon as a checked group is seen; otherwise flag records a checked child and
     * ends both loops. Example: one unchecked group A with children x unchecked and y checked
     * returns true, while an empty list returns false.
     */
    private boolean checkSelect(ArrayList<GroupItem> list) {
        boolean flag = false;
        for (GroupItem groupItem : list) {
            if (groupItem.check)
                return true;
            if (groupItem.childItems == null)
                continue;
            for (GroupItem.ChildItem childItem : groupItem.childItems) {
                if (childItem.check) {
                    flag = true;
                    break;
                }
            }
            if (flag)
                break;
        }
        return flag;
    }

    /**
     * Builds the three tabs in department, class, group order; KEY_TYPE tells each fragment which
     * category it edits.
     */
    private void init() {
        NoticeChooseReceiverFragment noticeChooseReceiverFragment1 = new NoticeChooseReceiverFragment();
        NoticeChooseReceiverFragment noticeChooseReceiverFragment2 = new NoticeChooseReceiverFragment();
        NoticeChooseReceiverFragment noticeChooseReceiverFragment3 = new NoticeChooseReceiverFragment();
        Bundle bundledepartment = new Bundle();
        Bundle bundleclass = new Bundle();
        Bundle bundlegroup = new Bundle();
        bundledepartment.putInt("KEY_TYPE", NoticeChooseReceiverFragment.TYPE_DEPAR);
        bundleclass.putInt("KEY_TYPE", NoticeChooseReceiverFragment.TYPE_CLASS);
        bundlegroup.putInt("KEY_TYPE", NoticeChooseReceiverFragment.TYPE_GROUP);
        noticeChooseReceiverFragment1.setArguments(bundledepartment);
        noticeChooseReceiverFragment2.setArguments(bundleclass);
        noticeChooseReceiverFragment3.setArguments(bundlegroup);
        mFragments.add(0, noticeChooseReceiverFragment1);
        mFragments.add(1, noticeChooseReceiverFragment2);
        mFragments.add(2, noticeChooseReceiverFragment3);
        tabList.add(0, getString(R.string.notice_wb_notice_department));
        tabList.add(1, getString(R.string.notice_wb_notice_class));
        tabList.add(2, getString(R.string.notice_wb_notice_group));
    }


}
