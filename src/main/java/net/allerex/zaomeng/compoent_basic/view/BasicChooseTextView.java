/*
 * Builds a row from an inflated layout with a title, a tips label, a content area, an arrow icon
 * and a bottom line. The content is either a read-only TextView or an EditText, chosen by the
 * chooseStyle attribute. init reads the XML attributes once to set texts, hints, visibilities and
 * background, then adds the inflated row to this LinearLayout. Later calls go through setters that
 * change the same child views, while getContent and getEditeText read the EditText.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * 通用选择跳转文本组件
 */

public class BasicChooseTextView extends LinearLayout {

    /**
     * Root of the inflated row; it is inflated with no parent and attached by addView at the end
     * of init.
     */
    private View mChooseTextView;

    private TextView mChooseTextTitle;

    private TextView mChooseTextTips;

    private TextView mChooseTextContentTv;

    /**
     * Shares text and hint with mChooseTextContentTv; chooseStyle decides which of the two is
     * visible.
     */
    private EditText mChooseTextContentEv;

    private ImageView mChooseIcon;
    private ImageView mChooseLine;


    /**
     * This constructor calls init without attributes, so the child views keep the layout defaults.
     */
    public BasicChooseTextView(Context context) {
        super(context);
        init(context, null);
    }


    public BasicChooseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        // Values come from the XML attributes; the array must be recycled, which happens after the
        // loop.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasicChooseTextView);
        mChooseTextView = LayoutInflater.from(context).inflate(R.layout.basic_choose_text_view, null);
        mChooseTextTitle = (TextView) mChooseTextView.findViewById(R.id.choose_text_title);
        mChooseTextTips = (TextView) mChooseTextView.findViewById(R.id.choose_text_tips);
        mChooseTextContentTv = (TextView) mChooseTextView.findViewById(R.id.choose_text_content_tv);
        mChooseTextContentEv = (EditText) mChooseTextView.findViewById(R.id.choose_text_content_et);
        mChooseIcon = (ImageView) mChooseTextView.findViewById(R.id.choose_text_arrow);
        mChooseLine = (ImageView) mChooseTextView.findViewById(R.id.choose_text_line);
        // getIndexCount counts only attributes that have a value, so unset attributes keep the
        // layout's defaults.
        int indexCount = typedArray.getIndexCount();
        int index;
        for (int i = 0; i < indexCount; i++) {
            index = typedArray.getIndex(i);
            if (index == R.styleable.BasicChooseTextView_basic_choosetitle) {
                // The title must be a string resource reference, since its id is passed to
                // setText(int).
                int titleres = typedArray.getResourceId(R.styleable.BasicChooseTextView_basic_choosetitle, 0);
                mChooseTextTitle.setText(titleres);
            } else if (index == R.styleable.BasicChooseTextView_basic_choosehint) {
                int hintres = typedArray.getResourceId(R.styleable.BasicChooseTextView_basic_choosehint, 0);
                // The hint goes to both content views, so it appears in whichever style is active.
                mChooseTextContentEv.setHint(hintres);
                mChooseTextContentTv.setHint(hintres);
            } else if (index == R.styleable.BasicChooseTextView_basic_showTitleText) {
                int isshow = typedArray.getInt(R.styleable.BasicChooseTextView_basic_showTitleText, 0);
                // The values map 0 to VISIBLE, 1 to INVISIBLE and 2 to GONE. An unknown value
                // leaves VISIBLE.
                int visibility = View.VISIBLE;
                switch (isshow) {
                    case 0:
                        visibility = View.VISIBLE;
                        break;
                    case 1:
                        visibility = View.INVISIBLE;
                        break;
                    case 2:
                        visibility = View.GONE;
                        break;
                    default:

                        break;
                }
                mChooseTextTitle.setVisibility(visibility);
            } else if (index == R.styleable.BasicChooseTextView_basic_showTips) {
                // The tips, arrow and line attributes below use the same 0, 1, 2 visibility
                // mapping as the title.
                int isshow = typedArray.getInt(R.styleable.BasicChooseTextView_basic_showTips, 0);
                int visibility = View.VISIBLE;
                switch (isshow) {
                    case 0:
                        visibility = View.VISIBLE;
                        break;
                    case 1:
                        visibility = View.INVISIBLE;
                        break;
                    case 2:
                        visibility = View.GONE;
                        break;
                    default:
                        break;
                }
                mChooseTextTips.setVisibility(visibility);
            } else if (index == R.styleable.BasicChooseTextView_basic_showArrow) {
                int isshow = typedArray.getInt(R.styleable.BasicChooseTextView_basic_showArrow, 0);
                int visibility = View.VISIBLE;
                switch (isshow) {
                    case 0:
                        visibility = View.VISIBLE;
                        break;
                    case 1:
                        visibility = View.INVISIBLE;
                        break;
                    case 2:
                        visibility = View.GONE;
                        break;
                    default:

                        break;
                }
                mChooseIcon.setVisibility(visibility);
            } else if
            (index == R.styleable.BasicChooseTextView_basic_showLine) {
                int isshow = typedArray.getInt(R.styleable.BasicChooseTextView_basic_showLine, 0);
                int visibility = View.VISIBLE;
                switch (isshow) {
                    case 0:
                        visibility = View.VISIBLE;
                        break;
                    case 1:
                        visibility = View.INVISIBLE;
                        break;
                    case 2:
                        visibility = View.GONE;
                        break;
                    default:

                        break;
                }
                mChooseLine.setVisibility(visibility);
            } else if
            (index == R.styleable.BasicChooseTextView_basic_chooseBgColor) {
                // The color is set on the inflated row, not on this LinearLayout.
                int bgColor = typedArray.getColor(R.styleable.BasicChooseTextView_basic_chooseBgColor, 0);
                mChooseTextView.setBackgroundColor(bgColor);
            } else if (index == R.styleable.BasicChooseTextView_basic_chooseStyle) {
                // 0 shows the TextView and hides the EditText, 1 does the reverse; any other value
                // leaves both as the layout defines them.
                int isshow = typedArray.getInt(R.styleable.BasicChooseTextView_basic_chooseStyle, 0);
                switch (isshow) {
                    case 0:
                        mChooseTextContentTv.setVisibility(VISIBLE);
                        mChooseTextContentEv.setVisibility(GONE);
                        break;
                    case 1:
                        mChooseTextContentTv.setVisibility(GONE);
                        mChooseTextContentEv.setVisibility(VISIBLE);
                        break;
                }

            }
        }
        // Added after all attributes are applied; because the row was inflated with a null parent,
        // addView gives it default LinearLayout params.
        addView(mChooseTextView);
        typedArray.recycle();
    }


    /**
     * 设置文本内容
     */
    public void setContentText(int text) {
        // Both content views get the same text, so getContent reflects it whichever style is
        // shown; the int is a string resource id.
        mChooseTextContentTv.setText(text);
        mChooseTextContentEv.setText(text);
    }

    /**
     * 设置文本内容
     */
    public void setContentText(String text) {
        mChooseTextContentTv.setText(text);
        mChooseTextContentEv.setText(text);
    }

    /**
     * 设置输入框是否可以编辑，默认可以
     *
     * @param enable true可以 false不可以
     */
    public void disableEditext(boolean enable) {
        // Only the EditText is affected; the read-only TextView of style 0 does not change.
        mChooseTextContentEv.setEnabled(enable);

    }


    /**
     * 获取输入框内容
     */
    public String getContent() {
        // Reads only the EditText and trims it, so text set through setContentText as "  abc "
        // comes back as "abc".
        return mChooseTextContentEv.getText().toString().trim();
    }


    /**
     * 获取输入框
     */
    public EditText getEditeText() {
        // Returns the live EditText, so callers can add listeners to it or change it directly.
        return mChooseTextContentEv;
    }

    /**
     * 设置标题
     */
    public void setTextTitle(String text) {
        mChooseTextTitle.setText(text);
    }

    /**
     * 设置标题
     */
    public void setTextTitle(int text) {
        mChooseTextTitle.setText(text);
    }

    /**
     * 设置标题显示隐藏
     */
    public void setTitleVisable(int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters
        // below.
        mChooseTextTitle.setVisibility(visibility);
    }

    /**
     * 设置提示显示隐藏
     */
    public void setTipsVisable(int visibility) {
        mChooseTextTips.setVisibility(visibility);
    }

    /**
     * 设置进入图标显示隐藏
     */
    public void setArrowVisable(int visibility) {
        mChooseIcon.setVisibility(visibility);
    }
    /**
     * 设置底部线条显示隐藏
     */
    public void setBottomLineVisable(int visibility) {
        mChooseLine.setVisibility(visibility);
    }


    public void setHint(String hint) {
        // Unlike the hint attribute, this sets only the EditText hint, and the TextView keeps its
        // old hint.
        mChooseTextContentEv.setHint(hint);
    }

    /**
     * The int is a string resource id and, as above, reaches only the EditText.
     */
    public void setHint(int hintId) {
        mChooseTextContentEv.setHint(hintId);
    }
}
