/*
 * Shows the contacts of one entry picked from a department, class or group drop-down, with name
 * search and a letter side index. The presenter fills the menu through one of the init*Menus
 * callbacks; given a non-empty list, each selects the first entry and requests its users with
 * searchById, and picking another entry or typing in the search box requests again. Results reach
 * initUserList, which posts them to myHandler. There the shared userInfos list is rebuilt in
 * place, keyed by first letter, sorted and fed to the adapter and side bar. Tapping a row opens
 * IMDetailActivity for that user.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.PinyinUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSearchEditText;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.SideBar;
import net.allerex.zaomeng.module.contact.utils.IndexPinyinComparator;
import net.allerex.zaomeng.module.contact.utils.PinyinComparator;

public class IMContactActivity extends BaseActivity<IContactView, ContactPresenter> implements IContactView {

    @BindView(R.id.im_action_bar)
    BasicToolBar mToolbar;

    @BindView(R.id.contact_list_lv)
    BasicRecyclerView mListView;//联系人列表View
    @BindView(R.id.contact_choose)
    BasicDropDownMenu dropMenus;// 班级 部门 社团 下拉View
    @BindView(R.id.contact_loading)
    BasicTipsView mTipsView;// 加载  view
    @BindView(R.id.contact_user_layout)
    FrameLayout mUserLayout;// 联系人界面 最外层 view
    @BindView(R.id.contact_sidrbar)
    SideBar mSidebar; // 侧边字母View
    @BindView(R.id.contact_tips_dialog)
    TextView mTipsDialog; // 点击侧边字母 弹出 View
    @BindView(R.id.contact_name_text)
    BasicSearchEditText mSearchText; // 搜索 View
    @BindView(R.id.contact_drop_menu_layout)
    LinearLayout mDropMenuLayout;
    @BindView(R.id.searchView)
    LinearLayout mSearchView;

    /**
     * Created on the first non-empty result and reused afterwards, so later results only need
     * notifyDataSetChanged.
     */
    private IMContactAdapter mAdatper = null;
    /**
     * The same list object the adapter displays; it must be changed in place (clear, addAll,
     * sort), never reassigned, or the adapter would keep showing the old list.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();
    /**
     * Menu kind from the contact_type extra: the menu click switch treats 1 as departments, 2 as
     * classes and 3 as groups; an absent extra gives 0, which matches no case, so menu clicks then
     * do nothing.
     */
    private int type;
    /**
     * Toolbar title from the contact_title extra; hiddenSearchBar also uses it as the label in
     * front of the user count.
     */
    private String title;
    private List<DeptEntity> departs;
    private List<ClassesEntity> classes;
    private List<GroupEntity> shetuans;
    /**
     * Class name passed to IMDetailActivity; only the class menu (type 2) assigns it, so for other
     * types it stays null.
     */
    private String clazzName;

    /**
     * Page name for the analytics calls in onResume and onPause; TAG is the one used for logging.
     */
    private final String tag = IMContactActivity.class.getSimpleName();
    /**
     * Built in a field initializer with this activity as its outer, so handleMessage works on this
     * same instance.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Label of the selected menu entry; each result shows it followed by the user count in
     * brackets.
     */
    private String menuText;
    private static final String TAG = "IMContactActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though the search box is part of the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.im_contact_activity);
        // Binding must come before init() and setTitle, which both touch the bound views.
        ButterKnife.bind(this);


        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        // init() only registers listeners; the menu listener reads type at click time, so setting
        // type afterwards is fine.
        init();
        type = getIntent().getIntExtra("contact_type", 0);
        title = getIntent().getStringExtra("contact_title");
        mToolbar.setTitle(title);
        // type and title are set first, so anything the presenter reads through getCurrentType
        // during start already sees the intent value.
        presenter.start();
    }

    private void init() {

        mSidebar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        mSidebar.setTextView(mTipsDialog);
        mSidebar.setTextSize(R.dimen.basic_dimen_12sp);

        dropMenus.setAnchorView(mDropMenuLayout);
        dropMenus.setMenuIcon(R.mipmap.contact_up_icon, R.mipmap.contact_down_icon);
        dropMenus.setMenuTextColor(R.color.basic_green);
        // Position i is used as an index into the list of the current type, the same list that was
        // handed to setLists.
        dropMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (type) {
                    case 1:
                        long departID = departs.get(i).getId();
                        String tempText = "";
                        // An id of 0 is sent as an empty string and any other id as its decimal
                        // text, e.g. 12 becomes "12".
                        if (departID == 0) {
                            tempText = "";
                        } else {
                            tempText = tempText + departID;
                        }
                        // menuText is set here so the count the handler appends follows the newly
                        // chosen entry.
                        menuText = departs.get(i).getName();
                        presenter.searchById(tempText);
                        break;
                    case 2:
                        // Same id-to-text rule as the department case, written inline.
                        presenter.searchById(classes.get(i).getId() == 0 ? "" : classes.get(i).getId() + "");
                        // Remembered for the detail screen opened by a row tap.
                        clazzName = classes.get(i).getClassname();
                        menuText = clazzName;
                        break;
                    case 3:
                        menuText = shetuans.get(i).getName();
                        // Groups are keyed by their community id rather than getId, with the same
                        // rule that 0 becomes an empty string.
                        presenter.searchById(shetuans.get(i).getCommunityId() == 0 ? "" : shetuans.get(i).getCommunityId() + "");
                        break;
                }

            }
        });
    }

    @Override
    public int getCurrentType() {
        return type;
    }


    @Override
    public void initDepartMenus(List<DeptEntity> deptEntities) {
        // The previous list is emptied before the field is replaced; the isNull check covers the
        // first call, when departs is not yet set.
        if (!CollUtils.isNull(departs)) {
            departs.clear();
        }
        departs = deptEntities;
        // A null or empty list shows the empty tip (EMPTY, the same state used when no users
        // come back), and no search is started.
        if (departs == null || departs.size() == 0) {
            dropMenus.setMenuText(getString(R.string.im_hint_no_depart));
            setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
        } else {
            // The first entry is preselected: its name labels the menu and its id starts the first
            // search, e.g. id 0 searches with an empty string.
            dropMenus.setLists(departs, getItemText);
            dropMenus.setMenuText(departs.get(0).getName());
            menuText=departs.get(0).getName();
            // Search typing is wired only once a non-empty menu exists, so with no entries the
            // search box never triggers a search.
            mSearchText.addTextChangedListener(watcher);
            String tempText = "";
            long departID = departs.get(0).getId();
            if (departID != 0) {
                tempText = tempText + departID;
            }
            presenter.searchById(tempText);
        }
    }

    @Override
    public void initClassMenus(List<ClassesEntity> classesEntities) {
        if (!CollUtils.isNull(classes)) {
            classes.clear();
        }
        classes = classesEntities;
        if (classes == null || classes.size() == 0) {
            dropMenus.setMenuText(getString(R.string.im_hint_no_class));
            setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
        } else {
            dropMenus.setLists(classes, getItemText);
            dropMenus.setMenuText(classes.get(0).getClassname());
            menuText=classes.get(0).getClassname();
            mSearchText.addTextChangedListener(watcher);
            clazzName = classes.get(0).getClassname();
            String tempText = "";
            long classID = classes.get(0).getId();
            if (classID != 0) {
                tempText = tempText + classID;
            }
            presenter.searchById(tempText);
        }
    }

    @Override
    public void initGroupMenus(List<GroupEntity> groupEntities) {
        if (!CollUtils.isNull(shetuans)) {
            shetuans.clear();
        }
        shetuans = groupEntities;
        if (shetuans == null || shetuans.size() == 0) {
            dropMenus.setMenuText(getString(R.string.im_hint_no_shetuan));
            setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
        } else {
            dropMenus.setLists(shetuans, getItemText);
            dropMenus.setMenuText(shetuans.get(0).getName());
            menuText=shetuans.get(0).getName();
            mSearchText.addTextChangedListener(watcher);
            String tempText = "";
            int commID = shetuans.get(0).getCommunityId();
            if (commID != 0) {
                tempText = tempText + commID;
            }
            presenter.searchById(tempText);
        }
    }

    /**
     * Scrolls the list to the first row whose key matches the touched letter.
     */
    SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // No results have been shown yet, so there is nothing to scroll.
            if (mAdatper == null) {
                return;
            }
            char target = s.charAt(0);
            // getPositionForSection returns -1 when no row has that key, and the scroll is then
            // skipped.
            int index = mAdatper.getPositionForSection(target);
            if (index != -1) {
                mListView.smoothScrollToPosition(index);
            }
        }
    };

    @Override
    public void initUserList(List<UserInfoBean> resultList) {
        // The list travels in a Bundle as a Serializable, so the runtime list must implement
        // Serializable (an ArrayList does) or this cast throws ClassCastException.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", (Serializable) resultList);
        message.setData(bundle);
        // The rebuild runs later in handleMessage, not inside this call.
        myHandler.sendMessage(message);
    }

    private class MyHandler extends BasicHandler<IMContactActivity> {
        public MyHandler(IMContactActivity outer) {
            super(outer);
        }

        @Override
        public void handleMessage(IMContactActivity outer, Message message) {
            super.handleMessage(outer, message);
            if (outer == null) {
                return;
            }
            Bundle data = message.getData();
            // Reads back what initUserList stored under the same DATA key.
            List<UserInfoBean> results = (List<UserInfoBean>) data.getSerializable("DATA");
            //根据返回的数据初始化view部分
            outer.userInfos.clear();
            // Filling the shared list in place keeps the adapter pointing at current data; the
            // bare userInfos below is this same list, since outer is the enclosing activity.
            outer.userInfos.addAll(results);
            // The menu label becomes e.g. "Class 3(25)" for 25 users, or ends in "(0)" for an
            // empty result.
            dropMenus.setMenuText(menuText+"("+userInfos.size()+")");
            if (userInfos == null || userInfos.size() == 0) {
                // Empty results show the empty tip and leave the adapter and side bar untouched.
                setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
            } else {
                ArrayList<String> indexList = new ArrayList<>();
                setTipsView(mTipsView, BasicTipsView.NORMAL, mUserLayout);
                //获得汉字对应的首字母
                for (UserInfoBean mUserInfo : userInfos) {
                    // The full pinyin is computed per name and then replaced below by just its
                    // section key, so after the loop each user's pinyin holds one character.
                    String pinyin = PinyinUtils.getPingYin(mUserInfo.getName().toString());
                    mUserInfo.setPinyin(pinyin);
                    // Only the first character decides the section: a pinyin starting with "z" is
                    // keyed "Z", one starting with a digit or any other non-letter is keyed "#".
                    String letter = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (letter.matches("[A-Z]")) {
                        mUserInfo.setPinyin(letter.toUpperCase());
                        // indexList collects each distinct key once, for the side bar.
                        if (!indexList.contains(letter)) {
                            indexList.add(letter);
                        }
                    } else {
                        mUserInfo.setPinyin("#");
                        if (!indexList.contains("#")) {
                            indexList.add("#");
                        }
                    }
                }
                // Users and index letters are sorted with separate comparators; the adapter's
                // section headers depend on rows with the same key being adjacent after this sort.
                Collections.sort(userInfos, new PinyinComparator());//排序
                Collections.sort(indexList, new IndexPinyinComparator());
                mSidebar.setIndexText(indexList);

                if (mAdatper == null) {
                    // The layout manager and item click listener are set only here, once, together
                    // with the new adapter.
                    mAdatper = new IMContactAdapter(IMContactActivity.this, userInfos);
                    mAdatper.setOnRvItemClickListener(onRvItemClick);
                    mListView.setLayoutManager(new LinearLayoutManager(IMContactActivity.this));
                    mListView.setAdapter(mAdatper);

                } else {
                    mAdatper.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row, passing the user, the current class name and the
     * type.
     */
    BasicRvItemClickListener onRvItemClick = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            AppLog.d(TAG, userInfos.get(position).getName());
            Intent intent = new Intent(IMContactActivity.this, IMDetailActivity.class);
            // The position indexes userInfos, the list the adapter shows, so the tapped user is
            // the one sent.
            intent.putExtra("user_bean", (Serializable) userInfos.get(position));
            intent.putExtra("class_name", clazzName);
            intent.putExtra("user_type", type);
            startActivity(intent);
        }
    };

    @Override
    public void hiddenSearchBar() {
        // no menu to choose from: the count goes with the screen's title
        menuText = title;
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
    }

    @Override
    public void tips(String text) {

    }

    /**
     * 设置蒙版效果
     */
    @Override
    public void loading() {
        // LOADING covers the user layout while loading; EMPTY or NORMAL replaces it once the
        // results arrive.
        setTipsView(mTipsView, BasicTipsView.LOADING, mUserLayout);
    }


    /**
     * Supplies the menu label for each entity kind; any other object yields null.
     */
    private BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object entity) {
            if (entity instanceof ClassesEntity) {
                return ((ClassesEntity) entity).getClassname();
            }
            if (entity instanceof DeptEntity) {
                return ((DeptEntity) entity).getName();
            }
            if (entity instanceof GroupEntity) {
                return ((GroupEntity) entity).getName();
            }
            return null;
        }
    };


    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit, including clearing the box, sends the whole current text to
            // presenter.search.
            presenter.search(mSearchText.getText().toString());
        }
    };


    @Override
    protected ContactPresenter createPresenter() {
        // Built with this activity as its view.
        return new ContactPresenter(this);
    }


    /**
     * 统计页面 
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(this);//统计时长

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page begun in onResume, using the same tag so the two calls pair up.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
