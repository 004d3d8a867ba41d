/*
 * Search bar with a text field and one icon, in two modes chosen by setSearchType. In name mode
 * the field takes typing, the icon is a clear button shown only while there is text, and every
 * edit sends the trimmed keyword to the OnSearchClickListener, so the search follows the typing.
 * In any other mode, such as date, the field cannot be focused or edited and the icon always shows
 * a calendar. Construction inflates the layout into this view and starts in name mode.
 */
package net.allerex.zaomeng.story.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.allerex.zaomeng.story.R;

public class FileSearchView extends LinearLayout {

    public static final int TYPE_NAME = 1;
    public static final int TYPE_DATE = 2;
    private Context context;
    private EditText mEditText;
    private ImageView mCalendar;
    private int mSearchType;
    private View.OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };
    /**
     * Clearing the field also runs the watcher, so the listener receives an empty keyword.
     */
    private View.OnClickListener onDelClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            mEditText.setText("");
        }
    };
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the icon toggle is limited to name mode. The keyword is sent in either mode,
            // because the watcher is attached at construction and never removed.
            if (mSearchType == TYPE_NAME) {
                mCalendar.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
            if (onSearchClickListener != null) {
                String keyword = mEditText.getText().toString().trim();
                onSearchClickListener.onClickSearch(keyword);
            }
        }
    };
    private OnSearchClickListener onSearchClickListener;

    public FileSearchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FileSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.story_file_search_view, this);
        mCalendar = (ImageView) view.findViewById(R.id.file_del_icon);
        mEditText = (EditText) view.findViewById(R.id.search_text);
        setSearchType(TYPE_NAME);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Removing before adding keeps the watcher registered once when name mode is set again;
     * otherwise every edit would send the keyword twice.
     */
    public void setSearchType(int type) {
        mSearchType = type;
        if (type == TYPE_NAME) {
            mEditText.setFocusable(true);
            mEditText.removeTextChangedListener(watcher);
            mEditText.addTextChangedListener(watcher);
            mCalendar.setBackgroundResource(R.drawable.basic_ic_delete);
            mCalendar.setOnClickListener(onDelClick);
            mCalendar.setVisibility(View.GONE);
        } else {
            mEditText.setEnabled(false);
            mEditText.setFocusable(false);
            mCalendar.setOnClickListener(onClick);
            mCalendar.setBackgroundResource(R.mipmap.basic_calendar_icon);
            mCalendar.setVisibility(View.VISIBLE);
        }
    }

    public void requestEditTextFocus() {
        mEditText.requestFocus();
    }

    /**
     * Like the delete icon, this runs the watcher and sends an empty keyword.
     */
    public void clearText() {
        mEditText.setText("");
    }

    public void setHint(int resID) {
        mEditText.setHint(resID);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    public interface OnSearchClickListener {
        void onClickSearch(String keyword);
    }

}
