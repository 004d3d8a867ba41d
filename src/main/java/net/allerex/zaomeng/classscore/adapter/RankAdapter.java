/*
 * Shows a ranking of classes in a RecyclerView, one row per RankEntity in list order. Each row has
 * a rank number, the class and teacher names, a star rating and an avatar. Rows at positions 0, 1
 * and 2 get red, orange and blue text and a matching badge. All other rows use gray text and hide
 * the badge. Row taps go to an optional BasicRvItemClickListener together with the row position.
 */
package net.allerex.zaomeng.classscore.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.entity.RankEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference. The displayed rank comes from the position alone, so the order of this
     * list decides it.
     */
    private List<RankEntity> listItems;
    private BasicRvItemClickListener onItemClickListener;

    public RankAdapter(Context context, List<RankEntity> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        listItems = list;
    }

    /**
     * Rows read this field when tapped, so a listener set later also applies to rows bound
     * earlier.
     */
    public void setOnItemClickListener(BasicRvItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.classscore_rank_item, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RankEntity rankEntity = listItems.get(position);
        final MyViewHolder mHolder = (MyViewHolder) holder;

        // Ranks start at 1, so position 0 shows "1".
        mHolder.tvPosition.setText(String.valueOf(position + 1));

        mHolder.tvClass.setText(rankEntity.getClassname());
        mHolder.tvTeacher.setText(rankEntity.getTeacherName());
        // A value that is not flagged by StringUtils.isNull must parse as a float, so "3.5" gives
        // three and a half stars. A flagged value gives zero stars.
        if (!StringUtils.isNull(rankEntity.getStarsValue())) {
            mHolder.ratingBar.setRating(Float.parseFloat(rankEntity.getStarsValue()));
        } else {
            mHolder.ratingBar.setRating(0);
        }
        // Hidden first so that a recycled row that was in the top three loses its badge; the
        // top-three branches show it again.
        mHolder.imageTop.setVisibility(View.GONE);
        Resources resources = mContext.getResources();
        if (position == 0) {
            mHolder.tvClass.setTextColor(Color.RED);
            mHolder.tvTeacher.setTextColor(Color.RED);
            mHolder.imageTop.setVisibility(View.VISIBLE);
            mHolder.imageTop.setImageDrawable(resources.getDrawable(R.mipmap.top_red));
        } else if (position == 1) {
            mHolder.tvTeacher.setTextColor(resources.getColor(R.color.basic_text_color_orange));
            mHolder.tvClass.setTextColor(resources.getColor(R.color.basic_text_color_orange));
            mHolder.imageTop.setVisibility(View.VISIBLE);
            mHolder.imageTop.setImageDrawable(resources.getDrawable(R.mipmap.top_yellow));
        } else if (position == 2) {
            mHolder.tvClass.setTextColor(Color.BLUE);
            mHolder.tvTeacher.setTextColor(Color.BLUE);
            mHolder.imageTop.setVisibility(View.VISIBLE);
            mHolder.imageTop.setImageDrawable(resources.getDrawable(R.mipmap.top_blue));
        } else {
            // Gray is set explicitly because a recycled holder keeps the text colors of the row it
            // showed before.
            mHolder.tvTeacher.setTextColor(resources.getColor(R.color.basic_text_color_gray));
            mHolder.tvClass.setTextColor(resources.getColor(R.color.basic_text_color_gray));
        }

        // Shows the default user icon when there is no picture; otherwise the image is loaded from
        // that URL.
        if (StringUtils.isNull(rankEntity.getPicsummary())) {
            mHolder.imageIcon.setDefaultImg(R.drawable.basic_icon_user);
        } else {
            mHolder.imageIcon.setUrl(rankEntity.getPicsummary(), 100);
        }

        // The listener is replaced on every bind and reports the position captured at bind time.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClickListener(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvPosition;
        TextView tvClass;
        TextView tvTeacher;
        BasicImageView imageIcon;
        ImageView imageTop;
        RatingBar ratingBar;

        MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_tank_root);
            tvPosition = itemView.findViewById(R.id.item_tank_tvPosition);
            tvClass = itemView.findViewById(R.id.item_rank_className);
            tvTeacher = itemView.findViewById(R.id.item_rank_teacherName);
            imageIcon = itemView.findViewById(R.id.item_rank_image_Icon);
            imageTop = itemView.findViewById(R.id.item_rank_image_Top);
            ratingBar = itemView.findViewById(R.id.item_rank_ratingBar);
        }
    }
}
