/*
 * Same row as the centered holder except that it inflates basic_list_item_simple_text1, which must
 * also contain a TextView with id basic_list_item_simple_text for the constructor to find.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * 简单的居左文本形式的ViewHolder
 */

public class SimpleLeftTextViewHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;

    private SimpleLeftTextViewHolder(View itemView) {
        super(itemView);
        tvContent=(TextView)itemView.findViewById(R.id.basic_list_item_simple_text);
    }
    /**
     * With the constructor private, rows can only be made here; attachToRoot is false because
     * RecyclerView adds rows itself.
     */
    public static SimpleLeftTextViewHolder create(ViewGroup parent){
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_item_simple_text1,parent, false);
            return new SimpleLeftTextViewHolder(itemView);
        }

    public void bindTo(String content){
        tvContent.setText(content);
    }

    public TextView getTextView() {
        return tvContent;
    }
}
