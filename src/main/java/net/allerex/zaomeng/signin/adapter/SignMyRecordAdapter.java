/*
 * Renders one person's sign-in records as a RecyclerView list grouped by day, with a header at the
 * start of each day and a separator after each day's last row. onBindViewHolder compares each
 * record's formatted date with its neighbours in myRecordBeanList, so the list must arrive ordered
 * with equal dates adjacent. Each row's button follows the record's signFlag. A click on an open
 * record checks the hand-sign right, then hands a trimmed copy of the record to judgeTime.
 * judgeTime opens the map sign-in screen if the current time is inside the record's window, or
 * opens the retroactive screen.
 */
package net.allerex.zaomeng.signin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.teacher.SigninMapActivity;
import net.allerex.zaomeng.signin.teacher.SigninRetroactiveActivity;
import net.allerex.zaomeng.signin.teacher.SigninRightService;

/**
 * description:个人签到记录适配器
 */

public class SignMyRecordAdapter extends RecyclerView.Adapter<SignMyRecordAdapter.HolderView> {

    /**
     * Used to inflate rows, show toasts and start the sign-in activities.
     */
    private Context mContext;
    private List<SigninRecordEntity> myRecordBeanList;

    public SignMyRecordAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list by reference without notifying, so the caller must refresh the
     * adapter after setting or changing it; getItemCount reads this list, so it must be set before
     * the adapter is attached.
     */
    public void setRecordList(List<SigninRecordEntity> records) {
        myRecordBeanList = records;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.signin_my_record_item, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        // Final so the anonymous click listeners below capture this row's record.
        final SigninRecordEntity item = myRecordBeanList.get(position);
        // searchDateWeek is the date, a space, then the week text; nextDate below is built the
        // same way, so equality means the same day.
        String searchDate = DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd");
        String searchDateWeek = searchDate + " " + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);

        String currentDate = "";
        String lastDate = "";

