/*
 * Lists the members of one department, class or community so one can be picked as a chat contact.
 * The caller passes contact_type (1 department, 2 class, 3 community) and a title; the type is
 * exposed through getCurrentType, and after presenter.start the group list comes back through the
 * matching init*Menus method. That method fills the drop-down, selects the first group and asks
 * the presenter for its members. Member lists arrive through initUserList and are posted to a
 * handler, which gives each member an index letter, sorts them and binds them to the adapter and
 * side bar. Picking another group or typing in the search box starts a new presenter query, and
 * tapping a member opens IMDetailActivity.
 */
package net.allerex.zaomeng.component_user.module.im;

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
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.common.IndexPinyinComparator;
import net.allerex.zaomeng.component_user.common.PinyinComparator;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;
import net.allerex.zaomeng.component_user.presenter.ContactPresenter;
import net.allerex.zaomeng.component_user.view.IContactView;

/**
 * 选择人员
 */
public class IMContactActivity extends BaseActivity<IContactView, ContactPresenter> implements IContactView {
    private static final String TAG = IMContactActivity.class.getSimpleName();
    private IMContactAdapter mAdatper = null;
    /**
     * Shared with the adapter: the handler clears and refills this same list, so the adapter,
     * built once around it, sees new data through notifyDataSetChanged.
     */
    private List<UserInfoBean> userInfos = new ArrayList<>();
    /**
     * Page name passed to the analytics page start and end calls.
     */
    private final String tag = IMContactActivity.class.getSimpleName();

    @BindView(R2.id.toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.lv_contact)
    BasicRecyclerView mListView;
    @BindView(R2.id.text_tips)
    BasicTipsView mTipsView;
    @BindView(R2.id.search_text)
    BasicSearchEditText mSearchText;
    @BindView(R2.id.sidrbar)
    SideBar mSidebar;
    @BindView(R2.id.dialog)
    TextView mTipsDialog;
    @BindView(R2.id.user_layout)
    FrameLayout mUserLayout;
    @BindView(R2.id.drop_recycler)
    BasicDropDownMenu dropMenus;
    @BindView(R2.id.drop_menu_layout)
    LinearLayout mDropMenuLayout;
    @BindView(R2.id.seach_layout)
    LinearLayout mSearchView;

