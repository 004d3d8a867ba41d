/*
 * A labelled input row: inflates a layout with a title that is either text or an icon, an editor
 * and a bottom line. setTextTitle and setIconTitle toggle visibility so only one kind of title
 * shows at a time. The editor's content, hint and input type are set and read through this view.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

public class EditTextView extends LinearLayout {

    private TextView mEditeTextTitle;
    private EditText mEditTextContent;
    private ImageView mEditTextIcon;
    private ImageView mEditLine;
    private View editTextView;

    public EditTextView(Context context) {
        super(context);
        init(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        editTextView = LayoutInflater.from(context).inflate(R.layout.basic_edit_text_view, this, true);
        mEditeTextTitle = (TextView) editTextView.findViewById(R.id.basic_editText_text_tv);
        mEditTextContent = (EditText) editTextView.findViewById(R.id.basic_editText_content_et);
        mEditTextIcon = (ImageView) editTextView.findViewById(R.id.basic_editText_icon_iv);
        mEditLine = (ImageView) editTextView.findViewById(R.id.basic_editText_bottom_line);
    }

    public void showLine(int show) {
        mEditLine.setVisibility(show);
    }

    /**
     * Trimmed, so input of only spaces comes back as an empty string.
     */
    public String getContent() {
        return mEditTextContent.getText().toString().trim();
    }

    /**
     * Gives callers the editor itself, for listeners or settings that this view does not wrap.
     */
    public EditText getEditeText(){
        return mEditTextContent;
    }

    /**
     * Shows the text title and hides the icon; the int overload below takes a string resource id.
     */
    public void setTextTitle(String title) {
        mEditeTextTitle.setVisibility(View.VISIBLE);
        mEditTextIcon.setVisibility(View.GONE);
        mEditeTextTitle.setText(title);
    }

    public void setHint(String hint) {
        mEditTextContent.setHint(hint);
    }

    /**
     * hint is a string resource id.
     */
    public void setHint(int hint) {
        mEditTextContent.setHint(hint);
    }

    public void setTextTitle(int title) {
        mEditeTextTitle.setVisibility(View.VISIBLE);
        mEditTextIcon.setVisibility(View.GONE);
        mEditeTextTitle.setText(title);
    }

    public void setText(String text) {
        mEditTextContent.setText(text);
    }

    /**
     * The icon is applied as the background, so it stretches to the ImageView's bounds.
     */
    public void setIconTitle(int resId) {
        mEditeTextTitle.setVisibility(View.GONE);
        mEditTextIcon.setVisibility(View.VISIBLE);
        mEditTextIcon.setBackgroundResource(resId);
    }

    /**
     * Takes InputType flags, for example InputType.TYPE_CLASS_NUMBER for digits only.
     */
    public void setInputType(int type) {
        mEditTextContent.setInputType(type);
    }
}
