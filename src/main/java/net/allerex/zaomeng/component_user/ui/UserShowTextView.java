/*
 * A white, horizontally centred title/value row that inflates its own layout and exposes setters
 * for the title, the value and a bottom divider's visibility. The one- and two-argument
 * constructors chain into the three-argument one, so background, gravity and child lookup happen
 * the same way whether the view is built in code or from XML.
 */
package net.allerex.zaomeng.component_user.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.zaomeng.component_user.R;

public class UserShowTextView extends RelativeLayout {

    private TextView mTitle;
    private TextView mValue;
    private ImageView mBottomLine;
    public UserShowTextView(Context context) {
        // Chaining through this(...) means every construction path ends in the full constructor
        // and runs init once.
        this(context,null);
    }

    public UserShowTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public UserShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Background and gravity are set before inflation, on this container itself.
        setBackgroundColor(ContextCompat.getColor(context,R.color.basic_white));
        setGravity(Gravity.CENTER_HORIZONTAL);
        init(context);
    }

    private void init(Context context) {

        // attachToRoot true adds the layout's views as children of this view, so view here is this
        // layout and the lookups search those children.
        View view= LayoutInflater.from(context).inflate(R.layout.user_show_text_view,this,true);
        mTitle = view.findViewById(R.id.text_title);
        mValue = view.findViewById(R.id.text_value);
        mBottomLine = view.findViewById(R.id.bottom_line);
    }

    public void setValue(String value) {
        this.mValue.setText(value);
    }

    /**
     * The int overload is a string resource id, not a value to print.
     */
    public void setValue(int value) {
        this.mValue.setText(value);
    }

    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    public void setTitle(int title) {
        this.mTitle.setText(title);
    }

    public void showBottomLine(int visibility){
        mBottomLine.setVisibility(visibility);
    }
}
