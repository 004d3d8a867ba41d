/*
 * A PopupWindow whose content is one LinearLayout of text rows, built as items are added.
 * addActionItem stores each item and gives its row a click handler that reports the row index and
 * the action id to whichever listener is set when the click happens. show() refreshes the icons,
 * measures the rows and drops the window below the anchor with their right edges lined up. The
 * window is focusable and outside-touchable.
 */
package net.allerex.zaomeng.compoent_basic.view.quick;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small pop-up menu shown under an anchor view. Rows keep the order they were added in, and a
 * click reports the row position and the item's action id.
 */
public class QuickAction extends PopupWindow {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context mContext;
    private final LinearLayout mTrack;
    private final List<ActionItem> mItems = new ArrayList<>();
    /**
     * Read when a click happens, so a listener set after the rows were added still receives their
     * clicks.
     */
    private OnActionItemClickListener mListener;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context, int orientation) {
        super(context);
        mContext = context;
        mTrack = new LinearLayout(context);
        // Any orientation other than HORIZONTAL gives a vertical list.
        mTrack.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.parseColor("#DDDDDD"));
        background.setCornerRadius(dp2px(4));
        mTrack.setBackground(background);
        setContentView(mTrack);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // This background belongs to the window itself; the visible white rounded box is the
        // track's own background.
        setBackgroundDrawable(new GradientDrawable());
    }

    public void addActionItem(final ActionItem item) {
        // The index is taken before the add, so the first item reports 0 and the second 1,
        // matching getActionItem(pos).
        final int pos = mItems.size();
        mItems.add(item);
        TextView row = new TextView(mContext);
        row.setText(item.getTitle());
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp2px(16), dp2px(10), dp2px(16), dp2px(10));
        if (item.getIcon() != null) {
            // The icon sits to the left of the text at its intrinsic size.
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(dp2px(8));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(QuickAction.this, pos, item.getActionId());
                }
            }
        });
        mTrack.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ActionItem getActionItem(int pos) {
        return mItems.get(pos);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the menu under anchor, its right edge on the anchor's right edge.
     */
    public void show(View anchor) {
        // Icons may have been changed with ActionItem.setIcon() after the rows were built.
        for (int i = 0; i < mItems.size() && i < mTrack.getChildCount(); i++) {
            ((TextView) mTrack.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(mItems.get(i).getIcon(), null, null, null);
        }
        // UNSPECIFIED specs let the track take its natural width, which the offset below needs
        // before the window is shown.
        mTrack.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Shifts the popup left by the width difference: a 100 px anchor and a 160 px menu give
        // -60, which lines up their right edges.
        int xOff = anchor.getWidth() - mTrack.getMeasuredWidth();
        showAsDropDown(anchor, xOff, 0);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.75 is 17.5 +
        // 0.5, which gives 18.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
