/*
 * Renders one recommendation type as a named card with a list of its notices, and routes taps to
 * the "ComponentRecommend" component. setItemData copies the type's notices and installs a new
 * ItemTypeAdapter. Tapping the more icon asks for the full list of the current type. Tapping a
 * notice opens it and remembers that row's counter views. When that call reports a result,
 * refreshType reads flags from shared preferences and patches those counters and the cached notice
 * in place, without reloading anything.
 */
package net.allerex.zaomeng.module.recom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.EncodeUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantListView;

public class RecommItemView extends LinearLayout {
    private Context context;
    private BasicImageView mItemTypeIcon;
    private TextView mItemTypeName;
    private BasicConstantListView mListView;
    /**
     * Owned copy of the current type's notices; ItemTypeAdapter reads it directly by position.
     */
    private List<RecomEntity> recomEntities;
    private ItemTypeAdapter mAdapter;
    /**
     * Null until setItemData runs; the more icon does nothing while it is null.
     */
    private RecomTypeEntity curRecomType = null;
    private ImageView mMoreIcon;
    /**
     * Position and counter views of the last tapped row, set in the row's click handler and read
     * by refreshType; the views stay null until a row is tapped.
     */
    private int currPos;
    private TextView mViewNum;
    private TextView mPraiseNum;
    private TextView mCommentNum;

    public RecommItemView(Context context) {
        this(context, null);
    }

