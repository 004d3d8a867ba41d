/*
 * A settings-style row that inflates a fixed layout into this RelativeLayout and keeps references
 * to its title, name, arrow and bottom-line children. Setters then push text, colour, visibility
 * and background into those children. Every constructor calls init, so the child references exist
 * before any setter can run.
 */
package net.allerex.zaomeng.component_user.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.allerex.zaomeng.component_user.R;

public class PersonalItemView extends RelativeLayout {

    private TextView mTitle, mName;
    private ImageView mArrow,mBottomLine;

    public PersonalItemView(Context context) {
        super(context);
        init(context);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public PersonalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Passing this as the root attaches the inflated views under this layout, so the lookups
        // below find them; an id missing from that layout leaves its field null and the matching
        // setter throws.
        View view= LayoutInflater.from(context).inflate(R.layout.user_person_item_layout,this);
        mTitle = view.findViewById(R.id.personal_title_item);
        mName =  view.findViewById(R.id.personal_name_item);
        mArrow =  view.findViewById(R.id.personal_arrow_item);
        mBottomLine =  view.findViewById(R.id.personal_bottom_line_item);
    }

    public void setName(String name) {
        mName.setText(name);
    }

    /**
     * The int overload goes to TextView.setText(int), so it must be a string resource id, not a
     * number to display.
     */
    public void setName(int name) {
        mName.setText(name);
    }

    public void setNameTextColor(int color) {
        // color is a colour resource id resolved through getResources, not an ARGB value.
        mName.setTextColor(getResources().getColor(color));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int title) {
        mTitle.setText(title);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showArror(int visible) {
        mArrow.setVisibility(visible);
    }

    public void setArrorIcion(int resId) {
        mArrow.setBackgroundResource(resId);
    }

    public void showBottomLine(int visible) {
        mBottomLine.setVisibility(visible);
    }
}
