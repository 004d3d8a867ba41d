/*
 * Holds a RecyclerView row with a left and a right text; create inflates the two-text layout
 * against the given parent without attaching it, and bindTo fills both sides at once.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

public class SimpleAmbiTextViewHolder extends RecyclerView.ViewHolder {

    private TextView tvLeft;
    private TextView tvRight;

    private SimpleAmbiTextViewHolder(View view) {
        super(view);
        tvLeft = view.findViewById(R.id.basic_list_item_simple_tvLeft);
        tvRight = view.findViewById(R.id.basic_list_item_simple_tvRight);
    }

    /**
     * The constructor is private, so this is the only way to build the holder.
     */
    public static SimpleAmbiTextViewHolder create(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_list_item_simple_text2, viewGroup, false);
        return new SimpleAmbiTextViewHolder(view);
    }


    public void bindTo(String left, String right) {
        tvLeft.setText(left);
        tvRight.setText(right);
    }

    public TextView getLeftTextView() {
        return tvLeft;
    }

    public TextView getRightTextView() {
        return tvRight;
    }

}
