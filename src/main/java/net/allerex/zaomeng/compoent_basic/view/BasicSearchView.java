/*
 * A search bar built from an inflated layout: an input field and a button that stays disabled and
 * grey while the field is empty and turns enabled and white once text is typed. Tapping the button
 * hands the trimmed text to the registered OnSearchClickListener. The calendar view in the same
 * layout is hidden when the view is created.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.allerex.zaomeng.compoent_basic.R;

public class BasicSearchView extends LinearLayout {
    private Context context;
    private EditText mEditText;//搜索框
    private Button mSearchBtn;
    private OnSearchClickListener onSearchClickListener;

    public BasicSearchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BasicSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view, so both
        // findViewById on this and view.findViewById reach them.
        View view = LayoutInflater.from(context).inflate(R.layout.basic_search_view, this);
        View mCalendar = findViewById(R.id.calendar);
        mCalendar.setVisibility(GONE);
        mEditText = (EditText) view.findViewById(R.id.search_text);
        // watcher and onClick are field initializers, which run after super() and before initView
        // in the constructor, so they are already set here.
        mEditText.addTextChangedListener(watcher);
        mSearchBtn = (Button) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(onClick);
        // The field is empty at creation, so the button starts disabled; afterwards
        // afterTextChanged keeps it in step with the text.
        mSearchBtn.setEnabled(false);
        mSearchBtn.setTextColor(context.getResources().getColor(R.color.basic_gray));
        mSearchBtn.setBackgroundResource(R.mipmap.basic_button_p);

    }

    private OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View onView) {
            // With no listener registered, a tap does nothing.
            if (onSearchClickListener != null) {
                // The button is enabled on the untrimmed length, so input of only spaces still
                // reaches here and is delivered as an empty string.
                String keywords=mEditText.getText().toString().trim();
                onSearchClickListener.onClickSearch(keywords);
            }
        }
    };

    TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length()>0){
                mSearchBtn.setEnabled(true);
                mSearchBtn.setTextColor(context.getResources().getColor(R.color.basic_white));
                mSearchBtn.setBackgroundResource(R.mipmap.basic_button_n);
            }else {
                mSearchBtn.setEnabled(false);
                mSearchBtn.setTextColor(context.getResources().getColor(R.color.basic_gray));
                mSearchBtn.setBackgroundResource(R.mipmap.basic_button_p);
            }
        }
    };


    /**
     * 添加提示文字
     * @param resid
     */
    public void setHint(int resid){
        mEditText.setHint(resid);
    }

    public interface OnSearchClickListener {
        void onClickSearch(String keywords);
    }

    public void setOnSearchClickListener(
            OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

}
