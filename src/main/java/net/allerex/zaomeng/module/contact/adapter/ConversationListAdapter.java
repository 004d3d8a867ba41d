package net.allerex.zaomeng.module.contact.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.view.BasicBadgeView;
import net.allerex.zaomeng.module.contact.utils.TimeFormat;

/**
 * 最外层消息列表适配器
 */

public class ConversationListAdapter extends RecyclerView.Adapter {
    /**
     * One row per conversation: unread badge, title, preview of the latest message, and time. The
     * caller's click and long-click listeners get the position from the row's Integer tag.
     */
    private List<Conversation> mList;
    private Context mContext;
    private View.OnClickListener mItemClickListener;
    private View.OnLongClickListener mLongClickListener;

    public ConversationListAdapter(Context context, List<Conversation> list, View.OnClickListener listener, View.OnLongClickListener longListener) {
        mList = list;
        mContext = context;
        mItemClickListener = listener;
        mLongClickListener = longListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.converstaion_list_item,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Conversation conversation = mList.get(position);
        // The badge shows only for a positive unread count and is hidden at zero.
        int unreadCount = conversation.getUnReadMsgCnt();
        if (unreadCount > 0) {
            myViewHolder.badgeView.setBadgeCount(unreadCount);
            myViewHolder.badgeView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.badgeView.setVisibility(View.GONE);
        }
        myViewHolder.mTextName.setText(conversation.getTitle());
        // With a latest message, images and voice clips preview as fixed labels and every other
        // type is read as text. Without one, the row falls back to the conversation's stored last
        // date and latest text.
        Message message = conversation.getLatestMessage();
        if (message != null) {
            TimeFormat timeFormat = new TimeFormat(mContext, message.getCreateTime());
            myViewHolder.mTextTime.setText(timeFormat.getTime());
            switch (message.getContentType()) {
                case image:
                    myViewHolder.mTextContent.setText("[图片]");
                    break;
                case voice:
                    myViewHolder.mTextContent.setText("[语音]");
                    break;
                default:
                    myViewHolder.mTextContent.setText(((TextContent) message.getContent()).getText());
            }
        } else {
            TimeFormat timeFormat = new TimeFormat(mContext, conversation.getLastMsgDate());
            myViewHolder.mTextTime.setText(timeFormat.getTime());
            myViewHolder.mTextContent.setText(conversation.getLatestText());
        }


        // The shared listeners read this tag as the position, so it is set again on every bind.
        myViewHolder.itemView.setTag(position);
        myViewHolder.itemView.setOnClickListener(mItemClickListener);
        myViewHolder.itemView.setOnLongClickListener(mLongClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        BasicBadgeView badgeView;
        ImageView mImageAvatar;
        TextView mTextName;
        TextView mTextContent;
        TextView mTextTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            badgeView = (BasicBadgeView) itemView.findViewById(R.id.badge_view);
            mImageAvatar = (ImageView) itemView.findViewById(R.id.image_avatar);
            mTextName = (TextView) itemView.findViewById(R.id.text_name);
            mTextContent = (TextView) itemView.findViewById(R.id.text_content);
            mTextTime = (TextView) itemView.findViewById(R.id.text_time);
        }
    }
}
