/*
 * Shows one RecyclerView row per ScoreItemInfo, with the course, the student name and a score
 * line. The list is read by index and by size. Rows have no click handling.
 */
package net.allerex.zaomeng.score.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.score.R;
import net.allerex.zaomeng.score.bean.ScoreItemInfo;

public class ScoreTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ScoreItemInfo> mList;

    public ScoreTeacherAdapter(List<ScoreItemInfo> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_item_teacher, parent, false);
        return new ScoreTeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreTeacherViewHolder viewHolder = (ScoreTeacherViewHolder) holder;
        ScoreItemInfo info = mList.get(position);
        viewHolder.tvCourse.setText(info.course);
        viewHolder.tvName.setText(info.studentName);
        String string = "";
        // When StringUtils.isNull reports the evaluation, only the score is shown, so 78 becomes
        // "78.0". Otherwise the score is followed by four spaces and the evaluation inside a
        // colored font tag.
        if (StringUtils.isNull(info.evaluation)) {
            string = "" + info.score;
        } else {
            string = info.score + "    <font color=\"#ff0014\">" + info.evaluation + "</font>";
        }
        // Html.fromHtml renders the font tag as colored text; the score-only string has no markup.
        viewHolder.tvNum.setText(Html.fromHtml(string));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ScoreTeacherViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row, then reused on every bind.
         */
        TextView tvName, tvCourse, tvNum;

        public ScoreTeacherViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.score_list_item_teacher_tvName);
            tvCourse = itemView.findViewById(R.id.score_list_item_teacher_tvCourse);
            tvNum = itemView.findViewById(R.id.score_list_item_teacher_tvNum);
        }
    }
}
