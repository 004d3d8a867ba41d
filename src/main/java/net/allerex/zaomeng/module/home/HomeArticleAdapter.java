/*
 * Binds home articles to recycler rows, each showing title, content, a formatted date and an
 * optional image. setList keeps the caller's list reference rather than a copy, so the owner can
 * append rows to that list and then ask for a refresh. Row clicks go by position to the listener
 * set with setOnItemClickListener.
 */
package net.allerex.zaomeng.module.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;

/**
 * 功能描述:首页普通列表Adapter
 */
public class HomeArticleAdapter extends RecyclerView.Adapter<HomeArticleAdapter.HolderView> {
    private Context context;
    private BasicRvItemClickListener onItemClickListener;
    private List<HomeArticleEntity> mList;

    public HomeArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, so later changes by the owner appear after the next data-set
     * notification.
     */
    public void setList(List<HomeArticleEntity> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(BasicRvItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_school_article_item, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holderView, final int position) {
        HomeArticleEntity entity = mList.get(position);
        holderView.mTitleTv.setText(entity.getTitle());
        holderView.mContentTv.setText(entity.getContent());
        // The archived time arrives as a numeric string; Long.parseLong throws
        // NumberFormatException on a non-numeric value, and the number is formatted with the
        // pattern yy-MM-dd HH:mm.
        holderView.mDateTv.setText(DateUtil.timeConvert(Long.parseLong(entity.getArchievedTime())
                , "yy-MM-dd HH:mm"));

        // Rows are recycled, so both branches set the visibility. INVISIBLE rather than GONE keeps
        // the image's space in the layout when a row has no picture.
        if (!StringUtils.isNull(entity.getPicsummary())){
            holderView.basicImageView.setVisibility(View.VISIBLE);
            holderView.basicImageView.setBackground(null);
            holderView.basicImageView.setUrl(entity.getPicsummary(),10);
        } else {
            holderView.basicImageView.setVisibility(View.INVISIBLE);
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the position is the one captured when the row was bound.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    class HolderView extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mContentTv;
        TextView mDateTv;
        BasicImageView basicImageView;

        public HolderView(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.school_notice_subject);
            mContentTv = itemView.findViewById(R.id.school_notice_content);
            mDateTv = itemView.findViewById(R.id.school_notice_date);
            basicImageView = itemView.findViewById(R.id.school_notice_img);
        }
    }
}
