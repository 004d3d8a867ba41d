/*
 * Shows a comment input box as a focusable popup window that inflates its own layout, counts the
 * characters still allowed and switches the send button between disabled, enabled, sending and
 * sent looks. A text watcher updates the counter and the enabled state on every edit. The nested
 * keyboard listener watches the host activity's visible height and dismisses the popup once the
 * soft keyboard goes away. That listener is active only while the popup content is attached to a
 * window. Callers must pass an Activity as the context, and the send button reacts to taps only
 * after setOnCommentListener has been called.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;

/**
 * @Describe: 发表评论输入框
 *
 */
public class CommentInputView extends PopupWindow implements View.OnClickListener {

    private TextView mTipsNum;//剩余数
    private TextView mCommentSendBtn;//发表评论按钮
    private EditText mCommentText;//输入框

    private OnCommentListener onCommentListener;//评论回调
    private ProgressBar pb;

    private Context context;
    /**
     * Limit used to compute the remaining-count label; setMaxChart replaces it.
     */
    private int maxNum = 500;//最大值
    private InputMethodManager imm = null;
    /**
     * Handler tied to this popup, used here only to post the keyboard toggle.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * These four codes are the values sendState understands; any other value leaves the views
     * unchanged.
     */
    public static final int SEND_DISENABLE = 1;//评论按钮不可点击
    public static final int SEND_ENABLE = 2;//可点击
    public static final int SENDDING = 3;//发送中
    public static final int SENDED = 4;//发送结束

    /**
     * Adds no behaviour of its own: handleMessage only forwards to BasicHandler.
     */
    static class MyHandler extends BasicHandler<CommentInputView> {

        public MyHandler(CommentInputView object) {
            super(object);
        }

        @Override
        public void handleMessage(CommentInputView object, Message msg) {
            super.handleMessage(object, msg);

        }
    }

    /**
     * Every constructor ends here; context is stored before init because init needs it for the
     * input service, inflation and the keyboard listener.
     */
    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the content view, finds its children by id and configures the window; the send button
     * gets no click handler here, only in setOnCommentListener.
     */
    public void init() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View mView = LayoutInflater.from(context).inflate(R.layout.basic_comment_input, null);
        mTipsNum = (TextView) mView.findViewById(R.id.basic_comment_length);
        mCommentSendBtn = (TextView) mView.findViewById(R.id.basic_comment_send);
        mCommentText = (EditText) mView.findViewById(R.id.basic_comment_edittext);
        pb = (ProgressBar) mView.findViewById(R.id.basic_comment_pb);

