/*
 * Shows one comment row: inflates its layout into itself and exposes setters for avatar, name,
 * floor, content, time and a divider line. Empty inputs either fall back to an anonymous label or
 * clear the field, so a recycled row does not keep values from a previous comment.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * @Describe: 评论列表Item
 *
 */
public class CommentItemView extends RelativeLayout {

    private TextView mContent;
    private ImageView mLine;
    private TextView mUserName;
    private TextView mLouceng;
    private BasicImageView mUserIcon;
    private TextView mTime;
    private Context context;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this layout and are found
        // from it.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.basic_comment_title_layout, this, true);
        mUserName = (TextView) mContentView.findViewById(R.id.comment_item_user_name);
        mLouceng = (TextView) mContentView.findViewById(R.id.comment_item_louceng);
        mUserIcon = (BasicImageView) mContentView.findViewById(R.id.comment_item_user_icon);
        mContent = (TextView) mContentView.findViewById(R.id.comment_item_content);
        mTime = (TextView) mContentView.findViewById(R.id.comment_item_time);
        mLine = (ImageView) mContentView.findViewById(R.id.comment_item_line);
    }

    public void setUserIcon(String u) {
        mUserIcon.setUrl(u,100);
    }

    /**
     * A name that StringUtils.isNull treats as missing shows the anonymous string resource
     * instead.
     */
    public void setPublishName(String name) {
        if (!StringUtils.isNull(name)) {
            mUserName.setText(name);
        }else{
            mUserName.setText(R.string.basic_comment_anonymous);
        }
    }

    //评论楼层
    public void setLouceng(String lou) {
        // Empty values clear the previous text, so a reused item does not keep an old floor,
        // content or time.
        if (!StringUtils.isNull(lou)) {
            // The floor value is formatted into a string resource rather than shown raw.
            mLouceng.setText(context.getString(R.string.basic_comment_title_louceng, lou));
        } else {
            mLouceng.setText("");
        }
    }

    public void setContent(String content) {
        if (!StringUtils.isNull(content)) {
            mContent.setText(content);
        } else {
            mContent.setText("");
        }
    }

    /**
     * A non-empty time must be a decimal long, otherwise Long.parseLong throws
     * NumberFormatException; the value is shown with the pattern yyyy-MM-dd HH:mm.
     */
    public void setTime(String time) {
        if (!StringUtils.isNull(time)) {
            mTime.setText(DateUtil.timeConvert(Long.parseLong(time), "yyyy-MM-dd HH:mm"));
        } else {
            mTime.setText("");
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showLine(int show) {
        mLine.setVisibility(show);
    }

}
