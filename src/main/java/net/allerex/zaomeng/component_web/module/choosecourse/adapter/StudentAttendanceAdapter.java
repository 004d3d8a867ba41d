/*
 * Binds attendance summary records to clickable RecyclerView rows showing a date with weekday,
 * course, grade, teacher and counts of normal and abnormal sign-ins. The owner supplies the list
 * with setRecords and may register a click callback with setOnItemClick. The callback field is
 * read only when a click happens, so it can be set before or after binding. Rows are grouped by
 * sign date: a header appears on the first row and wherever the date differs from the row above.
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
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.HolderView> {
    private Context context;
    /**
     * Set only through setRecords; getItemCount reads its size with no null check, so it must be
     * assigned before the adapter is attached.
     */
    private List<SigninEntity> records;
    /**
     * Optional; while it stays null, clicks on rows do nothing.
     */
    private BasicRvItemClickListener onItemClick;

    public StudentAttendanceAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<SigninEntity> records) {
        this.records = records;
    }

    public void setOnItemClick(BasicRvItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.web_student_attendance_item, viewGroup, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holderView, final int position) {
        SigninEntity signinEntity = records.get(position);
        // The raw getSignDate string is shown and later compared as it is, with no reformatting,
        // so header grouping needs identical date strings.
        String week = DateUtil.getWeekOfDate(context, signinEntity.getSignDate(), DateUtil.WEEKDAY_TYPE1);
        String timeAndWeek = signinEntity.getSignDate() + "   " + week;
        holderView.mDateTv.setText(timeAndWeek);
        holderView.mGradeTv.setText(TextUtils.isEmpty(signinEntity.getGradeName()) ? "(所有年级)" : "(" + signinEntity.getGradeName() + ")");
        holderView.mSigninCommunityTv.setText(signinEntity.getCourseName());
        // Text is set in both branches, so a recycled row cannot keep another record's teacher
        // name when this record has none.
        if (!StringUtils.isNull(signinEntity.getTeacherName())) {
            holderView.mSigninTeacherTv.setText(signinEntity.getTeacherName());
        } else {
            holderView.mSigninTeacherTv.setText("");
        }
        // Concatenating with an empty string makes the count a String, so setText shows it as
        // text; e.g. a count of 3 displays as 3.
        holderView.mSigninNormalTv.setText(signinEntity.getNormal() + "");
        holderView.mSigninAbNormalTv.setText(signinEntity.getAbnormal() + "");

        // 非空表示显示日期栏
        String dateText = null;
        // E.g. sign dates D1, D1, D2 show headers on rows 0 and 2 only; because only the previous
        // row is checked, the list must be ordered by date to get one header per day.
        if (position == 0) {
            dateText = signinEntity.getSignDate();
        } else {
            SigninEntity lastInfo = records.get(position - 1);
            String lastDate = lastInfo.getSignDate();
            if (!TextUtils.equals(lastDate, signinEntity.getSignDate())) {
                dateText = "qwerty";
            }
        }
        holderView.itemView.findViewById(R.id.ll_date).setVisibility(dateText == null ? View.GONE : View.VISIBLE);

        // A new listener is attached on each bind and captures the position it was bound with; it
        // reads onItemClick at click time, so a later setOnItemClick still takes effect.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.OnItemClickListener(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {
        private TextView mDateTv;
        private TextView mSigninCommunityTv, mSigninTeacherTv;
        private TextView mGradeTv;
        private TextView mSigninNormalTv, mSigninAbNormalTv;


        public HolderView(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.tv_date);
            mSigninCommunityTv = (TextView) itemView.findViewById(R.id.tv_community);
            mGradeTv = (TextView) itemView.findViewById(R.id.tv_grade);
            mSigninTeacherTv = (TextView) itemView.findViewById(R.id.tv_teacher);
            mSigninNormalTv = (TextView) itemView.findViewById(R.id.tv_normal_num);
            mSigninAbNormalTv = (TextView) itemView.findViewById(R.id.tv_abnormal_num);
        }
    }
}
