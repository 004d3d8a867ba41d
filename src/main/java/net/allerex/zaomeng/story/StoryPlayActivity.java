/*
 * Shows one story from a list passed in the launching intent, plays it through the play view, and
 * manages that story's comment list, praise, favorite and comment publishing. User actions go
 * through listeners to the StoryPlayPresenter. The presenter reads request values back through
 * getters such as getCommentParam, publishCommentParam and getCommentId, and reports results
 * through the IStoryPlayView callbacks, which update the list, counters and icons. The fields
 * story, curPos, current and curComment are shared between those listeners and callbacks, so each
 * getter answers for the story, page or comment set last. When audio or video playback finishes,
 * the next story in the list is loaded and its comments are reloaded, until the list ends or the
 * page is finishing.
 */
package net.allerex.zaomeng.story;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.adapter.StoryCommentAdapter;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.data.entity.StoryComment;
import net.allerex.zaomeng.story.data.entity.TemptBean;
import net.allerex.zaomeng.story.data.response.CommentTemptResponse;
import net.allerex.zaomeng.story.data.response.StoryCommentResponse;
import net.allerex.zaomeng.story.player.StoryPlayAudioCheckView;
import net.allerex.zaomeng.story.player.StoryPlayView;
import net.allerex.zaomeng.story.presenter.StoryPlayPresenter;
import net.allerex.zaomeng.story.ui.CommentBar;
import net.allerex.zaomeng.story.view.IStoryPlayView;

/**
 * Serves both as the view handed to its own presenter (createPresenter passes this) and as the
 * owner of every listener below, so all presenter results come back to this class.
 */