    public RecommItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        recomEntities = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.recom_item_view,this,true);
        mItemTypeName = (TextView) findViewById(R.id.recommend_type_name);
        mItemTypeIcon = (BasicImageView) findViewById(R.id.recommend_type_icon);
        mMoreIcon = (ImageView) findViewById(R.id.recommend_type_more);
        mListView = (BasicConstantListView) findViewById(R.id.recommend_type_top_lv);
        // Passes the whole current type as the parameter of the list action.
        mMoreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curRecomType != null) {
                    CC.obtainBuilder("ComponentRecommend")
                            .setActionName("get_reomm_list_action")
                            .addParam("get_reomm_list_action", curRecomType)
                            .build()
                            .call();
                }
            }
        });
    }


    /**
     * Replaces the notices with the type's list and attaches a fresh adapter, so a view reused by
     * the RecyclerView shows only the new type; getNotices must not return null.
     */
    public void setItemData(RecomTypeEntity type) {
        curRecomType = type;
        recomEntities.clear();
        recomEntities.addAll(type.getNotices());
        mAdapter = new ItemTypeAdapter();
        mListView.setAdapter(mAdapter);
        mItemTypeName.setText(type.getName());
    }

    /**
     * 刷新评论数，评论点赞数，评论查看数
     */
    public void refreshType() {
        // A positive praise flag is taken as the new like count. The tapped row shows that count
        // with the selected like icon, and the cached entity at currPos is marked liked and given
        // the count, so a later rebind shows the same. The flag is then reset to 0 so the update
        // is not applied twice. For example, flag 5 shows "5" and stores praise 5. The flag is
        // cleared only when mPraiseNum is set.
        int value = (Integer) AppSharPre.get(context,"comment_praise_flag",0);
        if (value > 0) {
            if (mPraiseNum != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPraiseNum.setCompoundDrawables(drawable, null, null, null);
                mPraiseNum.setText("" + value);
                if (mAdapter != null) {
                    RecomEntity entity = (RecomEntity) mAdapter.getItem(currPos);
                    entity.setIsPraiseMe(1);
                    entity.setPraise(value);
                }
                AppSharPre.put(context,"comment_praise_flag",0);
            }
        }

        // Same pattern for comments: flag 3 shows "3" on the tapped row, stores 3 as the entity's
        // comment count and resets the flag to 0.
        int cNum = (Integer) AppSharPre.get(context, "comment_num_flag", 0);
        if (cNum > 0) {
            if (mCommentNum != null) {
                mCommentNum.setText(cNum + "");
                if (mAdapter != null) {
                    RecomEntity entity = (RecomEntity) mAdapter.getItem(currPos);
                    entity.setCommentinfos(cNum);
                }
                AppSharPre.put(context, "comment_num_flag", 0);
            }
        }
        // Each result adds one to the tapped row's view count by parsing its displayed text, so
        // "12" becomes "13".
        if (mViewNum != null) {
            int vNum = Integer.parseInt(mViewNum.getText().toString().trim());
            vNum +=1;
            mViewNum.setText(vNum + "");
        }
    }

    /**
     * Keeps a row's child views in the row's tag so that recycled rows skip the findViewById
     * lookups.
     */
    class HolderView {
        TextView titleTv;
        TextView contentTv;
        TextView dateTv;
        TextView seeTv;
        TextView likeTv;
        TextView commentTv;
        BasicImageView imageView;
    }

    /**
     * Serves recomEntities by position and uses each position as its item id.
     */
    private class ItemTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recomEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return recomEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            HolderView h;
            if (convertView == null) {
                h = new HolderView();
                view = LayoutInflater.from(context).inflate(R.layout.recom_item_view_item_layout, null);
                h.titleTv = (TextView) view.findViewById(R.id.recomm_item_title);
                h.contentTv = (TextView) view.findViewById(R.id.recomm_item_content);
                h.dateTv = (TextView) view.findViewById(R.id.recomm_item_data);
                h.seeTv = (TextView) view.findViewById(R.id.recomm_item_see);
                h.likeTv = (TextView) view.findViewById(R.id.recomm_item_like);
                h.commentTv = (TextView) view.findViewById(R.id.recomm_item_comment);
                h.imageView = (BasicImageView) view.findViewById(R.id.recom_item_view_type_iv);
                view.setTag(h);
            } else {
                view = convertView;
                h = (HolderView) convertView.getTag();
            }
            RecomEntity recomEntity = (RecomEntity) getItem(position);
            h.titleTv.setText(recomEntity.getTitle());
            h.contentTv.setText(EncodeUtils.replaceChart(recomEntity.getContent()));
            if (!StringUtils.isNull(recomEntity.getInputtime())) {
                // inputtime must be a decimal long string; an empty value clears the date, and
                // other text throws.
                h.dateTv.setText(DateUtil.timeConvert(Long.parseLong(recomEntity.getInputtime()), "yy-MM-dd HH:mm"));
            } else {
                h.dateTv.setText("");
            }
            h.seeTv.setText(recomEntity.getBrowse() + "");
            h.likeTv.setText(recomEntity.getPraise() +"");
            h.commentTv.setText(recomEntity.getCommentinfos() + "");
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.recommend_see);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            h.seeTv.setCompoundDrawables(drawable, null, null, null);

            Drawable mDrawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_n);
            if (recomEntity.getIsPraiseMe() == 1) {
                mDrawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_like_s);
            }
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            h.likeTv.setCompoundDrawables(mDrawable, null, null, null);
            Drawable cDrawable = ContextCompat.getDrawable(context, R.mipmap.basic_comment_information);
            cDrawable.setBounds(0, 0, cDrawable.getMinimumWidth(), cDrawable.getMinimumHeight());
            h.commentTv.setCompoundDrawables(cDrawable, null, null, null);
            h.imageView.setUrl(recomEntity.getPicsummary(),10);
            // Opens the notice with no timeout and runs refreshType when the result arrives. The
            // assignments after the call still happen before refreshType, because the callback is
            // posted to the main thread, which is busy running this click. The counter views come
            // from v, so refreshType edits exactly the tapped row.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recomEntity != null) {
                        CC.obtainBuilder("ComponentRecommend")
                                .setActionName("get_reomm_item_action")
                                .addParam("get_reomm_item_data", recomEntity)
                                .setNoTimeout()
                                .build()
                                .callAsyncCallbackOnMainThread(new IComponentCallback() {
                                    @Override
                                    public void onResult(CC cc, CCResult result) {
                                        refreshType();
                                    }
                                });
                        currPos = position;
                        mViewNum =  (TextView) v.findViewById(R.id.recomm_item_see);
                        mPraiseNum = (TextView) v.findViewById(R.id.recomm_item_like);
                        mCommentNum = (TextView) v.findViewById(R.id.recomm_item_comment);
                    }
                }
            });
            return view;
        }
    }
}
