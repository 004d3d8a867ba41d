/*
 * A bar with like, favorite and comment-count buttons and a tap-to-write field; each tap is routed
 * by view id to one method of the registered listener. Counts and icon states are pushed in from
 * outside through commentNum, setIsFav and isLike. Each of these picks the selected or normal icon
 * and sets it as the left compound drawable. Click handlers are attached once in init and read the
 * listener at click time, so the listener may be set or replaced after construction.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * @Describe: 发表评论的操作条
 *
 */
public class CommentToolBar extends LinearLayout implements View.OnClickListener {

    private TextView mLikeBtn; //赞
    private TextView mFavBtn; //收藏
    private TextView mCommentBtn; //评论数
    private TextView mInputLayout; //输入框布局
    private OnCommentToolBarListener commentListener; //评论点击
    private Context context;

    public static final int SEND_DISENABLE = 1;//评论按钮不可点击
    public static final int SEND_ENABLE = 2;//可点击
    public static final int SENDDING = 3;//发送中
    public static final int SENDED = 4;//发送结束

    public CommentToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentToolBar(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 初始化
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.basic_comment_tool_bar, this, true);
        mLikeBtn = (TextView) mContentView.findViewById(R.id.basic_comment_like);
        mFavBtn = (TextView) mContentView.findViewById(R.id.basic_comment_collection);
        mCommentBtn = (TextView) mContentView.findViewById(R.id.basic_comment_comment_num);
        mInputLayout = (TextView) mContentView.findViewById(R.id.basic_comment_to_publish_layout);
        setOnClickListener();
    }

    /**
     * Sets the text of the tap-to-write field; tapping that field calls toCommentInput.
     */
    public void setText(String text) {
        mInputLayout.setText(text);
    }

    /**
     * 监听设置
     */
    private void setOnClickListener() {
        mCommentBtn.setOnClickListener(this);
        mLikeBtn.setOnClickListener(this);
        mFavBtn.setOnClickListener(this);
        mInputLayout.setOnClickListener(this);
    }

    /**
     * Without a listener every tap is ignored; an id other than the four buttons matches no
     * branch.
     */
    @Override
    public void onClick(View v) {
        if (null != commentListener) {
            if (R.id.basic_comment_like == v.getId()) {
                commentListener.pariseClick();
            } else if (R.id.basic_comment_collection == v.getId()) {
                commentListener.favClick();
            } else if (R.id.basic_comment_to_publish_layout == v.getId()) {
                commentListener.toCommentInput();
            } else if (R.id.basic_comment_comment_num == v.getId()) {
                commentListener.commentClick();
            }
        }
    }

    /**
     * 评论数
     */
    public void commentNum(int num) {
        // The count view is made visible here, so it appears only after the first call.
        mCommentBtn.setVisibility(View.VISIBLE);
        mCommentBtn.setText(num + "");
        Drawable mInCommentBtnNor = ContextCompat.getDrawable(context, R.mipmap.basic_comment_information);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        mInCommentBtnNor.setBounds(0, 0, mInCommentBtnNor.getMinimumWidth(), mInCommentBtnNor.getMinimumHeight());
        mCommentBtn.setCompoundDrawables(mInCommentBtnNor, null, null, null);
    }

    /**
     * 收藏
     */
    public void setIsFav(boolean isSave) {
        Drawable mInFavBtnNor;
        if (isSave) {
            mInFavBtnNor = ContextCompat.getDrawable(context, R.mipmap.basic_comment_collection_s);
        } else {
            mInFavBtnNor = ContextCompat.getDrawable(context, R.mipmap.basic_comment_collection_n);
        }
        mInFavBtnNor.setBounds(0, 0, mInFavBtnNor.getMinimumWidth(), mInFavBtnNor.getMinimumHeight());
        mFavBtn.setCompoundDrawables(mInFavBtnNor, null, null, null);
    }

    //点赞
    public void isLike(boolean isLike, int num) {
        Drawable mInLikeBtnNor;
        if (isLike) {//点赞
            mInLikeBtnNor = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_s);
        } else {
            mInLikeBtnNor = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_n);
        }
        mLikeBtn.setText(num + "");
        mInLikeBtnNor.setBounds(0, 0, mInLikeBtnNor.getMinimumWidth(), mInLikeBtnNor.getMinimumHeight());
        mLikeBtn.setCompoundDrawables(mInLikeBtnNor, null, null, null);
    }


    /**
     * Replaces any earlier listener; null turns off every callback.
     */
    public void setOnCommentToolListener(OnCommentToolBarListener l) {
        this.commentListener = l;
    }

    public interface OnCommentToolBarListener {

        void pariseClick();//点赞

        void favClick();//收藏

        void commentClick();//评论列表

        void toCommentInput();//评论输入框
    }


}
