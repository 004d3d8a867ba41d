/*
 * Binds the contact rows, grouping them by the one-character key each user's pinyin holds. A row
 * shows a letter header when it is the first row with its key, and its divider is hidden when the
 * next row has a different key or there is no next row. The avatar is a default image when the
 * picture summary is empty and otherwise a URL built from it, and taps on a row's content area
 * report the row position to the listener set through setOnRvItemClickListener.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;

public class IMContactAdapter extends RecyclerView.Adapter<IMContactAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself, not a copy; the activity changes it and then calls
     * notifyDataSetChanged.
     */
    List<UserInfoBean> data;
    private BasicRvItemClickListener onRvItemClickListener;

    public IMContactAdapter(Context context, List<UserInfoBean> data) {
        this.context=context;
        this.data=data;
    }

    @NonNull
    @Override
    public IMContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.contact_user_item, parent, false);
        return new IMContactAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IMContactAdapter.ViewHolder holder, final int position) {
        UserInfoBean userInfoBean= data.get(position);
        // section is the char code of the row's first key character, e.g. 'Z' gives 90; the header
        // shows only on the first row with that key, so for keys Z, Z, # it appears on rows 0 and
        // 2.
        int section = getSectionForPosition(position);
        // 根据position获取分类的首字母的Char ascii值
        if (position == getPositionForSection(section)) {
            holder.mSortLayout.setVisibility(View.VISIBLE);
            holder.mSort.setText(String.valueOf((char) section));
        } else {
            holder.mSortLayout.setVisibility(View.GONE);
        }

        if ((position+1) < getItemCount()) {// 保证取下一个值不能造成数组越界问题
            UserInfoBean mContent2 = data.get(position + 1);
            if (mContent2 == null) {
                holder.mSplitLine.setVisibility(View.GONE);
            } else {
                // A null next row or a different key marks this as the last row of its section, so
                // the divider is hidden; the same key shows it.
                int section2 = mContent2.getPinyin().charAt(0);
                if (section2 != section) {
                    holder.mSplitLine.setVisibility(View.GONE); // 取下一个方法 字母不相同时 说明其为段落最后一个 隐藏分割线
            } else {
                    holder.mSplitLine.setVisibility(View.VISIBLE);
                }
        }
        }else{
            // The last row has no following row and never shows a divider.
            holder.mSplitLine.setVisibility(View.GONE); // 取下一个方法 字母不相同时 说明其为段落最后一个 隐藏分割线
        }

        holder.mName.setText(userInfoBean.getName());
        String mPicSummary = userInfoBean.getPicsummary();
        if (StringUtils.isNull(mPicSummary)) {
            holder.mHeadIcon.setImageResource(R.mipmap.contact_pic_default);
        }else{
            String ossPath="";
            // Paths containing OSSUtils.ALI_PATH are switched to the image path and get a fixed
            // size suffix appended; any other value is used unchanged.
            if (mPicSummary.contains(OSSUtils.ALI_PATH)){
                ossPath=mPicSummary.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH)+"@250w_250h_0e";
            }else{
                ossPath=mPicSummary;
            }

            holder.mHeadIcon.setUrl(ossPath,20);
        }

        if(Utils.isTeacher()){
            holder.mSubject.setVisibility(View.GONE);
        }else {
            holder.mSubject.setText(userInfoBean.getSubject());

        }
        // position is captured at bind time and is what the listener receives; with no listener
        // set, taps do nothing.
        holder.mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.OnItemClickListener(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each row view once, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mSortLayout; // 字母部分 布局
        LinearLayout mAddressLayout; // 内容部分 布局
        TextView mSort; // 字母
        TextView mName; // 联系人名字
        TextView mSubject; // 联系人科目
        BasicImageView mHeadIcon; // 联系人头像
        ImageView mSplitLine; // 分割线


        public ViewHolder(View itemView) {
            super(itemView);
            mSort = (TextView) itemView.findViewById(R.id.address_sort);
            mName = (TextView) itemView.findViewById(R.id.address_name);
            mSubject = (TextView) itemView.findViewById(R.id.address_subject);
            mHeadIcon = (BasicImageView) itemView.findViewById(R.id.address_portrait_pic);
            mSortLayout = (LinearLayout) itemView.findViewById(R.id.address_sort_layout);
            mAddressLayout= (LinearLayout) itemView.findViewById(R.id.address_layout);
            mSplitLine= (ImageView) itemView.findViewById(R.id.address_line);


        }
    }
    /**
     * 设置 RecyclerView 子项的点击事件监听
     * @param onRvItemClickListener
     */
    public void setOnRvItemClickListener(BasicRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }

    /**
     * Not upper-cased, unlike getPositionForSection; with the activity's single upper-case or "#"
     * keys, both give the same character.
     */
    public int getSectionForPosition(int position) {
        return data.get(position).getPinyin().charAt(0);
    }

    /**
     * This is a linear scan that runs once per bound row. It returns the first row whose
     * upper-cased first character equals the upper-cased section, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            char firstChar = data.get(i).getPinyin().toUpperCase().charAt(0);
            if (firstChar == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

}
