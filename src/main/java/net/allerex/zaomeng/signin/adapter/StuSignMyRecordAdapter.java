/*
 * A RecyclerView adapter that shows a list of sign-in records grouped by calendar day. A date
 * header appears when a record's day differs from the previous record's day, and a thin line or a
 * bottom split is chosen by comparing with the next record. Each row shows the temperature (red
 * from 37.5 up), an optional photo that opens a zoom screen with a shared-element transition, the
 * config title with its time range, the signed status and the sign time. Both binding and counting
 * read the list passed to setRecordList, so it must be set before the RecyclerView lays out.
 */
package net.allerex.zaomeng.signin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.signin.PictureZoomActivity;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;

public class StuSignMyRecordAdapter extends RecyclerView.Adapter<StuSignMyRecordAdapter.HolderView>{
    private Context mContext;
    /**
     * One list is shared by onBindViewHolder and getItemCount; each row's header and divider
     * depend on its neighbours in this same list.
     */
    private List<SigninRecordEntity> myRecordBeanList;

    public StuSignMyRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the reference only and calls no notify method, so the caller must refresh the adapter
     * after replacing the list.
     */
    public void setRecordList(List<SigninRecordEntity> myRecordBeanList) {
        this.myRecordBeanList = myRecordBeanList;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.signin_my_record_item, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        final SigninRecordEntity item = myRecordBeanList.get(position);

        //当前日期年月日星期
        String dateWeek = DateUtil.parseToString(item.getSearchDate(),"yyyy-MM-dd") + " " + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);

