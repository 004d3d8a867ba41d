/*
 * Bottom popup for writing a comment: an input field, a send button that turns into a progress bar
 * while sending, and a fold-out panel of reusable comment templates. The host registers an
 * OnSendCommentListener, reads the text through getContent and sets the button through sendState.
 * Opening the template panel hides the keyboard. If no templates are stored yet, it also shows a
 * loading tip and calls OnTempClickListener, and the list later given to setValue is split into
 * pages of four in a ViewPager. Tapping a template appends its text to the input through
 * OnTempContentListener. The open and hasTemp flags are shared by the click handler, the input's
 * touch listener, closeTempView and setValue.
 */
package net.allerex.zaomeng.story.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.TemptBean;

public class CommentBar extends PopupWindow {
    /**
     * Codes taken by sendState. The text watcher switches between the first two, a send tap sets
     * SENDDING, and SENDED and SEND_FAILE are the codes for the outcome of a send.
     */
    public static final int SEND_DISENABLE = 1;
    public static final int SEND_ENABLE = 2;
    public static final int SENDDING = 3;
    public static final int SENDED = 4;
    public static final int SEND_FAILE = 5;
    private Context context;
    private StoryPagerAdapter pageAdapter = null;
    private List<View> views = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    private InputMethodManager imm = null;
    /**
     * True while the template panel is expanded. setValue only changes the tip view while this is
     * set, and a touch on the input or closeTempView resets it.
     */
    private boolean open = false;
    /**
     * Set by setValue once a non-empty list arrives and never reset here, so later openings show
     * the stored pages without calling onTempClick again.
     */
    private boolean hasTemp = false;//是否有模板
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.comment_send) {
                if (onSendCommentListener != null) {
                    // The button is swapped for the progress bar before the listener runs; with no
                    // listener the tap changes nothing.
                    sendState(SENDDING);
                    onSendCommentListener.send();
                }
            } else if (view.getId() == R.id.commnet_tmep_btn) {//模板按钮
                // Closing hides the tip and the pages, flips the arrow back and toggles the
                // keyboard up again.
                if (open) {
                    open = false;
                    mTempImg.setBackgroundResource(R.drawable.comment_icon_down);
                    mTempEmtpyTips.setVisibility(View.GONE);
                    mTempLayout.setVisibility(View.GONE);
                    popupInputMethodWindow();
                } else {
                    open = true;
                    mTempImg.setBackgroundResource(R.drawable.comment_icon_up);
                    // Only an opening with no templates stored shows the loading tip and calls
                    // onTempClick; with no onTempClick set, the arrow flips and the keyboard hides
                    // but no tip or page is shown.
                    if (hasTemp) {
                        setTipsView(mTempEmtpyTips, BasicTipsView.NORMAL, mTempLayout);
                    } else {
                        if (onTempClick != null) {
                            setTipsView(mTempEmtpyTips, BasicTipsView.LOADING, mTempLayout);
                            onTempClick.click();
                        }
                    }
                    hideInputMethod();
                }
            }
        }
    };
    private CommentScrollTabs commentScrollTabs;
    private LinearLayout mTempLayoutBtn;
    private EditText mContentEt;
    private ImageView mTempImg;
    private BasicTipsView mTempEmtpyTips;
    private LinearLayout mTempLayout;
    /**
     * Each tab is a fresh inflation of the same layout whatever its position. The separator is a
     * 0x0 white image, so it takes no space.
     */
    CommentScrollTabs.TabAdapter mTabAdapter = new CommentScrollTabs.TabAdapter() {
        @Override
        public View getView(int position) {
            return LayoutInflater.from(context).inflate(R.layout.story_comment_tabs, null);
        }

        @Override
        public View getSeparator() {
            ImageView v = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
            v.setLayoutParams(params);
            v.setBackgroundColor(Color.WHITE);
            return v;
        }
    };
    private ViewPager mViewPager;
    CommentScrollTabs.ViewPagerListener viewPagerListener = new CommentScrollTabs.ViewPagerListener() {
        @Override
        public void updateData(int pageNum) {
            switch (pageNum) {

                default:
                    break;
            }
        }
    };
    Handler handler = new Handler() {

    };
    /**
     * Receives a tapped template from a CommentView page: it trims the current text, appends the
     * template and puts the caret at the end. For example, "nice " plus "story" becomes
     * "nicestory", because the trailing space is trimmed first.
     */
    CommentBar.OnTempContentListener onTempContentListener = new OnTempContentListener() {
        @Override
        public void getContent(String content) {
            String value = mContentEt.getText().toString().trim();
            mContentEt.setText(value + content);
            mContentEt.setSelection((value + content).length());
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
            // Counts untrimmed length, so "abc" or three spaces enable sending, while "ab" or an
            // empty field disable it. Clearing the text in SENDED also passes through here.
            if (editable.length() > 2) {
                sendState(SEND_ENABLE);
            } else {
                sendState(SEND_DISENABLE);
            }
        }
    };
    private TextView mCommentSendBtn;
    private OnTempClickListener onTempClick;
    private OnSendCommentListener onSendCommentListener;
    private ProgressBar pb;

    public CommentBar(Context context) {
        this(context, null);
    }

    public CommentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. attrs and defStyle go to PopupWindow, and the keyboard
     * service is kept for popupInputMethodWindow.
     */
    public CommentBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.story_comment_bar, null);
        commentScrollTabs = (CommentScrollTabs) view.findViewById(R.id.comment_scroll_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.comment_vp);
        mTempImg = (ImageView) view.findViewById(R.id.comment_temp_img);
        mContentEt = (EditText) view.findViewById(R.id.comment_edittext);
        mTempLayout = (LinearLayout) view.findViewById(R.id.comment_temp_layout);
        mTempEmtpyTips = (BasicTipsView) view.findViewById(R.id.comment_temp_empty_tips);
        mCommentSendBtn = (TextView) view.findViewById(R.id.comment_send);
        pb = (ProgressBar) view.findViewById(R.id.comment_pb);
        mTempLayoutBtn = (LinearLayout) view.findViewById(R.id.commnet_tmep_btn);
        mContentEt.addTextChangedListener(watcher);
        mTempLayoutBtn.setOnClickListener(onclick);
        mCommentSendBtn.setOnClickListener(onclick);

        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow里的子View点击事件能响应；下面这句话去掉子View点击事件无法响应。
        setFocusable(true);
        // 设置外部不可点击
        setOutsideTouchable(false);
        // The popup works together with the keyboard, and its window is resized when the keyboard
        // appears.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Touching the input folds the template panel away. Returning false leaves the touch to
        // the EditText, so it still takes focus and places the cursor.
        mContentEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                open = false;
                mTempImg.setBackgroundResource(R.drawable.comment_icon_down);
                mTempEmtpyTips.setVisibility(View.GONE);
                mTempLayout.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * While the panel is open, a null or empty list shows the empty tip and hides the template
     * layout; a closed panel stays hidden. hasTemp is left as it was for an empty list. Otherwise
     * pages = ceil(size / 4). For example, 9 templates give 3 pages holding 4, 4 and 1.
     */
    public void setValue(List<TemptBean> temps) {
        // Old pages are dropped before the new list is checked, so an empty list leaves both lists
        // empty.
        views.clear();
        tabs.clear();
        if (CollUtils.isNull(temps)) {
            mTempEmtpyTips.setEmptyMsg(R.string.story_temp_tips);
            if (open) setTipsView(mTempEmtpyTips, BasicTipsView.EMPTY, mTempLayout);
            return;
        }
        if (open) setTipsView(mTempEmtpyTips, BasicTipsView.NORMAL, mTempLayout);
        hasTemp = true;
        int size = temps.size();
        int total = 0;
        if (size % 4 > 0) {
            total = (size / 4) + 1;
        } else {
            total = size / 4;
        }
        for (int i = 0; i < total; i++) {
            // Page numbers passed to CommentView are 1-based, while tab labels start at "0".
            views.add(new CommentView(context,onTempContentListener).initView(temps, i + 1));
            tabs.add(i + "");
        }
        pageAdapter = new StoryPagerAdapter(views);
        mViewPager.setAdapter(pageAdapter);
        commentScrollTabs.setGravity(1, R.drawable.comment_temp_side_bg);
        commentScrollTabs.setViewPager(mViewPager);
        commentScrollTabs.setTabAdapter(mTabAdapter);
        commentScrollTabs.setViewPagerListener(viewPagerListener);
    }

    public void popupInputMethodWindow() {

        // Posted with no delay, so the toggle runs after the current click handling returns.
        // toggleSoftInput flips the keyboard's state, so this shows the keyboard only when it is
        // hidden at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    public void hideInputMethod() {
        // Looks up the service again instead of using the cached imm field.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mContentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Trimmed, so text of only spaces comes back empty even though its length may have enabled the
     * send button.
     */
    public String getContent() {
        return mContentEt.getText().toString().trim();
    }

    public EditText getEditText() {
        return mContentEt;
    }

    /**
     * Hides the panel without resetting the arrow icon or touching the keyboard, unlike the
     * input's touch listener.
     */
    public void closeTempView() {
        mTempEmtpyTips.setVisibility(View.GONE);
        mTempLayout.setVisibility(View.GONE);
        open = false;
    }

    /**
     * Unknown codes are ignored. SENDED clears the input, which runs the watcher and also sets the
     * disabled background. SEND_FAILE keeps the text so it can be sent again.
     */
    public void sendState(int state) {
        switch (state) {
            case SEND_DISENABLE:
                mCommentSendBtn.setEnabled(false);
                mCommentSendBtn.setBackgroundResource(R.drawable.story_sendbtn_disabled_bg);
                break;
            case SEND_ENABLE:
                mCommentSendBtn.setEnabled(true);
                mCommentSendBtn.setBackgroundResource(R.drawable.story_sendbtn_abled_bg);
                break;
            case SENDDING:
                mCommentSendBtn.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                break;
            case SENDED:
                mCommentSendBtn.setVisibility(View.VISIBLE);
                mCommentSendBtn.setEnabled(false);
                mContentEt.setText("");
                pb.setVisibility(View.GONE);
                break;
            case SEND_FAILE:
                mCommentSendBtn.setVisibility(View.VISIBLE);
                mCommentSendBtn.setEnabled(true);
                pb.setVisibility(View.GONE);
                break;
        }
    }

    public void setOnTempClick(OnTempClickListener onTempClick) {
        this.onTempClick = onTempClick;
    }

    public void setOnSendCommentListener(OnSendCommentListener onSendCommentListener) {
        this.onSendCommentListener = onSendCommentListener;
    }

    public interface OnTempClickListener {
        void click();
    }

    public interface OnSendCommentListener {
        void send();
    }

    // type：0错误，1空数据，2加载中，3隐藏提示
    public void setTipsView(final BasicTipsView tipsView, int type, View... items) {

        if (type == 3) {
            showTipsView(false, items);
            tipsView.hiddentLoading();
            tipsView.setVisibility(View.GONE);
            return;
        }
        tipsView.setVisibility(View.VISIBLE);
        showTipsView(true, items);
        if (type == 0) {
            tipsView.showErrorTips();
        } else if (type == 1) {
            tipsView.showEmptyTips();
        } else if (type == 2) {
            tipsView.showLoadding();
        }
    }

    /**
     * Items take the opposite visibility to the tip: show=true sets each of them to GONE.
     */
    private void showTipsView(boolean show, View... items) {
        if (items.length == 0) return;
        for (int i = 0; i < items.length; i++) {
            items[i].setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnTempContentListener {
        void getContent(String content);
    }
}
