/*
 * Binds a student's sign-in records to RecyclerView rows showing a date header, course, grade in
 * parentheses and a sign-in status. Callers pass the list through setRecords before RecyclerView
 * queries getItemCount and binds rows against it. Each row's sign time is reformatted to
 * yyyy-MM-dd with a weekday added, and that same day string decides whether the row's date header
 * is visible. The status text is colored by whether it reads 正常.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;

public class StuMyAttenAdapter extends RecyclerView.Adapter<StuMyAttenAdapter.HolderView> {
    private Context context;
    /**
     * Set only through setRecords; getItemCount reads its size directly, so it must be assigned
     * before the adapter is used.
     */
    private List<SigninEntity> records;


    public StuMyAttenAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<SigninEntity> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.web_signin_my_attendance_item, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holderView, int position) {
        SigninEntity signinEntity = records.get(position);
        String status = signinEntity.getSignFlag();
        String originDate = signinEntity.getSignTime();
        // The reformatted day, not the raw sign time, is what the header check compares, so
        // sign-ins at different times on one day fall under one header.
        String dataTime = DateUtil.parseToString(originDate, "yyyy-MM-dd");
        String week = DateUtil.getWeekOfDate(context, dataTime, DateUtil.WEEKDAY_TYPE1);
        String dateText = dataTime + " " + week;
        // 设置数据
        holderView.mDateTv.setText(dateText);
        // A null or empty grade name shows as (所有年级); any other name X is wrapped as (X).
        holderView.mGradeTv.setText(TextUtils.isEmpty(signinEntity.getGradeName()) ? "(所有年级)" : "(" + signinEntity.getGradeName() + ")");
        holderView.mSigninCommunityTv.setText(signinEntity.getCourseName());
        holderView.mSigninStateTv.setText(TextUtils.isEmpty(status) ? "" : status);
        // 非空表示显示日期栏
        String dateTextCopy = null;
        // Only null versus non-null matters here, and the string itself is never shown. The
        // formatted day is compared, so rows on the same day share one
        // header. A header appears on the first row and on every change.
        if (position == 0) {
            dateTextCopy = originDate;
        } else {
            SigninEntity lastInfo = records.get(position - 1);
            String lastDate = DateUtil.parseToString(lastInfo.getSignTime(), "yyyy-MM-dd");
            if (!TextUtils.equals(lastDate, dataTime)) {
                dateTextCopy = "qwerty";
            }
        }

        // Visibility is set on every bind in both directions, so a recycled row never keeps the
        // header state of the position it showed before.
        holderView.itemView.findViewById(R.id.ll_date).setVisibility(dateTextCopy == null ? View.GONE : View.VISIBLE);
        TextView tv = holderView.itemView.findViewById(R.id.tv_status);
        // Only a status exactly equal to 正常 gets basic_pre_black; any other value, including null
        // or empty, is shown in basic_red. tv_status is the same view the holder keeps as
        // mSigninStateTv.
        tv.setTextColor(TextUtils.equals(status, "正常") ? context.getResources().getColor(R.color.basic_pre_black) : context.getResources().getColor(R.color.basic_red));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up the row's views once per inflation so binds can reuse them; the bind step still
     * looks up ll_date and tv_status again from itemView.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        private TextView mDateTv;
        private TextView mSigninCommunityTv;
        private TextView mGradeTv;
        private TextView mSigninStateTv;
        private LinearLayout llDate;

        public HolderView(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_date);
            mSigninCommunityTv = (TextView) itemView.findViewById(R.id.tv_community);
            mGradeTv = (TextView) itemView.findViewById(R.id.tv_grade);
            mSigninStateTv = (TextView) itemView.findViewById(R.id.tv_status);
            llDate = (LinearLayout) itemView.findViewById(R.id.ll_date);
        }
    }
}
