/*
 * Shows grades in a full-width popup list under an anchor, drawing each row as a centred TextView
 * coloured blue when its id equals the current grade's id. Clicks are forwarded to the listener
 * given in setOnItemClickListener.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;

/**
 * A drop-down list of grades shown under an anchor view. The current grade is marked. The
 * position given to the item click listener indexes the list passed in.
 */
public class BasicGradeSelView extends PopupWindow {
    private final ListView mListView;

    public BasicGradeSelView(Activity activity, List<GradeEntity> grades, final GradeEntity curGrade) {
        super(activity);
        // A null list becomes an empty one, so the popup still opens with no rows.
        final List<GradeEntity> items = grades == null ? new ArrayList<GradeEntity>() : grades;
        mListView = new ListView(activity);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(new ArrayAdapter<GradeEntity>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds.
                TextView view = (TextView) super.getView(position, convertView, parent);
                GradeEntity grade = getItem(position);
                // The text is set from getName, replacing the toString text that ArrayAdapter puts
                // in.
                view.setText(grade.getName());
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setGravity(Gravity.CENTER);
                // Grades are matched by id, not by object identity; with no current grade, no row
                // is marked.
                boolean selected = curGrade != null && curGrade.getId() == grade.getId();
                view.setTextColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
                return view;
            }
        });
        setContentView(mListView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, with a background set, lets outside taps and the
        // back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Shows the list right under anchor.
     */
    public void showPopupWindow(View anchor) {
        // A second call while the popup is open is ignored.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }
}
