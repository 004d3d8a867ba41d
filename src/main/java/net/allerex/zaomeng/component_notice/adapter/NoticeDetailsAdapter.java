package net.allerex.zaomeng.component_notice.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.component_notice.R;
import net.allerex.zaomeng.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;

/**
 * The attachments of a notice, one row each. The click listener gets the row's AccessoryInfo from
 * the view tag.
 */
public class NoticeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private NoticeInfo mNoticeInfo;
    private List<NoticeAccessoryResponse.AccessoryInfo> mList;
    private View.OnClickListener mOnClickListener;

    /**
     * The list is kept by reference, so the caller notifies the adapter after changing it.
     */
    public NoticeDetailsAdapter(NoticeInfo noticeInfo, List<NoticeAccessoryResponse.AccessoryInfo> list, View.OnClickListener listener) {
        this.mNoticeInfo = noticeInfo;
        this.mList = list;
        this.mOnClickListener = listener;
    }

    /**
     * Takes the notice as the server sent it last.
     */
    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.mNoticeInfo = noticeInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_details_item_accessory, parent, false);
        return new AccessoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccessoryViewHolder viewHolder = (AccessoryViewHolder) holder;
        NoticeAccessoryResponse.AccessoryInfo info = mList.get(position);
        viewHolder.tvTitle.setText(info.title);
        // size is a byte count sent as text; anything else is shown as it is.
        try {
            viewHolder.tvSize.setText(FileHelper.convertFileSize(Long.parseLong(info.size)));
        } catch (NumberFormatException e) {
            viewHolder.tvSize.setText(StringUtils.isNull(info.size) ? "" : info.size);
        }
        viewHolder.itemView.setTag(info);
        viewHolder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class AccessoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSize;

        AccessoryViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.notice_details_item_accessory_tvTitle);
            tvSize = itemView.findViewById(R.id.notice_details_item_accessory_tvSize);
        }
    }
}
