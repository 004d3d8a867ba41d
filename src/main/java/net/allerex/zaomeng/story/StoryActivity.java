/*
 * Hosts the story section's main screen: a toolbar titled from the WorkBeachEntity passed in,
 * three tabs of opus fragments, a publish button and an overflow menu. Teachers and other users
 * get different menus and publish flows, chosen each time by Utils.isTeacher(). Tab positions, the
 * fragment list order and the indexes later used to fetch fragments back from the FragmentManager
 * all assume the same order: subject, news, best. Rights from RightService gate publishing, and
 * time on the page is reported to MobclickAgent between onResume and onPause.
 */
package net.allerex.zaomeng.story;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.media.AudioRecordActivity;
import net.allerex.zaomeng.compoent_basic.media.VideoRecordActivity;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.compoent_basic.view.quick.ActionItem;
import net.allerex.zaomeng.compoent_basic.view.quick.QuickAction;
import net.allerex.zaomeng.story.fragment.StoryOpusBestFragment;
import net.allerex.zaomeng.story.fragment.StoryOpusNewsFragment;
import net.allerex.zaomeng.story.fragment.StoryOpusSubjectFragment;
import net.allerex.zaomeng.story.student.StoryPublishActivity;
import net.allerex.zaomeng.story.student.StorySelectFileActivity;
import net.allerex.zaomeng.story.teacher.StoryPublishSubjectActivity;

public class StoryActivity extends BaseActivity {
    /**
     * ButterKnife binds these fields by R2 ids, which can be used as annotation values;
     * StoryActivity_ViewBinding assigns them when ButterKnife.bind runs in onCreate, so they are
     * null before that call.
     */
    @BindView(R2.id.story_toolbar)
    BasicToolBar mStoryToolbar;
    @BindView(R2.id.story_tab_layout)
    TabLayoutView mTabView;
    @BindView(R2.id.story_publish_button)
    ImageView mPublishBtn;
    /*
     * 作品圈入口model类
     */
    private WorkBeachEntity workBeachEntity;

    /**
     * Bottom publish menu for non-teachers; a new Dialog replaces it on every publish tap, and the
     * menu click handler dismisses it.
     */
    private Dialog mMenuDialog;

