// Stand-in for the Rong IMKit SDK (io.rong.imkit), which no registry serves: in-memory chat.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of conversations: one line each with the target id and the unread mark
 * (the count, a dot for REMIND_ONLY, nothing for NO_REMIND).
 */
public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIConversation conversation) {
        items.add(conversation);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        return new TextView(context);
    }

    protected void bindView(View v, int position, UIConversation data) {
        if (data == null) {
            return;
        }
        String mark = "";
        if (data.getUnReadMessageCount() > 0) {
            if (data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
                mark = " (" + data.getUnReadMessageCount() + ")";
            } else if (data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY) {
                mark = " •";
            }
        }
        ((TextView) v).setText(data.getConversationTargetId() + mark);
    }
}
