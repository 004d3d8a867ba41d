/*
 * Shows a paged list of stories in one of six modes, chosen by an int intent extra, and lets the
 * user refresh, page, filter, open or delete stories. The activity pairs with StoryListPresenter.
 * Listeners set the shared paging and filter fields and then call the presenter. The activity
 * supplies getStoryParam and getStoryId, and the IStoryListView callbacks (showStoryList,
 * showSubjectList, delSuccess, loading, tips) update the screen. getParam turns current, the mode
 * and the filter ids into the JSON request. storyList is the single list handed to the adapter: it
 * is cleared on page 1 and appended to on later pages.
 */
package net.allerex.zaomeng.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.adapter.StoryListAdapter;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.data.response.StoryResponse;
import net.allerex.zaomeng.story.data.response.StorySubjectResponse;
import net.allerex.zaomeng.story.presenter.StoryListPresenter;
import net.allerex.zaomeng.story.teacher.StroyStatisticsActivity;
import net.allerex.zaomeng.story.ui.HSChooseView;
import net.allerex.zaomeng.story.view.IStoryListView;

public class StoryListActivity extends BaseActivity<IStoryListView, StoryListPresenter> implements IStoryListView{
    /**
     * Intent extra keys read in onCreate. TYPE_FALG carries one of the TYPE_* ints below.
     * TYPE_THEME_FALG carries a StorySubjectBean that theme mode reads. TYPE_OTHER_NAME and
     * TYPE_OTHER_STUID give the name and student id for TYPE_OTHER_STORY.
     */
    public static final String TYPE_FALG="type_flag";
    public static final String TYPE_THEME_FALG="type_theme_flag";
    public static final String TYPE_OTHER_NAME="type_other_name";
    public static final String TYPE_OTHER_STUID="type_other_stuid";

    /**
     * Mode values for TYPE_FALG. The mode picks the toolbar title, which filter views show, which
     * presenter call loads data and which fields getParam sends. Any other value, including the
     * default 0, gets no title and a request with only current and size.
     */
    public static final int TYPE_MY_STORY=1;
    public static final int TYPE_MY_CLASS=2;
    public static final int TYPE_MY_TEACHER_CLASS=3;
    public static final int TYPE_THEME_STORY=4;
    public static final int TYPE_FAV_STORY=5;
    public static final int TYPE_OTHER_STORY=6;

    /**
     * Records asked for per page, sent as "size".
     */
    private static final int PAGE_SIZE=20;
    @BindView(R.id.story_list_actionbar)
    BasicToolBar mToolbar;
    @BindView(R.id.story_list_lv)
    BasicRecyclerView mStoryLv;
    @BindView(R.id.story_list_srv)
    BasicSwipeRefreshView swipeRefreshView;
    @BindView(R.id.story_best_view)
    HSChooseView bestView;
    @BindView(R.id.story_list_tipsview)
    BasicTipsView basicTipsView;
    @BindView(R.id.story_list_class_view)
    BasicDropDownMenu mClassView;
    @BindView(R.id.story_list_subject_view)
    BasicDropDownMenu mSubjectView;
    @BindView(R.id.story_list_class_menu)
    LinearLayout mClassMenuLayout;

