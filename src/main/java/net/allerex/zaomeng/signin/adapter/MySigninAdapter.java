/*
 * Lists a user's own sign-in slots: config name, time range, the sign time for signed slots, and a
 * button whose look and action depend on signFlag. Tapping an active button checks
 * SigninRightService.hasHandSignRight and then calls judgeTime. judgeTime opens SigninMapActivity
 * when flag 0 and the current time falls inside the slot's range, and opens
 * SigninRetroactiveActivity for flag 2.
 */
package net.allerex.zaomeng.signin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MySigninAdapter extends BaseAdapter {
    /**
     * Held by reference with no copy, so getCount and getItem follow the caller's list.
     */
    private List<SigninRecordEntity> mList;
    private Context context;

    public MySigninAdapter(Context context, List<SigninRecordEntity> mList) {
        this.context = context;
        this.mList = mList;
    }

    class HolderView {
        TextView tv_sign;
        ImageView iv_sign;
        TextView tv_signType;
        TextView tv_signTime;
        TextView tv_create_time;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SigninRecordEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_my_sign_item, null);
            holderView.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
            holderView.iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
            holderView.tv_signType = (TextView) convertView.findViewById(R.id.tv_sign_type);
            holderView.tv_signTime = (TextView) convertView.findViewById(R.id.tv_sign_time);
            holderView.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        final SigninRecordEntity item = getItem(position);
        holderView.tv_signType.setText(item.getConfigName());
        holderView.tv_signTime.setText(item.getSignTimeRange());
        // Cleared first because a recycled view would otherwise keep the previous row's time.
        holderView.tv_create_time.setText("");
        // The sign time is shown only when it is present and signFlag is 1. It is parsed with
        // Long.parseLong, so a non-numeric value throws NumberFormatException here.
        if (!StringUtils.isNull(item.getSignTime())) {
            if (item.getSignFlag() == 1) {
                holderView.tv_create_time.setText(DateUtil.timeConvert(Long.parseLong(item.getSignTime()), "HH:mm"));
            }
        }
        // Flag 0 means sign and 2 means make-up sign, and both enable the button. Flags 1 and 3
        // both show as already signed and disabled. Any other value matches no case, so the
        // recycled view keeps the previous row's icon and button.
        switch (item.getSignFlag()) {
            case 0:
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_green);
                holderView.tv_sign.setText("签到");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holderView.tv_sign.setEnabled(true);
                // The listener captures the final item of this position. Re-setting it on each
                // bind replaces the one left by a recycled row.
                holderView.tv_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right is checked on every tap, so a change takes effect without
                        // rebinding.
                        if (SigninRightService.hasHandSignRight()) {
                            judgeTime(item, true);
                        } else {
                            AppToast.showToast("未配置手动签到权限");
                        }
                    }
                });
                break;
            case 1:
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_gray);
                holderView.tv_sign.setText("已签");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                // A disabled view does not deliver clicks, so a listener left over from a recycled
                // flag-0 or flag-2 row cannot fire.
                holderView.tv_sign.setEnabled(false);
                break;
            case 2:
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_green);
                holderView.tv_sign.setText("补签");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_yellowbtn);
                holderView.tv_sign.setEnabled(true);
                holderView.tv_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SigninRightService.hasHandSignRight()) {
                            judgeTime(item, false);
                        } else {
                            AppToast.showToast("未配置手动签到权限");
                        }
                    }
                });
                break;
            case 3:
                holderView.iv_sign.setBackgroundResource(R.mipmap.qian_gray);
                holderView.tv_sign.setText("已签");
                holderView.tv_sign.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
                holderView.tv_sign.setEnabled(false);
                break;
        }
        return convertView;
    }

    /**
     * isSign true is the flag-0 path, which checks the time window. False is the make-up path,
     * which opens the retroactive screen with no time check.
     */
    private void judgeTime(SigninRecordEntity bean, boolean isSign) {
        String beforeTime = bean.getSignTimeRange();
        if (isSign) {
            try {
                // 如果在时间段内
                String[] beforetime = beforeTime.split("-");//这样便可以获取时间段的起始时间了
                SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());//设置日期格式

                Calendar begin = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                Calendar now = Calendar.getInstance();

                begin.setTime(df.parse(beforetime[0]));
                end.setTime(df.parse(beforetime[1]));
                // The current time is formatted to HH:mm and parsed back, so all three Calendars
                // fall on the same default day and compare by time of day alone.
                now.setTime(df.parse(df.format(new Date())));

                int resultBegin = now.compareTo(begin);
                int resultEnd = now.compareTo(end);
                // 如果当前时间在指定的时间段里面
                if (resultBegin >= 0 && resultEnd <= 0) {
                    Intent intent = new Intent(context, SigninMapActivity.class);
                    intent.putExtra("key_of_bean", bean);
                    context.startActivity(intent);
                } else {
                    AppToast.showToast(R.string.signin_singn_error_time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 补签
            Intent intent = new Intent(context, SigninRetroactiveActivity.class);
            // The same "key_of_bean" extra carries the entity to both target screens.
            intent.putExtra("key_of_bean", bean);
            context.startActivity(intent);
        }
    }
}
