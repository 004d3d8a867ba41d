/*
 * Shows a list of notices in a RecyclerView, optionally preceded by one header row that opens the
 * system notices and carries an unread badge. getItemViewType, getItemCount and getItem all read
 * showSystemNotice, so while it is on every notice sits one position lower and position 0 is the
 * header. The caller supplies the list and three click listeners. Rows and menu icons carry their
 * NoticeInfo as a view tag, so one shared listener can tell which notice was clicked. noticeType,
 * set at construction, decides whether rows show a menu icon, a read-state label, or neither.
 */
package net.allerex.zaomeng.component_notice.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicBadgeView;
import net.allerex.zaomeng.component_notice.NoticeActivity;
import net.allerex.zaomeng.component_notice.R;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;

/**
 * <PRE>
 *     @Description: 通知列表适配器
 * </PRE>
 */
public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 通知列表布局  1 系统通知布局
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_SYSTEM = 1;
    /**
     * Each listener is shared by all rows. The item and menu listeners find their notice through
     * the view tag set in onBindViewHolder, while headerClickListener gets only the header view.
     */
    private View.OnClickListener itemClickListener, headerClickListener, menuClickListener;
    /**
     * Chooses the per-row extras in onBindViewHolder. A value matching none of the switch cases
     * leaves both the menu and the state label hidden.
     */
    private int noticeType = NoticeActivity.NOTICE_TYPE_MINE;
    /**
     * Held by reference, not copied, so changes to it appear only after a notify call.
     */
    private List<NoticeInfo> noticeInfoList;//正常通知列表

    /**
     * 是否显示系统通知
     */
    private boolean showSystemNotice = false;
    /**
     * 未读校园通知数量
     */
    private int systemNoticeCount = 0;

    public NoticeListAdapter(List<NoticeInfo> noticeInfoList, boolean showSystem, int noticeType, View.OnClickListener onItemClickListener,
                             View.OnClickListener onHeaderClickListener, View.OnClickListener onMenuClickListener) {
        this.noticeType = noticeType;
        this.noticeInfoList = noticeInfoList;
        this.showSystemNotice = showSystem;
        this.itemClickListener = onItemClickListener;
        this.headerClickListener = onHeaderClickListener;
        this.menuClickListener = onMenuClickListener;
    }

    /**
     * Uses notifyDataSetChanged because toggling the header changes the item count and shifts
     * every notice position by one.
     */
    public void setSystemNoticeShow(boolean isShow) {
        this.showSystemNotice = isShow;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The header uses the system layout, and every other view type falls through to the
        // general layout.
        if (viewType == VIEW_TYPE_SYSTEM) {
            View systemView = layoutInflater.inflate(R.layout.notice_list_item_system, parent, false);
            return new NoticeSystemViewHolder(systemView);
        }
        View itemView = layoutInflater.inflate(R.layout.notice_list_item_general, parent, false);
        return new NoticeItemViewHolder(itemView);
    }

    /**
     * 设置未读的校园通知数量
     * @param schoolNoticeCount
     */
    public void setSystemNoticeCount(int schoolNoticeCount) {
        this.systemNoticeCount = schoolNoticeCount;
        // Only position 0 is refreshed, since the count is read only when the header row is bound.
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_SYSTEM) {
            //第一个始终显示校园通知（有未读时才显示数字角标）
            NoticeSystemViewHolder systemViewHolder = (NoticeSystemViewHolder) holder;
            // The badge count is set even when it is zero. The visibility branch below is what
            // hides it.
            systemViewHolder.tvCount.setBadgeCount(systemNoticeCount);
            systemViewHolder.itemView.setOnClickListener(headerClickListener);

            if (systemNoticeCount > 0) {
                systemViewHolder.tvCount.setVisibility(View.VISIBLE);
            } else {
                systemViewHolder.tvCount.setVisibility(View.GONE);
            }
        } else {
            NoticeItemViewHolder itemViewHolder = (NoticeItemViewHolder) holder;
            NoticeInfo noticeInfo = getItem(position);

            // The tag lets itemClickListener read the clicked NoticeInfo from the view it
            // receives.
            itemViewHolder.itemView.setTag(noticeInfo);
            itemViewHolder.itemView.setOnClickListener(itemClickListener);
            // Both extras start hidden, and only the matching switch case below makes one of them
            // visible.
            itemViewHolder.ivMenu.setVisibility(View.GONE);
            itemViewHolder.tvState.setVisibility(View.GONE);

            Resources res = itemViewHolder.tvState.getContext().getResources();
            switch (noticeType) {//2:显示菜单  1、4:显示已读/未读状态
                case NoticeActivity.NOTICE_TYPE_MY_PUBLISH:
                    itemViewHolder.ivMenu.setVisibility(View.VISIBLE);
                    itemViewHolder.ivMenu.setTag(noticeInfo);
                    itemViewHolder.ivMenu.setOnClickListener(menuClickListener);
                    break;
                case NoticeActivity.NOTICE_TYPE_MINE:
                case NoticeActivity.NOTICE_TYPE_SYSTEM:
                    itemViewHolder.tvState.setVisibility(View.VISIBLE);
                    // A readStatus of "1" gets the read label and background. Any other value gets
                    // the unread ones.
                    if ("1".equals(noticeInfo.readStatus)) {
                        itemViewHolder.tvState.setText(res.getString(R.string.notice_readed2));
                        itemViewHolder.tvState.setBackground(res.getDrawable(R.drawable.notice_read_state_1));
                    } else {
                        itemViewHolder.tvState.setBackground(res.getDrawable(R.drawable.notice_read_state_2));
                        itemViewHolder.tvState.setText(res.getString(R.string.notice_unread2));
                    }
                    break;
            }
            // sendtime is converted with the pattern year-month-day hour:minute before it is
            // shown.
            String str = DateUtil.timeConvert(noticeInfo.sendtime, "yyyy-MM-dd HH:mm");
            itemViewHolder.tvDate.setText(str);
            itemViewHolder.tvTitle.setText(noticeInfo.title);
            itemViewHolder.tvPublisher.setText(noticeInfo.publisher);

            // When StringUtils.isNull reports bak4 as null, the default portrait is set instead of
            // loading a URL.
            if (StringUtils.isNull(noticeInfo.bak4)) {
                itemViewHolder.ivAvatar.setDefaultImg(R.mipmap.basic_portrait_default);
            } else {
                itemViewHolder.ivAvatar.setUrl(noticeInfo.bak4, 24);
            }
        }
    }

    private NoticeInfo getItem(int position) {
        // Maps an adapter position to a list index, subtracting one while the header holds
        // position 0. For example, with the header shown and three notices, position 3 reads index
        // 2. In that mode it must not be called for position 0, which would ask for index -1.
        return showSystemNotice ? noticeInfoList.get(position - 1) : noticeInfoList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while showSystemNotice is true.
        if (showSystemNotice) {
            return position == 0 ? VIEW_TYPE_SYSTEM : VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so three notices give a count of four.
        if (showSystemNotice) {
            return noticeInfoList.size() + 1;
        } else {
            return noticeInfoList.size();
        }
    }

    /**
     * Holds the general row's views, looked up once per inflated layout so each bind only sets
     * values.
     */
    static class NoticeItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvPublisher, tvState;
        ImageView ivMenu;
        BasicImageView ivAvatar;

        public NoticeItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.notice_list_item_general_tvTitle);
            tvDate = itemView.findViewById(R.id.notice_list_item_general_tvDate);
            tvPublisher = itemView.findViewById(R.id.notice_list_item_general_tvPublisher);
            tvState = itemView.findViewById(R.id.notice_list_item_general_tvState);
            ivMenu = itemView.findViewById(R.id.notice_list_item_general_ivMenu);
            ivAvatar = itemView.findViewById(R.id.notice_list_item_general_ivAvatar);
        }
    }

    /**
     * Holds only the badge view. The header's click listener goes on its itemView.
     */
    static class NoticeSystemViewHolder extends RecyclerView.ViewHolder {
        BasicBadgeView tvCount;

        public NoticeSystemViewHolder(View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.notice_list_item_system_tvCount);
        }
    }
}