    private StoryListAdapter mAdapter;
    /**
     * 1-based page number sent as "current". It is reset to 1 whenever a filter changes and
     * replaced by the page the server reports in showStoryList.
     */
    private int current =1;
    /**
     * Server flag saying another page exists; OnLoadMore does nothing while it is false.
     */
    private boolean canNext;
    private int currentType;
    /**
     * True while a swipe refresh or load-more runs, so loading() leaves the list visible. Filter
     * changes set it false so the full loading view covers the list.
     */
    private boolean isPage;
    private List<StoryBean> storyList;
    private String currentAscdesc;
    /**
     * Classes offered in the class menu in teacher class mode; a menu position indexes this list
     * directly.
     */
    private List<ClassesEntity> myClass;
    private StorySubjectBean subject;
    private String otherName;
    private int otherStuId;
    /**
     * currentClassId comes from the chosen class. subjectId is empty for "all subjects", so
     * getParam then omits themeId.
     */
    private String currentClassId;
    private String subjectId;
    /**
     * Story picked by long press for deletion. getStoryId reads it, and delSuccess removes it
     * using currentPos as the adapter position.
     */
    private StoryBean curSelStory;
    private int currentPos;
    private TextView mPraiseNum,mCommentNum,mViewNum;
    private ImageView mLikeImg;
    private final String tag=StoryListActivity.class.getSimpleName();
    /**
     * Pull-to-refresh reloads from page 1. Load-more asks for the next page only when canNext says
     * one exists. Favourites use their own presenter call; every other mode uses getStoryList.
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener=new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage=true;
            current=1;
            if(currentType==TYPE_FAV_STORY) {
                presenter.getFavStoryList();
            }else {
                presenter.getStoryList();
            }
        }

        @Override
        public void OnLoadMore() {
            if(canNext) {
                isPage = true;
                // The page is advanced before the request because getParam reads current when it
                // builds it. showStoryList steps it back if that page comes back empty.
                current++;
                if(currentType==TYPE_FAV_STORY) {
                    presenter.getFavStoryList();
                }else {
                    presenter.getStoryList();
                }
            }
        }
    };
    /**
     * Switching class restarts at page 1 for the new class id and retitles the toolbar.
     */
    AdapterView.OnItemClickListener onClassMenuClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(!CollUtils.isNull(myClass)) {
                ClassesEntity classesEntity = myClass.get(position);
                if (classesEntity != null) {
                    mToolbar.setTitle(getString(R.string.story_class_list, classesEntity.getClassname()));
                    // A class id of 12, for example, is kept as the string "12".
                    currentClassId = classesEntity.getId() + "";
                    current = 1;
                    isPage = false;
                    presenter.getStoryList();
                }
            }
        }
    };
    /**
     * The chosen sort is stored for orderField, which getParam sends only for TYPE_THEME_STORY,
     * the one mode where init shows this view.
     */
    HSChooseView.OnChooseBestListener onChooseBestListener=new HSChooseView.OnChooseBestListener() {
        @Override
        public void choose(String ascDesc) {
            currentAscdesc =ascDesc;
            isPage=false;
            current=1;
            presenter.getStoryList();
        }
    };

    /**
     * Label lookup shared by both drop-down menus: class name for classes, title for subjects,
     * null for any other item.
     */
    BasicDropDownMenu.GetItemText classItem=new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object item) {
            if(item instanceof ClassesEntity){
                return ((ClassesEntity)item).getClassname();
            }
            if(item instanceof StorySubjectBean){
                return ((StorySubjectBean)item).getTitle();
            }
            return null;
        }
    };

    BasicToolBar.AppToolBarListener onToolbarListener =new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            // The right button acts only in teacher class mode, where init gives it the statistics
            // title. It passes the class currently chosen in the menu.
            if(currentType==TYPE_MY_TEACHER_CLASS){
                Intent intent=new Intent(StoryListActivity.this,StroyStatisticsActivity.class);
                intent.putExtra("choose_class_id",currentClassId);
                startActivity(intent);
            }
        }
    };

    /**
     * A tap on the like area is handled in place. A tap anywhere else opens StoryPlayActivity with
     * the whole loaded list and the tapped index. The cast requires the clicked view to be a
     * RelativeLayout.
     */
    BasicRvItemListener onStoryItemClick=new BasicRvItemListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            currentPos=position;
            RelativeLayout rootView= (RelativeLayout) view;
            mPraiseNum= rootView.findViewById(R.id.story_like);
            mLikeImg= rootView.findViewById(R.id.story_like_img);
            mCommentNum= rootView.findViewById(R.id.story_comment);
            mViewNum= rootView.findViewById(R.id.story_views);
            if(view.getId()==R.id.story_like_layout){
                storyList.get(position).isPraise();
            }else {
                Intent intent=new Intent(StoryListActivity.this,StoryPlayActivity.class);
                intent.putExtra("story_pos",position);
                // The cast holds because storyList is an ArrayList, which is Serializable; its
                // StoryBean elements must also be serializable for the extra to be written.
                intent.putExtra("story_list", (Serializable) storyList);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        // Deletion is offered only when the user holds the GSSC right and the screen shows their
        // own stories. The confirm dialog's OK button calls deleteMyStory.
        @Override
        public void OnLongItemClickListener(View view, int position) {
            currentPos=position;
            if(!RightService.getInstance().hasRight(net.allerex.zaomeng.compoent_basic.constant.RightConstants.Common.GSSC.toString())){
                return;
            }
            if(currentType==TYPE_MY_STORY){
                // Stored before the dialog, so getStoryId and delSuccess both see the same story
                // after confirmation.
                curSelStory=storyList.get(position);
                String storyTitle=curSelStory.getTitle();
                String msg=getString(R.string.story_del_story_msg,storyTitle);
                final String title=getString(R.string.story_del_tips);
                tipsDialog(msg, new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        presenter.deleteMyStory();
                    }

                    @Override
                    public String dialogTitle() {
                        return title;
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before init because init branches on currentType and uses subject and
        // otherName. The sort default is set after init but before the first load, so the first
        // request already carries it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_list_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        storyList=new ArrayList<>();
        // A missing extra gives 0, which matches no mode.
        currentType=getIntent().getIntExtra(TYPE_FALG,0);
        subject= (StorySubjectBean) getIntent().getSerializableExtra(TYPE_THEME_FALG);
        otherName=getIntent().getStringExtra(TYPE_OTHER_NAME);
        otherStuId=getIntent().getIntExtra(TYPE_OTHER_STUID,0);
        init();
        currentAscdesc ="publishTime";
        if(currentType==TYPE_FAV_STORY) {
            presenter.getFavStoryList();
        }else {
            presenter.getStoryList();
        }
    }

    /**
     * Wires the listeners and sets up the header for the current mode. In teacher class mode it
     * also requests subjects and fills the class menu, preselecting the first class. With no
     * classes it shows a tip and returns early, leaving currentClassId null and the statistics
     * title unset.
     */
    private void init(){
        bestView.setOnChooseBestListener(onChooseBestListener);
        mToolbar.setAppToolBarListener(onToolbarListener);
        mStoryLv.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        if(currentType==TYPE_MY_TEACHER_CLASS){
            mClassMenuLayout.setVisibility(View.VISIBLE);
            presenter.getSubjectList();
            mSubjectView.setMenuText("全部主题");
            mSubjectView.setAnchorView(mClassMenuLayout);
            // Holders of the GSSYBJ right get every class from getDataList; everyone else gets
            // only the classes they manage.
            if(RightService.getInstance().hasRight(net.allerex.zaomeng.compoent_basic.constant.RightConstants.Common.GSSYBJ.toString())){
                myClass = ClassService.getInstance().getDataList();
            }else{
                myClass= ClassService.getInstance().getAllManageClass();
            }
            if(CollUtils.isNull(myClass)){
                mClassView.setMenuText(getString(R.string.story_class_tips));
                return;
            }
            mClassView.setOnItemClickListener(onClassMenuClickListener);
            mClassView.setLists(myClass,classItem);
            mClassView.setMenuText(myClass.get(0).getClassname());
            mClassView.setAnchorView(mClassMenuLayout);
            // The first class is preselected here, so the initial getStoryList call in onCreate
            // already filters by it.
            currentClassId =myClass.get(0).getId()+"";
            String title=getString(R.string.story_class_list,myClass.get(0).getClassname());
            mToolbar.setTitle(title);
            mToolbar.setRightTitle(R.string.story_statistic_title);
        }else if(currentType==TYPE_MY_CLASS){
            mToolbar.setTitle(R.string.story_my_class);
        }else if(currentType==TYPE_MY_STORY){
            mToolbar.setTitle(R.string.story_my_story);
        }else if(currentType==TYPE_THEME_STORY){
            bestView.setVisibility(View.VISIBLE);
            mToolbar.setTitle(subject.getTitle());
        }else if(currentType==TYPE_FAV_STORY){
            mToolbar.setTitle(R.string.story_my_fav);
        }else if(currentType==TYPE_OTHER_STORY){
            String title=getString(R.string.story_other_story,otherName);
            mToolbar.setTitle(title);
        }
    }
    @Override
    protected StoryListPresenter createPresenter() {
        return new StoryListPresenter(this);
    }

    @Override
    public void loading() {
        // The full loading view appears only for first loads and filter changes. During swipe
        // paging the refresh view shows its own indicator.
        if(!isPage) {
            setTipsView(basicTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String error) {
        basicTipsView.setErrorMsg(error);
        setTipsView(basicTipsView,BasicTipsView.ERROR,swipeRefreshView);
    }

    @Override
    public void showStoryList(StoryResponse.StoryPageBean storyPageBean) {
        // An empty or missing page shows the empty state only on page 1. Later pages step the
        // page number back.
        if(storyPageBean==null||CollUtils.isNull(storyPageBean.getRecords())){
            swipeRefreshView.onRefreshComplete();
            if(current ==1) {
                setTipsView(basicTipsView, BasicTipsView.EMPTY,swipeRefreshView);
            }else {
                current--;
            }
            return;
        }
        // Takes the server's page number and next flag rather than trusting the local counter.
        current = storyPageBean.getCurrent();
        canNext = storyPageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        if(!canNext){
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the list and later pages append to it; after two full pages of 20,
        // storyList holds 40.
        if(current ==1){
            storyList.clear();
        }
        setTipsView(basicTipsView, BasicTipsView.NORMAL,swipeRefreshView);
        storyList.addAll(storyPageBean.getRecords());
        // The adapter is created once, on the first non-empty page, and is given storyList. Later
        // pages only notify a change, which is why storyList stays the same list object for the
        // activity's lifetime.
        if(mAdapter==null){
            mAdapter=new StoryListAdapter(this);
            mAdapter.setOnItemClickListener(onStoryItemClick);
            if(currentType==StoryListActivity.TYPE_MY_STORY) {
                mAdapter.isMyStory(true);
            }
            mAdapter.setStoryList(storyList);
            swipeRefreshView.setAdapter(mAdapter, mStoryLv);
        }else{
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecommendList(StoryResponse.StoryPageBean storyPageBean) {

    }

    @Override
    public void showSubjectList(StorySubjectResponse.SubjectPageBean data) {
        // With no subjects the menu shows a "no theme" text and gets no items.
        if(data==null||CollUtils.isNull(data.getRecords())){
            mSubjectView.setMenuText(getString(R.string.story_no_theme));
            return;
        }
        // An "all subjects" item with id -1 goes before the server's subjects
        StorySubjectBean allSubject=new StorySubjectBean();
        allSubject.setTitle(getString(R.string.story_audio_all_subject));
        allSubject.setId(-1);
        // Needs a mutable records list. Every server record is kept and shifted down by one.
        data.getRecords().add(0,allSubject);
        mSubjectView.setLists(data.getRecords(),classItem, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "all" item. Position 3, for example, is the third server
                // subject.
                StorySubjectBean subject=data.getRecords().get(position);
                mSubjectView.setMenuText(subject.getTitle());
                // The -1 id maps to an empty subjectId, so getParam leaves themeId out.
                if(subject.getId()==-1){
                    subjectId="";
                }else {
                    subjectId = subject.getId() + "";
                }
                current =1;
                isPage=false;
                presenter.getStoryList();
            }
        });
    }

    @Override
    public JsonObject getStoryParam() {
        return getParam();
    }

    @Override
    public JsonObject getRecommendParam() {
        return null;
    }

    /**
     * Every request carries current and size, and each mode then adds its own filters. For
     * example, TYPE_MY_CLASS on page 2 sends current 2, size 20, status "Y" and the user's
     * classId. Modes without a branch, favourites included, send only the paging fields.
     */
    public JsonObject getParam(){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("current", current);
        jsonObject.addProperty("size", PAGE_SIZE);
        if(currentType==TYPE_MY_STORY){
            // Own stories filter by the logged-in user's id and, unlike the class and theme modes,
            // send no status filter.
            jsonObject.addProperty("me",true);
            jsonObject.addProperty("stuId",getLoginUser().getId());
        } else if(currentType==TYPE_MY_CLASS){
            jsonObject.addProperty("status","Y");
            jsonObject.addProperty("classId",getLoginUser().getClassId());
        }else if(currentType==TYPE_MY_TEACHER_CLASS){
            jsonObject.addProperty("status","Y");
            jsonObject.addProperty("classId",currentClassId);
            if(!StringUtils.isNull(subjectId)){
                jsonObject.addProperty("themeId",subjectId);
            }
        }else if(currentType==TYPE_THEME_STORY){
            jsonObject.addProperty("status","Y");
            jsonObject.addProperty("themeId",subject.getId());
            jsonObject.addProperty("orderField", currentAscdesc);
        }else if(currentType==TYPE_OTHER_STORY){
            jsonObject.addProperty("stuId",otherStuId);
        }
        return jsonObject;
    }

    @Override
    public int getStoryId() {
        // Returns 0 when no story has been long-pressed yet.
        if(curSelStory!=null) {
            return curSelStory.getId();
        }
        return 0;
    }

    @Override
    public void delSuccess() {
        // Removes the story by object, then notifies currentPos. Both values are set in the same
        // long press, so they refer to the same row.
        storyList.remove(curSelStory);
        swipeRefreshView.notifyItemRemoved(currentPos);
    }

}