public class StoryPlayActivity extends BaseActivity<IStoryPlayView, StoryPlayPresenter> implements IStoryPlayView {
    @BindView(R2.id.story_tool_bar)//标题栏
    BasicToolBar mToolbar;
    @BindView(R2.id.play_view)
    StoryPlayView mPlayView;
    @BindView(R2.id.recycler_view)//RecyclerView
    BasicRecyclerView mCommnetRvView;
    @BindView(R2.id.refreshView)//下拉刷新/上拉加载
    BasicSwipeRefreshView mSwipeRefreshView;
    @BindView(R2.id.comment_top_layout)//评论发布栏
    LinearLayout mCommentBaseView;
    private ImageView mCommnetIv, mFavIv, mPairseIv;//评论，课程收藏，点赞按钮
    private TextView mCommentBarNum, mToCmmentTxt;//课程评论和评论输入框
    private RelativeLayout mCommentNumLayout;
    private StoryCommentAdapter mAdapter;
    /**
     * Comment page number sent as current in getCommentParam. It is reset to 1 on refresh and for
     * each new story, raised by one on load more, and then overwritten by the page number the
     * server returns in showCommentList.
     */
    private int current = 1;
    @BindView(R2.id.tipsView)
    BasicTipsView basicTipsView;
    private StoryBean story;
    private List<StoryBean> storyBeanLists;
    private List<StoryComment> comments;//评论列表
    private CommentBar commentBar;
    private InputMethodManager imm = null;
    /**
     * Flipped by a tap on the comment count icon or layout: true makes the play view visible,
     * false hides it. It starts false, so the first tap shows the play view.
     */
    private boolean isShowComment = false;
    /**
     * Copied from the last page response. OnLoadMore does nothing while it is false, and it is
     * also false before any page has arrived.
     */
    private boolean canNext;//是否可以加载更多
    /**
     * Cache of comment templates. The presenter is asked for templates only while this list is
     * empty, and afterwards the cached list is reused.
     */
    private List<TemptBean> commentTemps;
    public static final String STORY_LIST = "story_list";
    public static final String STORY_POS = "story_pos";
    /**
     * Index into storyBeanLists of the story being shown. The finish callbacks advance it, and
     * after the last story it can equal the list size, at which point nothing more is played.
     */
    private int curPos;//当前播放位置
    /**
     * Only ever set to true, by a refresh or a load more. Once it is true, loading() no longer
     * switches the tips view to its loading state.
     */
    private boolean isPage;
    /**
     * Comment picked by the last item click. getCommentId and delCommentSuccess both read it, so a
     * confirmed delete acts on this item.
     */
    private StoryComment curComment;
    private String tag = StoryPlayActivity.class.getSimpleName();
    /**
     * Set in finish() when the page closes with a player present, so that later play-finished
     * callbacks return early instead of starting the next story.
     */
    private boolean isStop;
    private MyPhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_detail_activity);
        // Binding must follow setContentView so that the annotated views exist before mToolbar and
        // mPlayView are used below.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The intent must carry the story list under STORY_LIST and may carry a start index under
        // STORY_POS (default 0). That index must lie inside the list.
        storyBeanLists = (List<StoryBean>) getIntent().getSerializableExtra(STORY_LIST);
        curPos = getIntent().getIntExtra(STORY_POS, 0);
        story = storyBeanLists.get(curPos);
        mPlayView.setOnPlayListener(onPlayStateListener);
        mPlayView.setOnClickListener(onclick);
        mPlayView.setStory(story);
        // Created before setInitValue requests the first comment page, because showCommentList
        // fills this same list and hands it to the adapter.
        comments = new ArrayList<>();
        init();
        setInitValue();
        // The listener is kept in a field so that onDestroy can unregister the same instance with
        // LISTEN_NONE.
        TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Wires the views to the shared listeners. It must run before setInitValue, which uses
     * mPairseIv, mFavIv and mCommentBarNum, all looked up here.
     */
    private void init() {
        mToolbar.setAppToolBarListener(toolBarListener);
        mCommnetRvView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mSwipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        mSwipeRefreshView.setOnScrollChanagerListener(onScrollListener);
        mCommnetIv = findViewById(R.id.story_comment_num_icon);
        mCommentBarNum = findViewById(R.id.story_comment_num);
        mFavIv = findViewById(R.id.comment_fav_iv);
        mPairseIv = findViewById(R.id.comment_like_iv);
        mCommentBaseView = findViewById(R.id.comment_top_layout);
        mToCmmentTxt = findViewById(R.id.comment_to_publish_layout);
        mCommentNumLayout = findViewById(R.id.story_comment_num_layout);
        mCommentNumLayout.setOnClickListener(onclick);
        mToCmmentTxt.setOnClickListener(onclick);
        mCommnetIv.setOnClickListener(onclick);
        mPairseIv.setOnClickListener(onclick);
        mFavIv.setOnClickListener(onclick);
        // The video listener is registered statically on JZVideoPlayer. onPause clears it and
        // onResume sets it again.
        JZVideoPlayer.setOnPlayListener(onPlayListener);//监听视频播放状态
        commentBar = new CommentBar(this);
        commentBar.setOnSendCommentListener(onSendCommentListener);//发送监听
        commentBar.setOnDismissListener(onDismissListener);//关闭评论框
        commentTemps = new ArrayList<>();
    }

    /**
     * Resets paging to page 1, reloads comments and details for whatever story now holds, and then
     * redraws the counters, praise and favorite icons and title from it. It runs at creation and
     * each time playback moves on to the next story.
     */
    private void setInitValue() {
        current = 1;
        // getCommentParam reads story and current, so both must already hold the new values when
        // this request is made.
        presenter.requestCommentList();
        presenter.getStoryDetail();
        setCommentNum(story.getDiscussCount());
        mPlayView.setPraiseNum(story.getPraiseCount());//点赞数量
        mPairseIv.setBackgroundResource(story.isPraise() ? R.drawable.icon_praise_s : R.drawable.icon_praise_n);
        mFavIv.setBackgroundResource(story.isCollect() ? R.drawable.icon_fav_foucs : R.drawable.icon_fav);//收藏按钮
        mToolbar.setTitle(story.getTitle());
    }

    /**
     * 关闭评论框
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Closing the popup hides the soft keyboard and shows the comment bar again, which was
            // hidden when the popup opened.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mCommentBaseView.setVisibility(View.VISIBLE);
            commentBar.closeTempView();
        }
    };
    /**
     * 下拉刷新/上拉加载
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh goes back to page 1, and showCommentList clears the list when the returned
            // page is 1.
            isPage = true;
            current = 1;
            presenter.requestCommentList();
        }

        @Override
        public void OnLoadMore() {
            // Ignored when the last page reported no next page. For example, after page 3 says
            // there is no next page, further pull-ups leave current at 3.
            if (canNext) {
                isPage = true;
                current += 1;
                presenter.requestCommentList();
            }
        }
    };
    /**
     * 滚动变化
     */
    BasicSwipeRefreshView.OnScrollChanagerListener onScrollListener = new BasicSwipeRefreshView.OnScrollChanagerListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Any change in the list's scroll state closes the comment popup and restores the
            // comment bar.
            commentBar.dismiss();
            mCommentBaseView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * 评论框发送监听
     */
    CommentBar.OnSendCommentListener onSendCommentListener = new CommentBar.OnSendCommentListener() {
        @Override
        public void send() {
            presenter.comment();
        }
    };
    /**
     * Attached to the comment bar in showCommentView. With no cached templates it asks the
     * presenter, whose reply arrives in showTempList; otherwise it passes the cached list straight
     * to the bar.
     */
    CommentBar.OnTempClickListener onTempClickListener = new CommentBar.OnTempClickListener() {
        @Override
        public void click() {
            if (CollUtils.isNull(commentTemps)) {
                presenter.getCommentTemp();
            } else {
                commentBar.setValue(commentTemps);
            }
        }
    };

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            // Hides the keyboard and closes any open popup before finishing, the same steps the
            // back key takes in onKeyDown.
            commentBar.hideInputMethod();
            if (commentBar.isShowing()) {
                commentBar.dismiss();
                mCommentBaseView.setVisibility(View.VISIBLE);
            }
            finish();
        }

        @Override
        public void onMiddClick(View v) {
        }

        @Override
        public void onRightClick(View v) {
        }
    };

    /**
     * 音频播放状态监听
     */
    StoryPlayAudioCheckView.OnPlayStateListener onPlayStateListener = new StoryPlayAudioCheckView.OnPlayStateListener() {
        // Each time audio playback starts, a play count is reported to the presenter.
        @Override
        public void hasPlay() {
            presenter.setPlayNum();
        }

        // Moves on to the next story when audio ends. For example, with three stories and curPos
        // 1, it plays index 2; when index 2 ends, curPos becomes 3 and nothing further plays.
        @Override
        public void finish() {
            if (isStop) {
                return;
            }
            AppLog.d(StoryPlayActivity.class.getSimpleName(), "作品：" + story.getTitle() + "播放完毕");
            curPos += 1;
            if (curPos >= storyBeanLists.size()) {
                return;
            }
            // story is replaced before setInitValue, so the new comment request, counters and
            // title all refer to the next story.
            story = storyBeanLists.get(curPos);
            AppLog.d(StoryPlayActivity.class.getSimpleName(), "接着播放作品：" + story.getTitle());
            mPlayView.setStory(story);
            mPlayView.play();
            setInitValue();
        }
    };
    /**
     * 评论删除
     */
    BasicRvItemClickListener onItemLongClick = new BasicRvItemClickListener() {
        // Registered as the adapter's item click in showCommentList. A delete prompt appears only
        // for users holding the GSPLSC right, and only for comments whose isDelete flag is set.
        @Override
        public void OnItemClickListener(View v, int position) {
            if (RightService.getInstance().hasRight(RightConstants.Common.GSPLSC.toString())) {
                // The comment is stored before the dialog opens, so getCommentId, which the
                // presenter reads after OK, returns this item.
                curComment = comments.get(position);
                if (curComment.isDelete()) {
                    String content = curComment.getContent();
                    // Content longer than five characters is shortened for the prompt; for
                    // example, "abcdefg" becomes "abcde...".
                    if (content.length() > 5) {
                        content = content.substring(0, 5) + "...";
                    }
                    String tipsMsg = getString(R.string.story_del_tips_msg, content);
                    final String title = getString(R.string.story_del_tips);
                    tipsDialog(tipsMsg, new BaseDialogControl() {
                        @Override
                        public String dialogTitle() {
                            return title;
                        }

                        @Override
                        public void okBtnAction() {
                            super.okBtnAction();
                            // Deletion is requested only after OK is pressed, and its result
                            // arrives in delCommentSuccess.
                            presenter.deleteComment();
                        }

                        @Override
                        public boolean isShowCancelBtn() {
                            return true;
                        }
                    });
                }
            }
        }
    };
    /**
     * 视频播放监听
     */
    JZVideoPlayer.OnPlayListener onPlayListener = new JZVideoPlayer.OnPlayListener() {
        // The video counterpart of hasPlay: each time video playback starts, a play count is
        // reported to the presenter.
        @Override
        public void plaing() {
            presenter.setPlayNum();
        }

        // Follows the same advance rule as the audio finish callback, so whichever player ends
        // moves on to the next story.
        @Override
        public void finish() {
            if (isStop) {
                return;
            }
            AppLog.d(StoryPlayActivity.class.getSimpleName(), "作品：" + story.getTitle() + "播放完毕");
            curPos += 1;
            if (curPos >= storyBeanLists.size()) {
                return;
            }
            story = storyBeanLists.get(curPos);
            AppLog.d(StoryPlayActivity.class.getSimpleName(), "接着播放作品：" + story.getTitle());
            mPlayView.setStory(story);
            mPlayView.play();
            setInitValue();
        }
    };
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves every button and the play view, dispatching on the id of the
            // clicked view.
            if (view.getId() == R.id.comment_like_iv) {//点赞
                // A story that is already praised only gets a toast; praise cannot be withdrawn
                // from here.
                if (!story.isPraise()) {//未赞
                    presenter.parise();
                } else {//已点赞
                    AppToast.showToast(R.string.story_have_like_this);
                }

            } else if (view.getId() == R.id.comment_send) {//发送评论
                presenter.comment();

            } else if (view.getId() == R.id.comment_to_publish_layout) {//评论框
                // Publishing needs the GSFBPL right; without it the popup is never opened.
                if (!RightService.getInstance().hasRight(RightConstants.Common.GSFBPL.toString())) {
                    //无发布评论权限
                    AppToast.showToast(R.string.story_play_right_tips);
                    return;
                }
                showCommentView();
                // The comment bar is hidden while the popup is up, and each dismissal path sets it
                // visible again.
                mCommentBaseView.setVisibility(View.GONE);

            } else if (view.getId() == R.id.story_comment_num_icon
                    || view.getId() == R.id.story_comment_num_layout) {//评论数量
                if (isShowComment) {
                    isShowComment = false;
                    mPlayView.setVisibility(View.GONE);
                } else {
                    isShowComment = true;
                    mPlayView.setVisibility(View.VISIBLE);
                }

            } else if (view.getId() == R.id.comment_fav_iv) {//收藏按钮
                // The current collect flag chooses between adding and removing the favorite. The
                // flag itself flips only after the presenter reports success in favSuccess or
                // delFavSuccess.
                if (!story.isCollect()) {
                    presenter.favStory();
                } else {
                    presenter.delFavStory();
                }

            } else if (view.getId() == R.id.story_speaker) {//发表或朗诵者
                // Opens a story list for the speaker, passing name, student id and
                // TYPE_OTHER_STORY as extras.
                Intent intent = new Intent(StoryPlayActivity.this,StoryListActivity.class);
                intent.putExtra("type_other_name",story.getSpeaker());
                intent.putExtra("type_other_stuid",story.getStuId());
                intent.putExtra("type_flag",StoryListActivity.TYPE_OTHER_STORY);
                startActivity(intent);
            }
        }

    };

    /**
     * 展示评论模块
     */
    private void showCommentView() {
        // Anchors the popup to the bottom of the root layout, then opens the keyboard for typing.
        commentBar.setOnTempClick(onTempClickListener);
        commentBar.showAtLocation((View) findViewById(R.id.story_play_activity), Gravity.BOTTOM, 0, 0);
        commentBar.popupInputMethodWindow();
    }

    @Override
    protected StoryPlayPresenter createPresenter() {
        return new StoryPlayPresenter(this);
    }

    @Override
    public void showTempList(CommentTemptResponse.CommentTempPageBean commentTempPageBean) {
        // Replaces the cache as a whole, so repeated template requests never duplicate entries.
        commentTemps.clear();
        commentTemps.addAll(commentTempPageBean.getRecords());
        commentBar.setValue(commentTemps);
    }

    @Override
    public void showCommentList(StoryCommentResponse.CommentPageBean commentPageBean) {
        // The page number and has-next flag come from the server response and override the values
        // set by the refresh listener.
        current = commentPageBean.getCurrent();
        canNext = commentPageBean.isNext();
        mSwipeRefreshView.onRefreshComplete();//加载完毕停止下拉刷新
        if (!canNext) {
            mSwipeRefreshView.setTextInLastPage();//已加载至底部
        }
        // Non-empty records either replace the list (page 1) or are appended to it. An empty or
        // missing result leaves only a placeholder comment with id -1, which commenSuccess and
        // delCommentSuccess look for.
        if (commentPageBean != null && !CollUtils.isNull(commentPageBean.getRecords())) {
            if (current == 1) {//刷新
                comments.clear();
            }
            comments.addAll(commentPageBean.getRecords());//添加
        } else {
            comments.clear();
            StoryComment comment = new StoryComment();
            comment.setId(-1);
            comments.add(comment);
        }
        setTipsView(basicTipsView, BasicTipsView.NORMAL, mSwipeRefreshView);//gone tips
        // The adapter is created once and holds this same comments list, so later changes only
        // need a notify.
        if (mAdapter == null) {
            mAdapter = new StoryCommentAdapter(this);
            mAdapter.setCommentBeans(comments);
            mAdapter.setOnItemClick(onItemLongClick);
            mSwipeRefreshView.setAdapter(mAdapter, mCommnetRvView);
        } else {
            mSwipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void commenSuccess(StoryComment comment) {
        // A null comment still counts as sent: the bar is reset and closed with a toast, but the
        // list and the counts stay unchanged.
        if (comment == null) {
            AppToast.showToast(R.string.story_play_comment_tips);
            commentBar.sendState(CommentBar.SENDED);
            commentBar.dismiss();
            return;
        }
        // Drops the -1 placeholder before the first real comment is added, so an empty story goes
        // from one placeholder row to one comment row.
        if (comments.size() > 0 && comments.get(0).getId() == -1) {
            comments.clear();
        }
        comments.add(comment);
        mSwipeRefreshView.notifyDataSetChanged();
        // The count goes up by one on the story, in the play view and bar text, and under
        // comment_num_flag in shared preferences; for example, 4 becomes 5.
        int dicussCount = story.getDiscussCount();
        story.setDiscussCount(++dicussCount);
        setCommentNum(dicussCount);
        commentBar.sendState(CommentBar.SENDED);
        mCommnetRvView.smoothScrollToPosition(comments.size() - 1);
        AppSharPre.put(StoryPlayActivity.this, "comment_num_flag", dicussCount);
        commentBar.dismiss();//发表成功关闭评论
    }

    @Override
    public void commenHasKeyword() {
        AppToast.showToast(R.string.story_play_keyword_tips);
        // A keyword rejection marks the send as failed, and this method leaves the popup open.
        commentBar.sendState(CommentBar.SEND_FAILE);
    }

    @Override
    public void pariseSuccess() {
        // The raised count is shown and saved under comment_praise_flag, while on story only the
        // praise flag is set and its stored praise count stays as read.
        int praiseCount = story.getPraiseCount();
        mPlayView.setPraiseNum(++praiseCount);
        story.setPraise(true);
        AppSharPre.put(StoryPlayActivity.this, "comment_praise_flag", praiseCount);
        mPairseIv.setBackgroundResource(story.isPraise() ? R.drawable.icon_praise_s : R.drawable.icon_praise_n);
    }

    @Override
    public void favSuccess() {
        story.setCollect(true);
        mFavIv.setBackgroundResource(story.isCollect() ? R.drawable.icon_fav_foucs : R.drawable.icon_fav);//收藏按钮
        AppToast.showToast(R.string.story_fav_success);
        // comment_fav_flag holds 1 after a favorite is added and 2 after one is removed.
        AppSharPre.put(StoryPlayActivity.this, "comment_fav_flag", 1);
    }

    @Override
    public void delFavSuccess() {
        story.setCollect(false);
        mFavIv.setBackgroundResource(story.isCollect() ? R.drawable.icon_fav_foucs : R.drawable.icon_fav);//收藏按钮
        AppToast.showToast(R.string.story_fav_del_success);
        AppSharPre.put(StoryPlayActivity.this, "comment_fav_flag", 2);
    }

    @Override
    public void delCommentSuccess() {
        // Removes curComment by object. If the list becomes empty, the -1 placeholder is put back
        // so that the list still shows one row.
        comments.remove(curComment);
        if (CollUtils.isNull(comments)) {
            StoryComment comment = new StoryComment();
            comment.setId(-1);
            comments.add(comment);
        }
        mSwipeRefreshView.notifyDataSetChanged();
        int discussCnt = story.getDiscussCount();
        // The count goes down by one; for example, 5 becomes 4 on the story, in both counters and
        // under comment_num_flag.
        story.setDiscussCount(--discussCnt);
        setCommentNum(discussCnt);
        mCommnetRvView.smoothScrollToPosition(comments.size() - 1);
        AppSharPre.put(StoryPlayActivity.this, "comment_num_flag", discussCnt);
    }

    /**
     * Keeps the play view counter and the comment bar counter in step.
     */
    private void setCommentNum(int num) {
        mPlayView.setCommentNum(num);
        mCommentBarNum.setText(num + "");
    }

    @Override
    public void loading() {//加载中界面状态
        // The full-screen loading state appears only for loads that did not start from a refresh
        // or load more.
        if (!isPage) {
            setTipsView(basicTipsView, BasicTipsView.LOADING, mSwipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {//评论列表提示信息msg
        // Shows the presenter's message in the error state of the tips view.
        basicTipsView.setErrorMsg(msg);
        setTipsView(basicTipsView, BasicTipsView.ERROR, mSwipeRefreshView);
    }

    @Override
    public JsonObject getCommentParam() {//获取评论所需要的参数
        // Requests 20 comments per page, for the current story and page number current.
        JsonObject param = new JsonObject();
        param.addProperty("storyId", story.getId());
        param.addProperty("current", current);
        param.addProperty("size", 20);
        return param;
    }

    @Override
    public JsonObject getTempParam() {
        // Templates are always fetched as the first page of 30, separately from comment paging.
        JsonObject param = new JsonObject();
        param.addProperty("current", 1);
        param.addProperty("size", 30);
        return param;
    }

    @Override
    public JsonObject publishCommentParam() {
        JsonObject param = new JsonObject();
        param.addProperty("storyId", story.getId());
        // Built at send time from the text in the comment popup and from the current story.
        param.addProperty("content", commentBar.getContent());
        param.addProperty("bak1", getLoginUser().getLoginName());//bak1传递用户登录名
        return param;
    }

    @Override
    public int getStoryId() {
        return story.getId();
    }

    @Override
    public int getCommentId() {//评论Id，删除评论
        // Valid only after an item click has set curComment.
        return curComment.getId();
    }

    @Override
    public JsonObject getFavParam() {//收藏，取消收藏
        JsonObject param = new JsonObject();
        param.addProperty("storyId", story.getId());
        return param;
    }

    @Override
    public void onBackPressed() {
        // If the video player reports that it handled back, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unless the video player handles it, the back key closes the comment popup first and then
        // finishes the page, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回系统键
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            if (commentBar.isShowing()) {
                commentBar.dismiss();
                mCommentBaseView.setVisibility(View.VISIBLE);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the video listener that onPause cleared.
        JZVideoPlayer.setOnPlayListener(onPlayListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All video players are released whenever the page leaves the foreground, and the video
        // listener is cleared until the page resumes, so a play screen opened on top gets its own.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.setOnPlayListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // isStop is set before the audio stops, so any later play-finished callback returns early.
        // It is set only when a player exists.
        super.finish();
        if (mPlayView.getPlayer() != null) {
            isStop = true;
            mPlayView.getPlayer().stopAudio();//关闭页面后停止播放
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the call listener, and unbinds the play view's service connection when it
        // has one.
        TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mPlayView.getServiceConnection() != null) {
            unbindService(mPlayView.getServiceConnection());
        }
    }
    //来电时暂停播放，挂断后继续
    class MyPhoneStateListener extends PhoneStateListener {

        /**
         * Ringing pauses audio and idle resumes it. The off-hook state only logs, so audio paused
         * while ringing stays paused through the call.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://电话挂断
                    Log.i(tag, "[Listener]电话挂断");
                    if (mPlayView.getPlayer() != null) {
                        mPlayView.getPlayer().continuePlay();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING://等待接电话
                    Log.i(tag, "[Listener]等待接电话");
                    if (mPlayView.getPlayer() != null) {
                        mPlayView.getPlayer().pauseAudio();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                    Log.i(tag, "[Listener]通话中");
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
