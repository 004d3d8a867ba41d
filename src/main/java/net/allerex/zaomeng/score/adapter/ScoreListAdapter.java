/*
 * Binds a list of ScoreItemInfo rows into RecyclerView items showing course, the bak6 text, the
 * send date, a score line and a remark marker. Each bind writes every field, so a recycled holder
 * never keeps the previous row's text. The scoreType given to the constructor picks the score
 * format, and one shared click listener receives the clicked row, with its position stored as the
 * view's tag.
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

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.score.R;
import net.allerex.zaomeng.score.bean.ScoreItemInfo;

public class ScoreListAdapter extends RecyclerView.Adapter {

    private List<ScoreItemInfo> mList;
    private View.OnClickListener mClickListener;
    /**
     * The constructor always replaces this "M"; any value other than "N" or "Y" takes the combined
     * score-and-evaluation branch.
     */
    private String scoreType = "M";

    public ScoreListAdapter(List<ScoreItemInfo> list, String scoreType, View.OnClickListener listener) {
        this.mList = list;
        this.mClickListener = listener;
        this.scoreType = scoreType;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_list_item_student, parent, false);
        return new ScoreListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreListViewHolder viewHolder = (ScoreListViewHolder) holder;
        ScoreItemInfo info = mList.get(position);
        //设置课程
        if (null != info.course) {
            // Null text fields become empty text rather than being skipped, so a reused holder
            // does not show stale values.
            viewHolder.mScoreSubject.setText(info.course);
        } else {
            viewHolder.mScoreSubject.setText("");
        }
        //设置老师
        if (null != info.bak6) {
            viewHolder.mScoreTea.setText(info.bak6);
        } else {
            viewHolder.mScoreTea.setText("");
        }
        //设置时间
        if (info.sendDate == 0) {
            // A sendDate of exactly 0 counts as no date; any other value goes through
            // DateUtil.timeConvert with the pattern yyyy-MM-dd.
            viewHolder.mScoreDate.setText("");
        } else {
            String date = DateUtil.timeConvert(info.sendDate, "yyyy-MM-dd");
            viewHolder.mScoreDate.setText(date);
        }

        //点击
        viewHolder.itemView.setTag(position);
        // The tag set just above lets the shared listener find the row through getTag; it holds
        // the position from the last bind.
        viewHolder.itemView.setOnClickListener(mClickListener);
        String scoreText = "";
        // With "N" only the evaluation is shown, inside a colored font tag; with "Y" only the
        // score; otherwise the score, four spaces, then the colored evaluation. A null evaluation
        // becomes empty text.
        if (scoreType.equals("N")) {
            scoreText = "<font color=\"#ff0014\">" + (info.evaluation == null ? "" : info.evaluation) + "</font>";
        } else if (scoreType.equals("Y")) {
            // Float concatenation keeps the fraction, so a score of 90 shows as "90.0".
            scoreText = info.score + "";
        } else {
            scoreText = info.score + "    <font color=\"#ff0014\">" + (info.evaluation == null ? "" : info.evaluation) + "</font>";
        }
        viewHolder.mScoreNum.setText(Html.fromHtml(scoreText));

        //是否显示评语
        if (StringUtils.isEmpty(info.remark)) {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // change.
            viewHolder.mContent.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mContent.setVisibility(View.VISIBLE);
        }
        // The text is always the fixed score_pingyu string, not the remark itself; only its
        // visibility depends on remark.
        viewHolder.mContent.setText(R.string.score_pingyu);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ScoreListViewHolder extends RecyclerView.ViewHolder {
        TextView mScoreSubject, mScoreNum, mScoreTea, mScoreDate, mContent;

        public ScoreListViewHolder(View itemView) {
            super(itemView);
            mScoreSubject = itemView.findViewById(R.id.stu_score_subject);
            mScoreNum = itemView.findViewById(R.id.stu_score_num);
            mScoreTea = itemView.findViewById(R.id.stu_score_teacher);
            mScoreDate = itemView.findViewById(R.id.stu_score_senddate);
            mContent = itemView.findViewById(R.id.stu_score_content);
        }
    }
}