        // Both strings start empty. At position 0, get(position - 1) throws, which is caught;
        // currDate is already set but upDate stays empty, so the header shows. If currDate's own
        // formatting throws, both stay empty and the header is hidden.
        String upDate = "";
        String currDate = "";
        try {
            //日期
            currDate = DateUtil.parseToString(item.getSearchDate(),"yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);
            upDate = DateUtil.parseToString(myRecordBeanList.get(position - 1).getSearchDate(),"yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, myRecordBeanList.get((position - 1) >= 0 ? position - 1 : 0).getSearchDate(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //与上一条不是同一天时显示日期标题
        if(!currDate.equals(upDate)){
            holder.mTitleLayout.setVisibility(View.VISIBLE);
            String dateWeek2 = DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);
            holder.mDateTitle.setText(DateUtil.parseToString(item.getSearchDate(),"yyyy-MM-dd") + " " + dateWeek2);
        }else{
            holder.mTitleLayout.setVisibility(View.GONE);
        }
        // The next record is compared using dateWeek's spaced format. For example, if this row is
        // on 2020-03-02 and the next is on 2020-03-03, the names differ, so the split shows and
        // the line hides. On the last row only the line is hidden.
        if(position + 1 < myRecordBeanList.size() && myRecordBeanList.get(position + 1) != null){
            SigninRecordEntity firstBean = myRecordBeanList.get(position + 1);
            String name = DateUtil.parseToString(firstBean.getSearchDate(),"yyyy-MM-dd") + " " + DateUtil.getWeekOfDate(mContext, firstBean.getSearchDate(), 1);
            if(!name.equals(dateWeek)){
                holder.mLine.setVisibility(View.GONE);
                holder.mBottomSplit.setVisibility(View.VISIBLE);
            }else{
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mBottomSplit.setVisibility(View.GONE);
            }
        }else{
            holder.mLine.setVisibility(View.GONE);
        }

        //体温
        if (!StringUtils.isNull(item.getTemperature())) {
            String temperature = item.getTemperature();
            // The threshold is strict: "37.4" keeps the normal text colour, while "37.5" and above
            // turn red.
            if(Float.parseFloat(temperature) < 37.5){
                holder.tv_temperature.setText(temperature + "℃");
                holder.tv_temperature.setTextColor(mContext.getResources().getColor(R.color.basic_text_color));
            }else{
                holder.tv_temperature.setText(temperature + "℃");
                holder.tv_temperature.setTextColor(mContext.getResources().getColor(R.color.basic_red));
            }
            holder.tv_temperature.setVisibility(View.VISIBLE);

        } else {
            holder.tv_temperature.setVisibility(View.GONE);
        }

        //图片
        String photoPath = item.getPhotoPath();
        if (!StringUtils.isNull(photoPath)) {
            // Glide is given the application context rather than the adapter's context.
            Glide.with(mContext.getApplicationContext()).load(photoPath).into(holder.photoPath);
            holder.photoPath.setVisibility(View.VISIBLE);
        } else {
            holder.photoPath.setVisibility(View.GONE);
        }

        // The listener is attached even when the image is hidden. The adapter's context must be an
        // Activity, because the click handler casts it to build the scene transition.
        holder.photoPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PictureZoomActivity.class);
                // The photo URL is passed under the extra key "urlphoto".
                intent.putExtra("urlphoto",item.getPhotoPath());
                ActivityOptionsCompat compat = ActivityOptionsCompat.
                        makeSceneTransitionAnimation((Activity) mContext, v, "自定义String");
                ActivityCompat.startActivity(mContext, intent, compat.toBundle());
            }
        });

        //考勤类型，时间段
        String signTitle = item.getConfigName() + "（" + item.getSignTimeRange() + "）";
        // For example, config name "Morning" and range "08:00-09:00" give "Morning（08:00-09:00）",
        // with full-width brackets.
        holder.mSignTitle.setText(signTitle);
        //考勤状态
        if(item.getSignFlag() == 1){
            // Only a flag of exactly 1 counts as signed. Any other value shows the not-signed text
            // in red.
            holder.mSignStatus.setText(R.string.signin_already_sign);
            holder.mSignStatus.setTextColor(mContext.getResources().getColor(R.color.basic_black));
        }else{
            holder.mSignStatus.setText(R.string.signin_no_sign);
            holder.mSignStatus.setTextColor(mContext.getResources().getColor(R.color.basic_red));
        }
        //考勤时间
        if(!StringUtils.isNull(item.getSignTime())){
            // The sign time string is parsed as a long and formatted to HH:mm by DateUtil. An
            // empty value clears the text so a recycled row keeps no old time.
            String signTime = DateUtil.timeConvert(Long.parseLong(item.getSignTime()),"HH:mm");
            holder.mSignDate.setText(signTime);
        }else {
            holder.mSignDate.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return myRecordBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not tied to the record shown there.
        return position;
    }

     /**
      * The holder looks up each child view by id once, when it is created, and bind reuses those
      * references.
      */
     class HolderView extends RecyclerView.ViewHolder{

        TextView mDateTitle;
        TextView mSignTitle;
        TextView mSignStatus;
        TextView mSignDate;
        ImageView mLine;
        LinearLayout mTitleLayout;
        LinearLayout mBottomSplit;
        ImageView photoPath;//照片
        TextView tv_temperature;//体温

        public HolderView(View itemView) {
            super(itemView);
            mDateTitle = (TextView)itemView.findViewById(R.id.sign_my_record_date);
            mSignTitle = (TextView)itemView.findViewById(R.id.sign_my_record_title);
            mSignStatus = (TextView)itemView.findViewById(R.id.sign_my_record_status);
            mLine = (ImageView)itemView.findViewById(R.id.sign_my_record_bottom_line);
            mTitleLayout = (LinearLayout)itemView.findViewById(R.id.sign_my_record_title_layout);
            mBottomSplit = (LinearLayout)itemView.findViewById(R.id.sign_my_record_bottom_split);

            mSignDate = (TextView)itemView.findViewById(R.id.sign_date);
            photoPath = (ImageView)itemView.findViewById(R.id.iv_photoPath);
            tv_temperature = (TextView)itemView.findViewById(R.id.tv_temperature);
        }
    }
}
