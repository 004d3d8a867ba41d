/*
 * A RecyclerView row showing one TextView: create(parent) inflates and wraps it, bindTo() sets its
 * text, and getTextView() exposes it for extra styling.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * 简单的居中文本形式的ViewHolder
 */

public class SimpleCenterTextViewHolder extends RecyclerView.ViewHolder {
    private TextView tvContent;

    private SimpleCenterTextViewHolder(View itemView) {
        super(itemView);
        tvContent=(TextView)itemView.findViewById(R.id.basic_list_item_simple_text);
    }
    /**
     * attachToRoot is false because RecyclerView attaches rows itself, while passing parent still
     * lets the layout's root params apply.
     */
    public static SimpleCenterTextViewHolder create(ViewGroup parent){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_item_simple_text,parent, false);
        return new SimpleCenterTextViewHolder(itemView);
    }

    public void bindTo(String content){
        tvContent.setText(content);
    }

    public TextView getTextView() {
        return tvContent;
    }
}
