/*
 * Shows a list of UserInfoBean contacts in a RecyclerView, grouped under letter headers taken from
 * the first character of each contact's pinyin. onBindViewHolder fills a row from the bean at its
 * position. It uses getSectionForPosition and getPositionForSection to decide whether the row
 * opens a new group, and looks at the next bean to decide whether to draw a divider. The list
 * given to the constructor is used as is, so it must already be sorted by pinyin for headers to
 * fall on group starts. Taps on a row are forwarded with the row's position to the listener set
 * through setOnRvItemClickListener.
 */
package net.allerex.zaomeng.component_user.module.im;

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

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;

public class IMContactAdapter extends RecyclerView.Adapter<IMContactAdapter.ViewHolder>{

    private Context context;
    /**
     * Held by reference from the constructor, so changes the caller makes to this list reach the
     * adapter.
     */
    List<UserInfoBean> data;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private BasicRvItemClickListener onRvItemClickListener;

    public IMContactAdapter(Context context, List<UserInfoBean> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public IMContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_contact_user_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IMContactAdapter.ViewHolder holder, final int position) {
        UserInfoBean bean = data.get(position);
        // Example with pinyins "li", "liu", "wang": row 0 has section 'l' and
        // getPositionForSection('l') is 0, so its header shows "l". Row 1 also maps to 0, so its
        // header is hidden. Row 2 maps to 2, so it shows "w".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.mSortLayout.setVisibility(View.VISIBLE);
            holder.mSort.setText(String.valueOf((char) section));
        } else {
            holder.mSortLayout.setVisibility(View.GONE);
        }
        // The divider shows only when a next row exists and starts with the same character, so the
        // last row of each group and of the list has none. This compare is exact, without the
        // upper-casing that getPositionForSection applies.
        if (position +1 < getItemCount() && data.get(position+1) != null) {
            if (data.get(position + 1).getPinyin().charAt(0) != section) {
                holder.mSplitLine.setVisibility(View.GONE);
            } else {
                holder.mSplitLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mSplitLine.setVisibility(View.GONE);
        }
        holder.mName.setText(bean.getName());
        String url = bean.getPicsummary();
        if(!StringUtils.isNull(url)) {
            // URLs under OSSUtils.ALI_PATH are rewritten to OSSUtils.ALI_IMAGE_PATH with
            // "@250w_250h_0e" appended. Any other URL is passed on unchanged.
            if(url.contains(OSSUtils.ALI_PATH)) {
                url = url.replace(OSSUtils.ALI_PATH, OSSUtils.ALI_IMAGE_PATH) +
                        "@250w_250h_0e";
            }
            holder.mHeadIcon.setUrl(url, 20);
        } else {
            holder.mHeadIcon.setImageResource(R.mipmap.user_contact_pic_default);
        }
        if (Utils.isTeacher()) {
            holder.mSubject.setVisibility(View.GONE);
        } else {
            holder.mSubject.setText(bean.getSubject());
        }
        // The listener captures the position given to this bind, so it reports the row index as of
        // binding. A new listener replaces the old one on every bind.
        holder.mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onRvItemClickListener!=null){
                    onRvItemClickListener.OnItemClickListener(view, position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnRvItemClickListener(BasicRvItemClickListener onRvItemClickListener){
        this.onRvItemClickListener = onRvItemClickListener;
    }

    public int getSectionForPosition(int position) {
        // Returns the first pinyin character as its char code. It throws if the pinyin is empty.
        return data.get(position).getPinyin().charAt(0);
    }

    /**
     * Scans from the top and returns the first index whose upper-cased pinyin starts with the upper-cased section,
     * or -1 if none does. Each call is linear in the list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getPinyin().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Holds a row's views, looked up once per inflated row so that binding does not search the
     * hierarchy again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mSort;
        TextView mName;
        TextView mSubject;
        BasicImageView mHeadIcon;
        LinearLayout mSortLayout;
        LinearLayout mAddressLayout;
        ImageView mSplitLine;

        public ViewHolder(View view) {
            super(view);
            mSort = view.findViewById(R.id.address_sort);
            mName = view.findViewById(R.id.address_name);
            mSubject = view.findViewById(R.id.address_subject);
            mHeadIcon = view.findViewById(R.id.address_portrait_pic);
            mSortLayout = view.findViewById(R.id.address_sort_layout);
            mAddressLayout = view.findViewById(R.id.address_layout);
            mSplitLine = view.findViewById(R.id.address_line);
        }
    }
}