        //输入框改变监听
        mCommentText.addTextChangedListener(watcher);
        this.setContentView(mView);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow是否能响应外部点击事件
        this.setOutsideTouchable(false);
        //设置PopupWindow是否能获取焦点
        this.setFocusable(true);
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the soft keyboard open for the editor and
        // resizes the popup's window instead of letting the keyboard cover it.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new BitmapDrawable());
        //键盘监听
        final SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener((Activity) context);
        // The constructor registers at once, so the listener is removed straight away and only
        // added back when the content view attaches, keeping it quiet while the popup is hidden.
        keyBoardListener.unregister();
        // Attach and detach follow show and dismiss, so each showing starts with register, which
        // resets the height baseline.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                keyBoardListener.register();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                keyBoardListener.unregister();
            }
        });
        keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard closes the popup; the isShowing check skips dismissing a
                // popup that is already closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    //弹出输入框
    public void popupInputMethodWindow() {
        // A zero delay still defers the toggle to a later pass of the main loop, after the
        // caller's current work such as showing the popup.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
                // already open hides it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    //隐藏键盘
    public void hideInputMethod() {
        // The window token comes from the editor, so the call has effect only while the popup
        // content is attached.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mCommentText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public EditText getEditText() {
        return mCommentText;
    }

    /**
     * Trimmed, so text of only spaces comes back empty even though the watcher counted those
     * spaces.
     */
    public String getText() {
        return mCommentText.getText().toString().trim();
    }

    private void setOnClickListener() {
        mCommentSendBtn.setOnClickListener(this);
    }

    /**
     * Only the send button gets this listener, so any click here is a publish request; with no
     * listener set nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (onCommentListener != null) {
            onCommentListener.publishClick();
        }
    }

    /**
     * Setting empty text runs the watcher, which disables the send button and resets the counter
     * to maxNum.
     */
    public void clearText() {
        mCommentText.setText("");
    }

    /**
     * Shows max itself as the remaining count, ignoring text already typed; the next edit
     * recomputes it as max minus length.
     */
    public void setMaxChart(int max) {
        this.maxNum = max;
        mTipsNum.setText("" + max);
    }

    /**
     * SENDDING swaps the button for the progress bar; SENDED restores the button disabled, hides
     * the bar and clears the editor.
     */
    public void sendState(int state) {
        switch (state) {
            case SEND_DISENABLE://不可点击
                mCommentSendBtn.setEnabled(false);
                mCommentSendBtn.setBackgroundResource(R.drawable.basic_commentbar_btn_u);
                break;
            case SEND_ENABLE://可点击
                mCommentSendBtn.setEnabled(true);
                mCommentSendBtn.setBackgroundResource(R.drawable.basic_commentbar_btn_n);
                break;
            case SENDDING://发送中
                mCommentSendBtn.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                break;
            case SENDED://发送完成
                mCommentSendBtn.setVisibility(View.VISIBLE);
                mCommentSendBtn.setEnabled(false);
                // Clearing runs the watcher, which applies SEND_DISENABLE again and resets the
                // counter to maxNum.
                mCommentText.setText("");
                pb.setVisibility(View.GONE);
                break;

        }
    }

    //评论输入监听
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length counts raw characters including spaces; three or more enable sending, so "ab"
            // stays disabled and "abc" enables it.
            if (s.length() > 2) {
                sendState(SEND_ENABLE);
            } else {
                sendState(SEND_DISENABLE);
            }
            // Example: with maxNum 500 and 120 characters typed, the label shows 380.
            int num = maxNum - s.length();//剩余数
            mTipsNum.setText(num + "");
        }
    };


    /**
     * The send button responds only after this is called, since its click handler is attached only
     * here; calling again replaces the listener.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
        setOnClickListener();
    }

    //评论监听
    public interface OnCommentListener {
        void publishClick();
    }

    /**
     * Detects the soft keyboard by comparing successive heights of the activity's visible display
     * frame.
     */
    public static class SoftKeyBoardListener {

        private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

        /**
         * Zero means no baseline yet; the next layout pass only records the height.
         */
        int rootViewVisibleHeight;//纪录根视图的显示高度
        private View rootView;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        private boolean registered;

        public SoftKeyBoardListener(Activity activity) {
            //获取activity的根视图
            rootView = activity.getWindow().getDecorView();
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //获取当前根视图在屏幕上显示的大小
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.height();
                    // The first pass after register stores the baseline without firing a callback.
                    if (rootViewVisibleHeight == 0) {
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                    //根视图显示高度没有变化，可以得知软键盘的状态没有改变
                    if (rootViewVisibleHeight == visibleHeight) {
                        return;
                    }
                    //根视图显示高度变小超过200，可以看作软键盘显示了
                    if (rootViewVisibleHeight - visibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                    //根视图显示高度变大超过200，可以看作软键盘隐藏了
                    if (visibleHeight - rootViewVisibleHeight > 200) {
                        if (onSoftKeyBoardChangeListener != null) {
                            onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                        }
                        rootViewVisibleHeight = visibleHeight;
                        return;
                    }
                }
            };
            // A new listener is live at once; callers that want it only later must unregister it,
            // as init does.
            register();
        }

        private void register() {
            if (!registered) {
                // Heights seen while not registered were missed, so the next layout sets a new
                // baseline.
                rootViewVisibleHeight = 0;
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                registered = true;
            }
        }

        private void unregister() {
            if (registered) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                registered = false;
            }
        }

        /**
         * 设置软键盘改变回调
         */
        private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
            this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
        }

        /**
         * Creates a listener that registers itself at once; no reference is returned, so nothing
         * here can unregister it from the decor view.
         */
        public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
            new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
        }

        /**
         * Both callbacks receive the height change in pixels, which is always greater than 200.
         */
        public interface OnSoftKeyBoardChangeListener {
            void keyBoardShow(int height);

            void keyBoardHide(int height);
        }
    }
}