    /**
     * Member lists reach the view through this handler, so list updates run as messages on the
     * handler's thread instead of inside the presenter callback.
     */
    private MyHandler myHandler = new MyHandler(this);
    private int type;//1部门，2班级，3社团
    /**
     * Only the list that matches type is ever filled; the drop-down listener indexes into it by
     * position.
     */
    private List<DeptEntity> departs;
    private List<ClassesEntity> classes;
    private List<GroupEntity> shetuans;
    private String title;
    private String menuText;
    /**
     * Name of the selected class, sent on to the detail screen; it stays null unless type is 2.
     */
    private String clazzName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.user_im_contact_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
        type = getIntent().getIntExtra("contact_type", 0);
        title = getIntent().getStringExtra("contact_title");
        mToolbar.setTitle(title);
        // Called last so type and title are already set before any presenter callback can arrive.
        presenter.start();
    }

    private void init() {
        mSidebar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        mSidebar.setTextView(mTipsDialog);
        mSidebar.setTextSize(R.dimen.basic_dimen_12sp);
        dropMenus.setAnchorView(mDropMenuLayout);
        dropMenus.setMenuIcon(R.mipmap.user_contact_up_icon, R.mipmap.user_contact_down_icon);
        dropMenus.setMenuTextColor(R.color.basic_green);
        dropMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An id of 0 is sent as an empty string: a department with id 0 gives
                // searchById(""), one with id 12 gives searchById("12").
                String targetId = "";
                switch (type) {
                    case 3:
                        menuText = shetuans.get(position).getName();
                        if (shetuans.get(position).getCommunityId() != 0) {
                            targetId = shetuans.get(position).getCommunityId() + "";
                        }
                        presenter.searchById(targetId);
                        break;
                    case 1:
                        long did = departs.get(position).getId();
                        if (did != 0) {
                            targetId = did + "";
                        }
                        menuText = departs.get(position).getName();
                        presenter.searchById(targetId);
                        break;
                    // The class case also records clazzName so the detail screen gets the chosen
                    // class.
                    case 2:
                        if (classes.get(position).getId() != 0) {
                            targetId = classes.get(position).getId() + "";
                        }
                        presenter.searchById(targetId);
                        clazzName = classes.get(position).getClassname();
                        menuText = clazzName;
                        break;
                }
            }
        });
    }

    private class MyHandler extends BasicHandler<IMContactActivity> {
        public MyHandler(IMContactActivity o) {
            super(o);
        }

        @Override
        public void handleMessage(IMContactActivity activity, Message msg) {
            super.handleMessage(activity, msg);
            if (activity == null)
                return;
            Bundle bundle = msg.getData();
            // The member list that initUserList stored under "DATA".
            List<UserInfoBean> data = (List<UserInfoBean>) bundle.getSerializable("DATA");
            activity.userInfos.clear();
            activity.userInfos.addAll(data);
            // The menu label shows the group name and the member count, for example "name(25)".
            dropMenus.setMenuText(menuText + "(" + userInfos.size() + ")");
            // An empty list shows the empty tip and leaves the index bar and adapter as they were.
            if (userInfos == null || userInfos.size() == 0) {
                setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
                return;
            }
            ArrayList<String> index = new ArrayList<>();
            String letter;
            /**
             * 转换为拼音，索引
             */
            setTipsView(mTipsView, BasicTipsView.NORMAL, mUserLayout);
            for (UserInfoBean bean : userInfos) {
                // The pinyin field ends up holding only the index letter: the full pinyin is set
                // first, then overwritten with its uppercase first character, or with "#" when
                // that character is not A–Z. A name whose pinyin starts with "z" gets "Z".
                letter = PinyinUtils.getPingYin(bean.getName().toString());
                bean.setPinyin(letter);
                letter = letter.substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]")) {
                    bean.setPinyin(letter.toUpperCase());
                    // Each letter goes into the side index once, however many members share it.
                    if (!index.contains(letter)) {
                        index.add(letter);
                    }
                } else {
                    bean.setPinyin("#");
                    if (!index.contains("#")) {
                        index.add("#");
                    }
                }
            }
            // Members are sorted by their stored letter and the index by its own comparator, so
            // side-bar letters match the adapter's sections.
            Collections.sort(userInfos, new PinyinComparator());
            Collections.sort(index, new IndexPinyinComparator());
            mSidebar.setIndexText(index);
            // The adapter and layout manager are created with the first non-empty list; later
            // lists only trigger a refresh.
            if (mAdatper == null) {
                mAdatper = new IMContactAdapter(IMContactActivity.this, userInfos);
                mAdatper.setOnRvItemClickListener(onRvItemClick);
                mListView.setLayoutManager(new LinearLayoutManager(IMContactActivity.this));
                mListView.setAdapter(mAdatper);
            } else {
                mAdatper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCurrentType() {
        return type;
    }

    @Override
    public void initDepartMenus(List<DeptEntity> departs) {
        // Any previous list is emptied before the field is pointed at the new one.
        if (!CollUtils.isNull(this.departs)) {
            this.departs.clear();
        }
        this.departs = departs;
        // With no departments there is no member query and no search listener, so the screen stays
        // on the empty tip.
        if (departs == null || departs.size() == 0) {
            dropMenus.setMenuText(getString(R.string.user_im_hint_no_depart));
            setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
            return;
        }
        dropMenus.setLists(departs, getItemText);
        dropMenus.setMenuText(departs.get(0).getName());
        menuText = departs.get(0).getName();
        // The search watcher is attached only once a non-empty group list has arrived, so typing
        // before then sends no query.
        mSearchText.addTextChangedListener(watcher);
        String targetId = "";
        if (departs.get(0).getId() != 0) {
            targetId = departs.get(0).getId() + "";
        }
        presenter.searchById(targetId);
    }

    @Override
    public void initClassMenus(List<ClassesEntity> classes) {
        if (!CollUtils.isNull(this.classes)) {
            this.classes.clear();
        }
        this.classes = classes;
        // The class variant follows the department flow and also sets clazzName to the first
        // class.
        if (this.classes == null || this.classes.size() == 0) {
            dropMenus.setMenuText(getString(R.string.user_im_hint_no_class));
            setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
            return;
        }
        dropMenus.setLists(this.classes, getItemText);
        dropMenus.setMenuText(this.classes.get(0).getClassname());
        menuText = this.classes.get(0).getClassname();
        mSearchText.addTextChangedListener(watcher);
        clazzName = this.classes.get(0).getClassname();
        String targetId = "";
        if (this.classes.get(0).getId() != 0) {
            targetId = this.classes.get(0).getId() + "";
        }
        presenter.searchById(targetId);
    }

    @Override
    public void initGroupMenus(List<GroupEntity> shetuans) {
        if (!CollUtils.isNull(this.shetuans)) {
            this.shetuans.clear();
        }
        this.shetuans = shetuans;
        // Communities are identified by getCommunityId rather than a row id.
        if (this.shetuans == null || this.shetuans.size() == 0) {
            dropMenus.setMenuText(getString(R.string.user_im_hint_no_shetuan));
            setTipsView(mTipsView, BasicTipsView.EMPTY, mUserLayout);
            return;
        }
        dropMenus.setLists(this.shetuans, getItemText);
        dropMenus.setMenuText(this.shetuans.get(0).getName());
        menuText = this.shetuans.get(0).getName();
        mSearchText.addTextChangedListener(watcher);
        String targetId = "";
        if (this.shetuans.get(0).getCommunityId() != 0) {
            targetId = this.shetuans.get(0).getCommunityId() + "";
        }
        presenter.searchById(targetId);
    }

    @Override
    public void initUserList(List<UserInfoBean> user) {
        // The list is cast to Serializable for the Bundle, so the presenter must hand in a
        // serializable list such as an ArrayList.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", (Serializable) user);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    @Override
    public void tips(String msg) {

    }

    @Override
    public void hiddenSearchBar() {
        // The field and its container are both hidden so no empty search row remains.
        mSearchText.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, BasicTipsView.LOADING, mUserLayout);
    }

    SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            if (mAdatper == null) {
                return;
            }
            // The adapter maps the letter's first character to the first row of that section; -1
            // means no member has that letter, so nothing scrolls.
            int position = mAdatper.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mListView.smoothScrollToPosition(position);
            }
        }
    };
    BasicRvItemClickListener onRvItemClick = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // position indexes userInfos, which is the adapter's list in sorted order.
            AppLog.d(TAG, userInfos.get(position).getName());
            Intent intent = new Intent(IMContactActivity.this, IMDetailActivity.class);
            intent.putExtra("user_bean", (Serializable) userInfos.get(position));
            // clazzName is null unless the screen shows classes.
            intent.putExtra("class_name", clazzName);
            intent.putExtra("user_type", type);
            startActivity(intent);
        }
    };

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag); // 保证 onPageEnd 在onPause
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下拉适配器转换为文字
     */
    private BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object obj) {
            // Any other object type yields null as the drop-down text.
            String itemText = null;
            if (obj instanceof ClassesEntity) {
                itemText = ((ClassesEntity) obj).getClassname();
            } else if (obj instanceof DeptEntity) {
                itemText = ((DeptEntity) obj).getName();
            } else if (obj instanceof GroupEntity) {
                itemText = ((GroupEntity) obj).getName();
            }
            return itemText;
        }
    };

    /**
     * 输入框查询
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit sends the full current text to the presenter, including an empty string
            // once the field is cleared.
            presenter.search(mSearchText.getText().toString());
        }
    };
}
