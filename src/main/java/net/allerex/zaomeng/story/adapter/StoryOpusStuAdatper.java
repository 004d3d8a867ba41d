/*
 * Binds StoryUploadBean entries to RecyclerView rows of name, class and date. The type fixed in
 * the constructor picks one form for every row. Type 0 shows the speaker, the class name and the
 * formatted publish time. Any other type shows the speaker, hides the class view and the arrow,
 * and puts the class name in the date slot. Row taps go to a BasicRvItemClickListener with the
 * bound position, and setStudentList only swaps the reference, leaving the refresh to the caller.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StoryUploadBean;

public class StoryOpusStuAdatper extends RecyclerView.Adapter<StoryOpusStuAdatper.HolderView> {
    private Context context;
    private List<StoryUploadBean> studentList;//学生
    /**
     * Read in every bind; because it never changes after construction, all rows take the same
     * branch.
     */
    private int type;

    private BasicRvItemClickListener onRvItemClickListener;

    public StoryOpusStuAdatper(Context context, int type) {
        this.context = context;
        this.type = type;
        // Starts empty so getItemCount returns zero until setStudentList supplies a list.
        studentList = new ArrayList<>();
    }

    public void setStudentList(List<StoryUploadBean> list) {
        studentList = list;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_upload_stu_item, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        StoryUploadBean uploadBean = studentList.get(position);
        if (type == 0) {
            holder.mUsername.setText(uploadBean.getSpeaker());
            holder.mClass.setText(uploadBean.getClassName());
            // publishTime is a numeric string parsed with Long.parseLong, so non-numeric text
            // throws NumberFormatException. When StringUtils.isNull flags it, the date view is
            // cleared.
            if (!StringUtils.isNull(uploadBean.getPublishTime())) {
                holder.mDate.setText(DateUtil.timeConvert(Long.parseLong(uploadBean.getPublishTime()), "yy-MM-dd HH:mm:ss"));
            } else {
                holder.mDate.setText("");
            }
        } else {
            holder.mUsername.setText(uploadBean.getSpeaker());
            // INVISIBLE keeps the class view's space in the row while GONE removes the arrow
            // entirely; since every row takes this branch, recycled holders never need them shown
            // again.
            holder.mClass.setVisibility(View.INVISIBLE);
            holder.mArrow.setVisibility(View.GONE);
            holder.mDate.setText(uploadBean.getClassName());
        }
        //监听事件
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.OnItemClickListener(view, position);
                }
            }
        };

        // Set on every bind so the captured position matches the row the holder now shows.
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift when the list changes.
        return position;
    }

    class HolderView extends RecyclerView.ViewHolder {

        TextView mUsername;
        TextView mClass;
        TextView mDate;
        ImageView mArrow;

        public HolderView(View itemView) {
            super(itemView);
            mUsername = itemView.findViewById(R.id.upload_username);
            mClass = itemView.findViewById(R.id.upload_class);
            mDate = itemView.findViewById(R.id.upload_date);
            mArrow = (ImageView) itemView.findViewById(R.id.upload_arrow_icon);

        }

    }

    public void setOnItemClickListener(BasicRvItemClickListener onRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener;
    }
}
