/*
 * Binds teacher sign-in records to RecyclerView rows showing a date with weekday, course, grade,
 * the signing person, place, status and time. The owner passes the list through setRecords, after
 * which RecyclerView calls getItemCount and onBindViewHolder against it. Rows that share a sign
 * date sit under one date header, shown on the first row of each run. The status text is colored
 * by its value.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;

public class TeacherSigninAdapter extends RecyclerView.Adapter<TeacherSigninAdapter.HolderView> {
    private Context context;
    /**
     * Set only through setRecords; getItemCount reads its size without a null check, so it must be
     * assigned before the adapter is attached.
     */
    private List<SigninEntity> records;

    public TeacherSigninAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<SigninEntity> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.web_teacher_sign_item, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holderView, int position) {
        SigninEntity signinEntity = records.get(position);
        String week = DateUtil.getWeekOfDate(context, signinEntity.getSignDate(), DateUtil.WEEKDAY_TYPE1);
        // The raw sign date is shown with three spaces before the weekday, and the same
        // unformatted value is compared for the header below.
        String timeAndWeek = signinEntity.getSignDate() + "   " + week;
        holderView.mDateTv.setText(timeAndWeek);
        // A null or empty grade name shows as (所有年级); any other name X is wrapped as (X).
        holderView.mGradeTv.setText(TextUtils.isEmpty(signinEntity.getGradeName()) ? "(所有年级)" : "(" + signinEntity.getGradeName() + ")");
        holderView.mSigninCommunityTv.setText(signinEntity.getCourseName());

        // Person, place, status and time are shown exactly as the entity holds them, with no
        // substitution for empty values.
        holderView.mSigninPersonTv.setText(signinEntity.getTeacherName());
        holderView.mSigninPlace.setText(signinEntity.getAddress());
        holderView.mSigninStatusTv.setText(signinEntity.getSignStatus());
        holderView.mSigninTimeTv.setText(signinEntity.getSignTime());

        // 非空表示显示日期栏
        String dateText = null;
        // E.g. sign dates D1, D2, D2 show headers on rows 0 and 1 only; since only the previous
        // row is compared, records must be ordered by date for one header per day.
        if (position == 0) {
            dateText = signinEntity.getSignDate();
        } else {
            SigninEntity lastInfo = records.get(position - 1);
            String lastDate = lastInfo.getSignDate();
            if (!TextUtils.equals(lastDate, signinEntity.getSignDate())) {
                dateText = "qwerty";
            }
        }
        // Visibility is set in both directions on every bind, so a recycled row does not keep the
        // header state of its earlier position.
        holderView.itemView.findViewById(R.id.ll_date).setVisibility(dateText == null ? View.GONE : View.VISIBLE);
        // tv_sign_status is the same view the holder keeps as mSigninStatusTv, looked up again
        // here to set its color.
        TextView tv = holderView.itemView.findViewById(R.id.tv_sign_status);
        // The color changes only when StringUtils.isNull does not flag the status; otherwise the
        // current text color stays as it is. 未签到 maps to red, 已签到 to green, and any other value to
        // black.
        if (!StringUtils.isNull(signinEntity.getSignStatus())) {
            String status = signinEntity.getSignStatus();
            int color;
            switch (status) {
                case "未签到":
                    color = context.getResources().getColor(R.color.basic_red);
                    break;
                case "已签到":
                    color = context.getResources().getColor(R.color.basic_green);
                    break;
                default:
                    color = context.getResources().getColor(R.color.basic_black);
                    break;
            }
            tv.setTextColor(color);
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up each row's text views once per inflation so that every bind can reuse them.
     */
    class HolderView extends RecyclerView.ViewHolder {
        private TextView mDateTv;
        private TextView mSigninCommunityTv;
        private TextView mSigninPersonTv;
        private TextView mGradeTv;
        private TextView mSigninStatusTv;
        private TextView mSigninTimeTv, mSigninPlace;

        public HolderView(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_date);
            mSigninCommunityTv = (TextView) itemView.findViewById(R.id.tv_community);
            mSigninPersonTv = (TextView) itemView.findViewById(R.id.tv_sign_person);
            mGradeTv = (TextView) itemView.findViewById(R.id.tv_grade);
            mSigninStatusTv = (TextView) itemView.findViewById(R.id.tv_sign_status);
            mSigninTimeTv = (TextView) itemView.findViewById(R.id.tv_sign_time);
            mSigninPlace = (TextView) itemView.findViewById(R.id.tv_sign_place);

        }
    }
}
