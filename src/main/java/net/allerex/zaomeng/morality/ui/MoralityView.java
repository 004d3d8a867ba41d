/*
 * Builds a vertical panel with a list of score rules and an inline class comment with a character
 * counter. Tapping the comment opens a reused MoralityCommentView popup at the bottom and hides
 * the inline comment area. When the soft keyboard closes, the popup is dismissed; on dismissal its
 * trimmed text is copied into the inline view and the area shows again. setType must run before
 * clearNum, and getScoreNum returns null until it has.
 */
package net.allerex.zaomeng.morality.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.CommentInputView;
import net.allerex.zaomeng.morality.R;
import net.allerex.zaomeng.morality.adapter.MoralityAdatper;
import net.allerex.zaomeng.morality.data.entity.ScoreRulesEntity;

/*************************************************************
 * 内部使用德育评价
 *************************************************************/
public class MoralityView extends LinearLayout {
    private Context context;
    private ListView mMoralityLv;
    private ClassesEntity curClassEntity;
    private View view;
    private List<ScoreRulesEntity> types;
    private MoralityAdatper mAdapter;

    private MoralityCommentView moralityCommentView;
    private TextView mClassCommentEt;
    private TextView mLetterNum;
    private RelativeLayout commentLayout;


    public MoralityView(Context context) {
        super(context);
        onCreateView(context);
    }

    public MoralityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public MoralityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    /**
     * Every constructor calls this. Inflating with this as root attaches the layout and returns
     * this view, so view and getView refer to the panel itself.
     */
    public View onCreateView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // One popup instance serves every showing, so its text carries over between openings.
        moralityCommentView = new MoralityCommentView(context);
        view = LayoutInflater.from(context).inflate(R.layout.morality_fragment, this);
        mMoralityLv = (ListView) view.findViewById(R.id.morality_lv);
        mClassCommentEt = (TextView) view.findViewById(R.id.morality_class_comment_edittext);
        mLetterNum = (TextView) view.findViewById(R.id.morality_class_letter_num);
        commentLayout = (RelativeLayout) view.findViewById(R.id.morality_class_comment_layout);
        mClassCommentEt.addTextChangedListener(new TextChangetListener());
        mClassCommentEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentView();
            }
        });
        //监听软键盘打开和关闭监听
        CommentInputView.SoftKeyBoardListener.setListener((Activity) context, new CommentInputView.SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Closing the keyboard closes the popup, and the dismissal runs the listener set
                // in showCommentView.
                if (moralityCommentView.isShowing()) {
                    moralityCommentView.dismiss();
                    commentLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });
        return view;
    }

    public View getView() {
        return view;
    }

    private void showCommentView() {
        moralityCommentView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        moralityCommentView.popupInputMethodWindow();
        // Each show replaces the previous dismiss listener. Whatever the popup holds on dismissal,
        // even an empty string, replaces the inline comment.
        moralityCommentView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String comment = moralityCommentView.getEditText().getText().toString().trim();
                mClassCommentEt.setText(comment);
                commentLayout.setVisibility(LinearLayout.VISIBLE);
            }
        });
        // The inline area stays hidden while the popup is up; the dismiss listener or the
        // keyboard-hide handler restores it.
        commentLayout.setVisibility(LinearLayout.GONE);
    }

    public void setType(List<ScoreRulesEntity> types) {
        this.types = types;
        // A new adapter is built on every call, so getScoreNum and clearNum act on the newest
        // adapter only.
        mAdapter = new MoralityAdatper(context, types);
        mMoralityLv.setAdapter(mAdapter);
    }

    public boolean noSetValue() {
        // Once setType has run, mAdapter is non-null, so this returns false from then on.
        return CollUtils.isNull(types) && mAdapter == null;
    }

    public List<ScoreRulesEntity> getScoreNum() {
        return mAdapter != null ? mAdapter.getNumList() : null;
    }

    public String getComment() {
        return mClassCommentEt.getText().toString().trim();
    }

    public void setComment(String comment) {
        mClassCommentEt.setText(comment);
    }

    public void clearNum(boolean notify) {
        // Throws NullPointerException if setType has not been called. With notify true the list is
        // also redrawn, and clearing the comment resets the counter to 0/200 through the watcher.
        mAdapter.clearNum(notify);
        if (notify) {
            mAdapter.notifyDataSetChanged();
        }
        mClassCommentEt.setText("");
    }

    class TextChangetListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same n/200 counter as the popup, here tracking the inline comment.
            mLetterNum.setText(editable.length() + "/" + 200);
        }
    }
}
