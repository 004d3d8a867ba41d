/*
 * An AppCompatEditText that keeps its text on a single line and asks the keyboard to show a search
 * action key; a press of that key goes to any editor-action listener the caller sets.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * The one-line input of a search box; the keyboard shows a search key.
 */
public class BasicSearchEditText extends AppCompatEditText {

    public BasicSearchEditText(Context context) {
        this(context, null);
    }

    public BasicSearchEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal edit-text look when the view is inflated from XML
        // through the two-argument constructor.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BasicSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