    /*quickAction*/
    protected QuickAction mItemClickQuickAction = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity);
        // Binding must come before any use of the annotated views, including the toolbar on the
        // next line.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mStoryToolbar.getMyToolBar(), null);

        // The open_flag extra must carry a WorkBeachEntity (ComponentStory's open_component action
        // puts one there); without it, getName on the next line throws NullPointerException.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mStoryToolbar.setTitle(workBeachEntity.getName());
        init();

    }


    private void init() {
        // Built first so that mItemClickQuickAction already exists when onRightClick later shows
        // it.
        initPop();
        /**设置老师还是家长*/
        mPublishBtn.setBackgroundResource(Utils.isTeacher() ? R.drawable.icon_edit_teacher : R.drawable
                .story_menu_btn);
        mPublishBtn.setOnClickListener(publishClickListener);
        // The button is hidden rather than disabled for users lacking their role's publish right
        // (see hasRight); publishClickListener does not check the right again.
        if (!hasRight()) {
            mPublishBtn.setVisibility(View.GONE);
        }
        /**tabLayoutView setting*/
        mTabView.setTabView(getTitles(), getTabFragments());
        // Titles and fragments are paired by index, so getTitles and getTabFragments must list the
        // same three sections in the same order.
        mTabView.setOnTabSelectedListener(onTabSelectedListener);
        mTabView.initTabLayoutView();

        /**设置标题*/
        mStoryToolbar.setRightTitle(R.string.story_more);
        // Tapping the right-hand title opens the quick-action menu through onAppToolbarListener.
        mStoryToolbar.setAppToolBarListener(onAppToolbarListener);
    }

    /**
     * The order here fixes the tab indexes at 0 subject, 1 news, 2 best; onTabSelected and
     * onActivityResult cast fragments fetched by these positions.
     */
    public List<Fragment> getTabFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(StoryOpusSubjectFragment.newInstance());
        fragmentList.add(StoryOpusNewsFragment.newInstance());
        fragmentList.add(StoryOpusBestFragment.newInstance());
        return fragmentList;
    }

    private String[] getTitles() {
        return new String[]{getString(R.string.story_opus_subject),
                getString(R.string.story_opus_news),
                getString(R.string.story_opus_best)};
    }

    /**
     * Each time the news or best tab is selected, that fragment reloads its data. Tab 0 is not
     * reloaded here; onActivityResult refreshes it after a teacher publishes. The lookup by tab
     * position relies on the FragmentManager's list holding exactly the tab fragments in tab
     * order, otherwise the cast to the expected fragment type fails.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout
            .OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            switch (tab.getPosition()) {
                case 1:
                    ((StoryOpusNewsFragment) fragmentManager.getFragments().get(tab.getPosition())).loadData();
                    break;
                case 2:
                    ((StoryOpusBestFragment) fragmentManager.getFragments().get(tab.getPosition())).loadData();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Left click closes the screen; right click shows the quick-action menu anchored to the tapped
     * view.
     */
    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {
            mItemClickQuickAction.show(v);
        }
    };

    /**
     * 初始化POP
     */
    private void initPop() {
        // Items are added in a different order from their ids, and the click listener passes the
        // position, not actionId, so the insertion order below decides what each entry does.
        mItemClickQuickAction = new QuickAction(this, QuickAction.VERTICAL);
        if (Utils.isTeacher()) {
            ActionItem classItem = new ActionItem(1, getString(R.string.story_my_class), null);
            ActionItem searchItem = new ActionItem(2, getString(R.string.story_search), null);
            ActionItem favItem = new ActionItem(3, getString(R.string.story_my_fav), null);
            classItem.setIcon(null);
            searchItem.setIcon(null);
            favItem.setIcon(null);
            // Teacher menu positions: 0 my class, 1 favourites, 2 search.
            mItemClickQuickAction.addActionItem(classItem);
            mItemClickQuickAction.addActionItem(favItem);
            mItemClickQuickAction.addActionItem(searchItem);
        } else {
            ActionItem storyItem = new ActionItem(1, getString(R.string.story_my_story), null);
            ActionItem classItem = new ActionItem(2, getString(R.string.story_class_work), null);
            ActionItem audioItem = new ActionItem(3, getString(R.string.story_my_audio), null);
            ActionItem favItem = new ActionItem(4, getString(R.string.story_my_fav), null);
            ActionItem searchItem = new ActionItem(5, getString(R.string.story_search), null);
            storyItem.setIcon(null);
            audioItem.setIcon(null);
            favItem.setIcon(null);
            classItem.setIcon(null);
            searchItem.setIcon(null);
            // Student menu positions: 0 my story, 1 my audio, 2 class work, 3 favourites, 4
            // search.
            mItemClickQuickAction.addActionItem(storyItem);
            mItemClickQuickAction.addActionItem(audioItem);
            mItemClickQuickAction.addActionItem(classItem);
            mItemClickQuickAction.addActionItem(favItem);
            mItemClickQuickAction.addActionItem(searchItem);
        }
        mItemClickQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Passing pos instead of actionId means reordering the addActionItem calls changes
                // which screen each entry opens.
                StoryActivity.this.toChooseView(pos);
                mItemClickQuickAction.dismiss();
            }
        });

    }

    /**
     * Maps a menu position to a screen by role. Example: a student tapping my audio (position 1)
     * opens StorySelectFileActivity with file_from 2, while a teacher's position 1 is favourites
     * and goes to toFav.
     */
    private void toChooseView(int pos) {
        switch (pos) {
            case 0:
                Intent intent = new Intent(StoryActivity.this, StoryListActivity.class);
                if (Utils.isTeacher()) {
                    intent.putExtra("type_flag", StoryListActivity.TYPE_MY_TEACHER_CLASS);
                } else {
                    intent.putExtra("type_flag", StoryListActivity.TYPE_MY_STORY);
                }
                startActivity(intent);
                break;
            case 1:
                if (Utils.isTeacher()) {
                    toFav();
                } else {
                    Intent intent1 = new Intent(StoryActivity.this, StorySelectFileActivity.class);
                    // The value 2 marks this audio-list entry, while the publish dialog's file
                    // option sends 1.
                    intent1.putExtra("file_from", "2");
                    startActivity(intent1);
                }
                break;
            case 2:
                if (Utils.isTeacher()) {
                    toSearch();
                } else {
                    Intent intent2 = new Intent(StoryActivity.this, StoryListActivity.class);
                    intent2.putExtra("type_flag", StoryListActivity.TYPE_MY_CLASS);
                    startActivity(intent2);
                }
                break;
            case 3:
                if (Utils.isTeacher()) {
                    toSearch();
                } else {
                    toFav();
                }
                break;
            case 4:
                toSearch();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void toSearch() {
        startActivity(new Intent(StoryActivity.this, StorySearchActivity.class));
    }

    /**
     * 我的收藏
     */
    private void toFav() {
        Intent intent = new Intent(StoryActivity.this, StoryListActivity.class);
        intent.putExtra("type_flag", StoryListActivity.TYPE_FAV_STORY);
        startActivity(intent);
    }

    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Teachers publish a subject through an activity started for result with request code
            // 1010; other users choose a publish type from the bottom dialog.
            if (Utils.isTeacher()) {
                Intent intent = new Intent(StoryActivity.this, StoryPublishSubjectActivity.class);
                startActivityForResult(intent, 1010);
            } else {
                setDialog();
            }
        }
    };

    /**
     * ***************************************Dialog**********************************************
     */
    private void setDialog() {
        // Each tap builds a fresh dialog and reattaches the five menu listeners.
        mMenuDialog = new Dialog(this, R.style.Story_menu_style);
        LinearLayout root_view = (LinearLayout) LayoutInflater.from(this).inflate
                (R.layout.story_bottom_menu, null);
        root_view.findViewById(R.id.story_menu_write).setOnClickListener(onMenuClickListener);
        root_view.findViewById(R.id.story_menu_speak).setOnClickListener(onMenuClickListener);
        root_view.findViewById(R.id.story_menu_pai).setOnClickListener(onMenuClickListener);
        root_view.findViewById(R.id.story_menu_file).setOnClickListener(onMenuClickListener);
        root_view.findViewById(R.id.story_menu_close).setOnClickListener(onMenuClickListener);
        mMenuDialog.setContentView(root_view);

        Window dialogWindow = mMenuDialog.getWindow();
        // The window is pinned to the bottom with zero x and y offsets and stretched to the full
        // screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so getMeasuredHeight
        // returns the menu's natural content height, which becomes the window height.
        root_view.measure(0, 0);
        lp.height = root_view.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mMenuDialog.show();
    }

    /**
     * Each recognised button starts its screen and then falls through to dismiss the dialog; the
     * close button matches no branch and only dismisses.
     */
    View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.story_menu_write) {
                Intent intent = new Intent(StoryActivity.this, StoryPublishActivity.class);
                intent.putExtra("publish_flag", "type_write");
                startActivity(intent);
            } else if (v.getId() == R.id.story_menu_speak) {
                toRecordView();
            } else if (v.getId() == R.id.story_menu_pai) {
                // Video publishing also needs the GSFBSP right; without it a toast is shown and
                // the early return leaves the dialog open.
                if (!RightService.getInstance().hasRight(RightConstants.Common.GSFBSP.toString())) {
                    AppToast.showToast(R.string.story_publish_video_right);
                    return;
                }
                toVideoRecord();
            } else if (v.getId() == R.id.story_menu_file) {
                Intent intent = new Intent(StoryActivity.this, StorySelectFileActivity.class);
                intent.putExtra("publish_flag", "type_file");
                intent.putExtra("file_from", "1");
                startActivity(intent);
            }
            mMenuDialog.dismiss();
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: all of this screen's logic lives in its listeners.
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested. Because 1010 is the only request started for a result here,
        // 1011 indicates the teacher's subject publish has finished, and the subject fragment at
        // index 0 is refreshed.
        if (resultCode == 1011) {
            ((StoryOpusSubjectFragment) getSupportFragmentManager().getFragments().get(0)).update();
        }
    }

    /****************************************发布权限*******************************************/

    private boolean hasRight() {
        // Teachers need the GSZTFB right to publish and everyone else needs GSFB; the result
        // decides whether the publish button is shown.
        if (Utils.isTeacher()) {
            return RightService.getInstance().hasRight(RightConstants.Common.GSZTFB.toString());
        }
        return RightService.getInstance().hasRight(RightConstants.Common.GSFB.toString());
    }

    /**
     * 到视频
     */
    private void toVideoRecord() {
        // Opens video recording; the GSFBSP check in the menu handler runs before this is reached.
        Intent intent = new Intent(StoryActivity.this, VideoRecordActivity.class);
        startActivity(intent);
    }

    /**
     * 到录音界面
     */
    private void toRecordView() {
        // The recording name comes from the current time as formatted by DateUtil, and story_audio
        // tags the recording type for AudioRecordActivity.
        String fileName = DateUtil.getCurrentTime("ymdhms");
        Intent intent = new Intent(StoryActivity.this, AudioRecordActivity.class);
        intent.putExtra("audio_type", "story_audio");
        intent.putExtra("audio_name", fileName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end, and session resume and pause, are reported in pairs under the name
        // StoryActivity, so time on this screen is measured between onResume and onPause.
        MobclickAgent.onPageStart("StoryActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StoryActivity");
        MobclickAgent.onPause(this);
    }
}
