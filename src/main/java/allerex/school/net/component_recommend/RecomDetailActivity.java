/*
 * Shows one recommendation: a web content view as the list header, followed by paged comments and
 * a toolbar for praise, favourite and commenting. The entity and an optional CC call id arrive in
 * the intent. Once the header page finishes loading, RecommDetailPresenter is asked for the first
 * comment page and the detail info. The getters supply paging, comment text and ids, and the
 * success callbacks keep the comment list, toolbar and entity in step so later taps act on the
 * current state. An empty list holds a placeholder comment with id -1.
 */
package allerex.school.net.component_recommend;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;

import java.util.ArrayList;
import java.util.List;

import allerex.school.net.component_recommend.adapter.RecommCommentAdapter;
import allerex.school.net.component_recommend.data.CommentResponse;
import allerex.school.net.component_recommend.data.RecommCommentResponse;
import allerex.school.net.component_recommend.data.param.CommentParam;
import allerex.school.net.component_recommend.data.param.RecommCommentParam;
import allerex.school.net.component_recommend.presenter.RecommDetailPresenter;
import allerex.school.net.component_recommend.ui.RecommContentView;
import allerex.school.net.component_recommend.view.IRecomDetailView;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicLayoutManager;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommentInputView;
import net.allerex.zaomeng.compoent_basic.view.CommentToolBar;

public class RecomDetailActivity extends BaseActivity<IRecomDetailView, RecommDetailPresenter> implements IRecomDetailView {

    @BindView(R2.id.activity_layout)
    LinearLayout mActivityLayout;
    @BindView(R2.id.comment_toolbar)
    CommentToolBar mCommentToolbar;
    @BindView(R2.id.detail_rv)
    BasicRecyclerView mDetailRv;
    @BindView(R2.id.tips_view)
    BasicTipsView mTipsView;
    @BindView(R2.id.recomm_toolbar)
    BasicToolBar mRecommToolbar;
    @BindView(R2.id.swipe_refresh_view)
    BasicSwipeRefreshView mSwipeRefreshView;
    /**
     * Copied from the entity's id in onCreate; used for the content URL and for comment paging.
     */
    private int noticeId;
    private RecomEntity recomEntity;
    private String callId;
    private RecommContentView mContentView;

    private RecommCommentAdapter mAdapter;

    /**
     * current is the page that getParam sends, and loadedPage is the last page the server
     * returned. OnLoadMore sets current to loadedPage + 1, and showComments overwrites both with
     * the page number in the response.
     */
    private int current = 1;
    private int loadedPage = 0;
    private boolean canNext;
    private int size = 20;
    private List<RecommCommentResponse.CommentBean> comments;
    private CommentInputView commentInputView;
    /**
     * Flipped by each tap on the comment button, so taps alternate between scrolling to position 1
     * and position 2.
     */
    private boolean isShowComment = false;
    /**
     * Set by the item click listener before the delete dialog opens. delCommentSuccess removes the
     * entry at curCommentPos, and getCommentId reports curCommentId.
     */
    private int curCommentPos;
    private int curCommentId;

    CommentToolBar.OnCommentToolBarListener onCommentToolBarListener = new CommentToolBar.OnCommentToolBarListener() {
        @Override
        public void commentClick() {
            if (isShowComment) {
                isShowComment = false;
                mDetailRv.smoothScrollToPosition(1);
            } else {
                isShowComment = true;
                mDetailRv.smoothScrollToPosition(2);
            }
        }

        @Override
        public void pariseClick() {
            // Praise works one way only: once the entity is marked as praised, further taps send
            // nothing.
            if (recomEntity.getIsPraiseMe() != 1) {
                presenter.parise();
            }
        }

        @Override
        public void favClick() {
            // The choice depends on the entity's collection flag, which favSuccess,
            // cancelFavSuccess and showDetail keep up to date.
            if (recomEntity.getIsCollectionMe() == 1) {
                presenter.cancelFav();
            } else {
                presenter.favRecomm();
            }
        }

        @Override
        public void toCommentInput() {
            showCommentView();
        }
    };

    CommentInputView.OnCommentListener onCommentListener = new CommentInputView.OnCommentListener() {
        @Override
        public void publishClick() {
            presenter.publishComment();
        }
    };

