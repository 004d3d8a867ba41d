/*
 * Shows a popup holding a comment field and a live character counter. The constructor fetches the
 * input method service and builds the content. popupInputMethodWindow is called right after the
 * popup is shown, so the keyboard toggle runs once the window exists. Callers read the typed text
 * through getContent or getEditText.
 */
package net.allerex.zaomeng.morality.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.zaomeng.morality.R;

public class MoralityCommentView extends PopupWindow {
    private Context context;
    private InputMethodManager imm=null;
    private EditText mClassCommentEt;
    private TextView mLetterNum;

    public MoralityCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // init depends on watcher and handler already existing; Java runs field initializers right
        // after super() returns, before this line.
        init();
    }

    public MoralityCommentView(Context context) {
        this(context, null);
    }

    public MoralityCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.morality_comment_view, null);
        mClassCommentEt = (EditText) v.findViewById(R.id.morality_class_comment_edittext);
        mLetterNum = (TextView) v.findViewById(R.id.morality_class_letter_num);
        mClassCommentEt.addTextChangedListener(watcher);
        setContentView(v);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Focusable plus INPUT_METHOD_NEEDED lets the EditText inside the popup take keyboard
        // input, and ADJUST_RESIZE lets the window resize when the keyboard opens.
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs
     * this popup.
     */
    Handler handler=new Handler(){

    };

    public void popupInputMethodWindow() {
        // A zero delay still defers the toggle until the current message finishes, which is after
        // the caller's show call. toggleSoftInput flips the keyboard state, so calling this while
        // the keyboard is up hides it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    public void hideInputMethod() {
        // Looks the service up again instead of using the field. The token comes from the
        // EditText's window, so the hide targets this popup.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mClassCommentEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter shows the current length over 200; for example, 15 typed characters read
            // 15/200.
            mLetterNum.setText(editable.length() + "/" + 200);
        }
    };

    public String getContent() {
        // Leading and trailing whitespace is dropped, so a comment of only spaces comes back
        // empty.
        return mClassCommentEt.getText().toString().trim();
    }

    public EditText getEditText() {
        return mClassCommentEt;
    }

}