        // currentDate and lastDate leave out the space, but they share one format, so comparing
        // them is consistent. If building currentDate throws, both stay empty, compare equal, and
        // the header is hidden.
        try {
            currentDate = DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);
            // Row 0 has no predecessor, so lastDate stays empty and the first row gets a header.
            if (position > 0) {
                int lastPosition = position - 1;
                lastDate = DateUtil.parseToString(myRecordBeanList.get(lastPosition).getSearchDate(), "yyyy-MM-dd") + DateUtil.getWeekOfDate(mContext, myRecordBeanList.get(lastPosition).getSearchDate(), 1);
                if (lastPosition < 0) {
                    lastDate = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: dates A, A, B at positions 0, 1, 2 show headers at 0 and 2 only, because
        // position 1 matches its predecessor.
        if (!currentDate.equals(lastDate)) {
            holder.mTitleLayout.setVisibility(View.VISIBLE);
            String currentWeek = DateUtil.getWeekOfDate(mContext, item.getSearchDate(), 1);
            holder.mDateTitle.setText(DateUtil.parseToString(item.getSearchDate(), "yyyy-MM-dd") + " " + currentWeek);
        } else {
            holder.mTitleLayout.setVisibility(View.GONE);
        }

        // A row is the last of its day when the next record is missing, null or on another date;
        // it then hides the thin line and shows the bottom split. With A, A, B, position 0 gets
        // the line and positions 1 and 2 get the split.
        int nextPosition = position + 1;
        if (nextPosition >= myRecordBeanList.size()||myRecordBeanList.get(nextPosition)==null) {
            holder.mLine.setVisibility(View.GONE);
            holder.mBottomSplit.setVisibility(View.VISIBLE);
        } else {
            SigninRecordEntity nextRecordEntity = myRecordBeanList.get(nextPosition);
            String nextDate = DateUtil.parseToString(nextRecordEntity.getSearchDate(), "yyyy-MM-dd") + " " + DateUtil.getWeekOfDate(mContext, nextRecordEntity.getSearchDate(), 1);
            if (!nextDate.equals(searchDateWeek)) {
                holder.mLine.setVisibility(View.GONE);
                holder.mBottomSplit.setVisibility(View.VISIBLE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mBottomSplit.setVisibility(View.GONE);
            }

        }

        // Example: name 早读 with range 07:00-07:30 shows 早读（07:00-07:30）.
        holder.mSignTitle.setText(item.getConfigName() + "（" + item.getSignTimeRange() + "）");

        // Flags 0 and 2 enable an actionable yellow button, for signing now and for retroactive
        // signing; 1 and 3 both show a grey, disabled 已签. A value outside 0 to 3 matches no case,
        // so the button keeps the text, background and listener this recycled holder last had.
        switch (item.getSignFlag()) {
            case 0:
                holder.mSignStatus.setText("签到");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                // The listener is set on each bind so a recycled holder acts on the current
                // record; without the hand-sign right only a toast appears.
                holder.mSignStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SigninRightService.hasHandSignRight()) {
                            // Only config id, card flag, time range, name, temperature and photo
                            // path are copied; the search date travels to judgeTime separately,
                            // and true there applies the time-window check.
                            SigninRecordEntity recordEntity = new SigninRecordEntity();
                            recordEntity.setConfigId(item.getConfigId());
                            recordEntity.setSignCardFlag(item.getSignCardFlag());
                            recordEntity.setSignTimeRange(item.getSignTimeRange());
                            recordEntity.setConfigName(item.getConfigName());
                            recordEntity.setTemperature(item.getTemperature());
                            recordEntity.setPhotoPath(item.getPhotoPath());
                            judgeTime(recordEntity, true, item.getSearchDate());
                        } else {
                            Toast.makeText(mContext, "未配置手动签到权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.mSignStatus.setEnabled(true);
                break;
            case 1:
                holder.mSignStatus.setText("已签");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                // Disabling stops clicks, so a listener left from an earlier binding of this
                // holder cannot fire.
                holder.mSignStatus.setEnabled(false);
                break;
            case 2:
                holder.mSignStatus.setText("补签");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holder.mSignStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SigninRightService.hasHandSignRight()) {
                            SigninRecordEntity recordEntity = new SigninRecordEntity();
                            recordEntity.setConfigId(item.getConfigId());
                            recordEntity.setSignCardFlag(item.getSignCardFlag());
                            recordEntity.setSignTimeRange(item.getSignTimeRange());
                            recordEntity.setConfigName(item.getConfigName());
                            recordEntity.setTemperature(item.getTemperature());
                            recordEntity.setPhotoPath(item.getPhotoPath());
                            // false skips the time check and opens the retroactive screen for this
                            // record's search date.
                            judgeTime(recordEntity, false, item.getSearchDate());
                        } else {
                            Toast.makeText(mContext, "未配置手动签到权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.mSignStatus.setEnabled(true);
                break;
            case 3:
                holder.mSignStatus.setText("已签");
                holder.mSignStatus.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                holder.mSignStatus.setEnabled(false);
                break;
        }

        // Long.parseLong throws on non-numeric text, and nothing here catches it. When signTime is
        // empty, the view is cleared.
        String signTime = item.getSignTime();
        if (!StringUtils.isNull(signTime)) {
            String showTime = DateUtil.timeConvert(Long.parseLong(signTime), "HH:mm");
            holder.mSignDate.setText(showTime);
        } else {
            holder.mSignDate.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return myRecordBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify a row slot rather than a record.
        return position;
    }

    /**
     * Looks each row view up once when the holder is created, so every bind reuses the references.
     */
    class HolderView extends RecyclerView.ViewHolder {
        TextView mSignTitle;
        TextView mSignStatus;
        ImageView mLine;
        LinearLayout mTitleLayout;
        TextView mDateTitle;
        LinearLayout mBottomSplit;
        TextView mSignDate;
        ImageView photoPath;
        TextView tv_temperature;

        public HolderView(View convertView) {
            super(convertView);
            mDateTitle = convertView.findViewById(R.id.sign_my_record_date);
            mSignTitle = convertView.findViewById(R.id.sign_my_record_title);
            mSignStatus = convertView.findViewById(R.id.sign_my_record_status);
            mLine = convertView.findViewById(R.id.sign_my_record_bottom_line);
            mTitleLayout = convertView.findViewById(R.id.sign_my_record_title_layout);
            mBottomSplit = convertView.findViewById(R.id.sign_my_record_bottom_split);
            mSignDate = convertView.findViewById(R.id.sign_date);
            photoPath = convertView.findViewById(R.id.iv_photoPath);
            tv_temperature = convertView.findViewById(R.id.tv_temperature);
        }
    }

    //手动签到时间判断，只有在签到时间内可以手动签到
    private void judgeTime(SigninRecordEntity recordEntity, boolean isQdbcqd, String searchDate) {
        // signTimeRange is expected as two HH:mm times joined by "-".
        String signTimeRange = recordEntity.getSignTimeRange();
        // Only the sign-now path is time-checked.
        if (isQdbcqd) {
            try {
                String[] split = signTimeRange.split("-");
                // Parsing with HH:mm alone puts begin, end and now on the same base day, so
                // compareTo compares only the time of day; formatting and re-parsing the current
                // time drops its date and seconds.
                DateFormat dataFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Calendar beginTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                Calendar nowTime = Calendar.getInstance();
                beginTime.setTime(dataFormat.parse(split[0]));
                endTime.setTime(dataFormat.parse(split[1]));
                nowTime.setTime(dataFormat.parse(dataFormat.format(new Date())));
                // Both bounds are inclusive. Example: with range 08:00-09:00, a click at 09:00:45
                // gives now 09:00, i1 > 0 and i2 == 0, so the map screen opens; at 09:01 i2 is
                // positive and the error toast shows. The check assumes begin is not later than
                // end within one day.
                int i1 = nowTime.compareTo(beginTime);
                int i2 = nowTime.compareTo(endTime);
                if (i1 >= 0 && i2 <= 0) {
                    Intent intent1 = new Intent(mContext, SigninMapActivity.class);
                    intent1.putExtra("key_of_bean", recordEntity);
                    mContext.startActivity(intent1);
                } else {
                    AppToast.showToast(R.string.signin_singn_error_time);
                }
            } catch (Exception e) {
                // A range without "-", a null range or a bad time throws above; the exception is
                // only printed, so the click shows nothing.
                e.printStackTrace();
            }
        } else {
            // The retroactive screen receives the record under key_of_bean and the day to sign for
            // under key_of_date.
            Intent intent = new Intent(mContext, SigninRetroactiveActivity.class);
            intent.putExtra("key_of_bean", recordEntity);
            intent.putExtra("key_of_date", searchDate);
            mContext.startActivity(intent);
        }
    }

}