    BasicRvItemClickListener onLongClick = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            // Position and id are stored first because the dialog's OK action and
            // delCommentSuccess read them later.
            curCommentPos = position;
            curCommentId = comments.get(position).getId();
            // Deleting needs both the JPTJPLSC right and isMe == 1 on the comment; otherwise the
            // click does nothing.
            if (RightService.getInstance().hasRight(RightConstants.Common.JPTJPLSC.toString())) {
                if (comments.get(curCommentPos).getIsMe() == 1) {
                    tipsDialog(getString(R.string.recomm_comment_del_tips), new DelDialogControl());
                }
            }
        }
    };

    BasicSwipeRefreshView.MyRefreshListener onMyRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void OnLoadMore() {
            // Asks for the page after the last one received: if page 2 has arrived, current
            // becomes 3 and getParam sends 3.
            current = loadedPage + 1;
            presenter.getCommentList();
        }

        @Override
        public void onRefresh() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recomm_detail_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mRecommToolbar.getMyToolBar(), null);
        // The entity must be present, since its id and type are read straight away. The call id
        // may be null, and onDestroy checks for that.
        recomEntity = (RecomEntity) getIntent().getSerializableExtra("recomm_flag");
        callId = getIntent().getStringExtra("recomm_callId");
        noticeId = recomEntity.getId();
        init();

        // The comment toolbar is hidden for type "TJ", but hasRight, called from showDetail, makes
        // it visible again when the JPTJPLFB right is held.
        if (recomEntity.getNoticetype().equals("TJ")) {
            mCommentToolbar.setVisibility(View.GONE);
        }
    }

    private void init() {
        mRecommToolbar.setTitle(R.string.recomm_content_title);
        // Only pull-up loading is enabled; the onRefresh handler is empty.
        mSwipeRefreshView.setMode(BasicSwipeRefreshView.PULL_UP);
        mSwipeRefreshView.setMyRefreshListener(onMyRefreshListener);
        mSwipeRefreshView.showDirivderDecoration(true);
        commentInputView = new CommentInputView(this);
        commentInputView.setOnCommentListener(onCommentListener);

        mContentView = new RecommContentView(this);
        mContentView.setContentUrl("https://school.example/h5/appWebPage/recommend.html?id=" + noticeId);
        // Comments and detail are requested only after the header page finishes loading.
        mContentView.setOnLoadListener(new RecommContentView.OnLoadListener() {
            @Override
            public void finish() {
                presenter.getCommentList();
                //获取详情的内容， 主要为了获取当前用户是否已经收藏过了
                presenter.getDetailInfo();
            }
        });

        // The initial praise and comment counts come from the entity in the intent; the favourite
        // state is set later by showDetail.
        mCommentToolbar.isLike(recomEntity.getIsPraiseMe() == 1 ? true : false, recomEntity.getPraise());
        mCommentToolbar.commentNum(recomEntity.getCommentinfos());
        mCommentToolbar.setOnCommentToolListener(onCommentToolBarListener);

        mDetailRv.addHeaderView(mContentView);
        mDetailRv.setLayoutManager(new BasicLayoutManager(this, 1, false));
        // This list is handed to every adapter: showComments appends to it, and the comment
        // callbacks edit it in place.
        comments = new ArrayList<>();
    }

    private void showCommentView() {
        commentInputView.showAtLocation(mActivityLayout, Gravity.BOTTOM, 0, 0);
        commentInputView.popupInputMethodWindow();
        // When the popup closes, the toolbar shows the typed draft, or the hint when the draft is
        // blank. For example, "  " trims to empty, so the hint is shown.
        commentInputView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String comment = commentInputView.getEditText().getText().toString().trim();
                if(StringUtils.isNull(comment)) {
                    comment = getString(R.string.basic_comment_hint);
                }
                mCommentToolbar.setText(comment);
            }
        });
    }

    @Override
    public RecommCommentParam getParam() {
        return new RecommCommentParam(current, noticeId, size);
    }

    @Override
    public void showComments(RecommCommentResponse.CommentPage result) {
        // Paging follows the response: a response for page 3 sets current and loadedPage to 3, so
        // the next load-more asks for page 4.
        current = result.getCurrent();
        loadedPage = current;
        canNext = result.isNext();
        mSwipeRefreshView.onRefreshComplete();
        if (!canNext) {
            mSwipeRefreshView.setTextInLastPage();
        }
        // Records are appended rather than replaced, because each load-more brings the following
        // page.
        comments.addAll(result.getRecords());
        setTipsView(mTipsView, BasicTipsView.NORMAL, mDetailRv);
        // The id -1 placeholder is added only when page 1 comes back empty. commentSuccess and
        // delCommentSuccess recognise it by that id.
        if (current == 1 && CollUtils.isNull(result.getRecords())) {
            mContentView.isEmpty(true);
            //没有评论时放一个id为-1的占位数据
            RecommCommentResponse.CommentBean commentBean = new RecommCommentResponse.CommentBean();
            commentBean.setId(-1);
            comments.add(commentBean);
        } else {
            mContentView.isEmpty(false);
        }
        // The first response builds the adapter; later pages reuse it and only notify the change.
        if (mAdapter == null) {
            mAdapter = new RecommCommentAdapter(this);
            mAdapter.setCommentBeans(comments);
            mAdapter.setOnItemClick(onLongClick);
            mSwipeRefreshView.setAdapter(mAdapter, mDetailRv);
        } else {
            mSwipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public int getCommentId() {
        return curCommentId;
    }

    @Override
    public void commentSuccess(CommentResponse result) {
        commentInputView.hideInputMethod();
        // The placeholder, if present, is the only entry, so it is cleared before the new comment
        // is added.
        if (!comments.isEmpty() && comments.get(0).getId() == -1) {
            comments.clear();
        }
        mContentView.isEmpty(false);
        comments.add(result.data);
        // A new adapter is built and attached instead of notifying the old one.
        mAdapter = new RecommCommentAdapter(this);
        mAdapter.setCommentBeans(comments);
        mAdapter.setOnItemClick(onLongClick);
        mSwipeRefreshView.setAdapter(mAdapter, mDetailRv);
        commentInputView.clearText();
        // Scrolls to the comment just added, which is now the last entry.
        mDetailRv.smoothScrollToPosition(comments.size() - 1);
        // The toolbar and the shared preference both read the count before setCommentinfos runs.
        // Each therefore gets old + 1: with 4 comments, all three become 5.
        mCommentToolbar.commentNum(recomEntity.getCommentinfos() + 1);
        AppSharPre.put(this, "comment_num_flag", recomEntity.getCommentinfos() + 1);
        recomEntity.setCommentinfos(recomEntity.getCommentinfos() + 1);
    }

    @Override
    public CommentParam getCommentInfo() {
        return new CommentParam(commentInputView.getText(), recomEntity.getId());
    }

    @Override
    public void delCommentSuccess() {
        // When removing the comment empties the list, the id -1 placeholder is put back and the
        // header is marked empty.
        comments.remove(curCommentPos);
        if (comments.size() == 0) {
            RecommCommentResponse.CommentBean commentBean = new RecommCommentResponse.CommentBean();
            commentBean.setId(-1);
            comments.add(commentBean);
            mContentView.isEmpty(true);
        }
        mAdapter = new RecommCommentAdapter(this);
        mAdapter.setCommentBeans(comments);
        mAdapter.setOnItemClick(onLongClick);
        mSwipeRefreshView.setAdapter(mAdapter, mDetailRv);
        mDetailRv.smoothScrollToPosition(comments.size() - 1);
        // Same order as commentSuccess: the toolbar and the preference read the old count minus 1,
        // and then the entity is updated.
        mCommentToolbar.commentNum(recomEntity.getCommentinfos() - 1);
        AppSharPre.put(this, "comment_num_flag", recomEntity.getCommentinfos() - 1);
        recomEntity.setCommentinfos(recomEntity.getCommentinfos() - 1);
    }

    @Override
    public void pariseSuccess() {
        // The toolbar and the shared preference get praise + 1; the entity is marked praised so a
        // second tap sends nothing.
        mCommentToolbar.isLike(true, recomEntity.getPraise() + 1);
        AppSharPre.put(this, "comment_praise_flag", recomEntity.getPraise() + 1);
        recomEntity.setIsPraiseMe(1);
    }

    @Override
    public void favSuccess() {
        AppToast.showToast(R.string.recomm_fav_success);
        mCommentToolbar.setIsFav(true);
        recomEntity.setIsCollectionMe(1); //同步本地的收藏状态, 否则再次点击时仍按未收藏处理
    }

    @Override
    public void cancelFavSuccess() {
        AppToast.showToast(R.string.recomm_cancel_fav_success);
        mCommentToolbar.setIsFav(false);
        // Resetting the flag makes the next favourite tap call favRecomm again.
        recomEntity.setIsCollectionMe(0);
    }

    @Override
    public int getId() {
        return recomEntity.getId();
    }

    @Override
    public void showDetail(RecomEntity recomEntity) {//网络请求返回结果后的回调, 主要用来取值判断是否有收藏
        // Only the collection flag is copied from the fetched entity; the praise and comment
        // values stay as they came in the intent.
        this.recomEntity.setIsCollectionMe(recomEntity.getIsCollectionMe());
        mCommentToolbar.setIsFav(recomEntity.getIsCollectionMe() == 1 ? true : false);
        hasRight();
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, BasicTipsView.LOADING, mDetailRv);
    }

    @Override
    public void tips(String msg) {
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, BasicTipsView.ERROR, mDetailRv);
    }

    /**
     * Confirmation dialog for deleting one's own comment. OK asks the presenter to delete it, and
     * the presenter can read its id through getCommentId.
     */
    class DelDialogControl extends BaseDialogControl {
        @Override
        public void okBtnAction() {
            super.okBtnAction();
            presenter.delComment();
        }

        @Override
        public boolean isShowCancelBtn() {
            return true;
        }

        @Override
        public boolean isShowOkBtn() {
            return true;
        }
    }

    /**
     * Only ever makes the toolbar visible, and only when the JPTJPLFB right is held; it never
     * hides it.
     */
    private void hasRight() {
        if (RightService.getInstance().hasRight(RightConstants.Common.JPTJPLFB.toString())) {
            mCommentToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RecommDetailPresenter createPresenter() {
        return new RecommDetailPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Completes the call that ComponentRecomm's item action left open when it returned true.
        if (!StringUtils.isNull(callId)) {
            CC.sendCCResult(callId, CCResult.success());
        }
    }
}
