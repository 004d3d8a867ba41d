/*
 * Fills a ListView with story subjects, each showing a title, a publish time and a checkbox. The
 * box is ticked for the row whose id matches the one given to setCurSubjectId. Ticking a box or
 * tapping a row passes that StorySubjectBean to the OnSelectSubjectListener, and a row tap also
 * opens StorySubjectDetailActivity for it. Rows are reused through a HolderView kept in the view
 * tag, and setStoryList only swaps the list reference, so the caller refreshes the view.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;
import net.allerex.zaomeng.story.teacher.StorySubjectDetailActivity;

public class StorySelSubjectAdapter extends BaseAdapter {
    private Context context;
    private List<StorySubjectBean> storySubjectList;
    private OnSelectSubjectListener onSelectSubjectListener;
    /**
     * Compared with each bean's id in getView; a new value reaches a row only when that row is
     * bound again.
     */
    private int subjectId;

    public StorySelSubjectAdapter(Context context) {
        this.context = context;
        storySubjectList = new ArrayList<>();
    }

    public void setOnSelectSubjectListener(OnSelectSubjectListener listener) {
        onSelectSubjectListener = listener;
    }

    public void setCurSubjectId(int id) {
        this.subjectId = id;
    }

    @Override
    public int getCount() {
        return storySubjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return storySubjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setStoryList(List<StorySubjectBean> list) {
        storySubjectList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView mHolderView;
        if (convertView == null) {
            // Inflated without a parent, so the item root's layout attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.story_sel_subject_item, null);
            mHolderView = new HolderView();
            mHolderView.mSubjectName = (TextView) convertView.findViewById(R.id.stroy_subject_name);
            mHolderView.mSubjectDate = (TextView) convertView.findViewById(R.id.story_subject_date);
            mHolderView.mcheckBox = (CheckBox) convertView.findViewById(R.id.story_sel_subject_cb);
            mHolderView.mChooseLayout = (LinearLayout) convertView.findViewById(R.id.story_subject_sel_layout);
            mHolderView.mItemLayout = (LinearLayout) convertView.findViewById(R.id.story_subject_item);
            convertView.setTag(mHolderView);
        } else {
            mHolderView = (HolderView) convertView.getTag();
        }
        final StorySubjectBean subjectBean = (StorySubjectBean) getItem(position);
        mHolderView.mSubjectName.setText(subjectBean.getTitle());
        // publishTime must be a numeric string, since Long.parseLong throws NumberFormatException
        // otherwise; the result is formatted by DateUtil.timeConvert down to the minute.
        mHolderView.mSubjectDate.setText(DateUtil.timeConvert(Long.parseLong(subjectBean.getPublishTime()), "yyyy-MM-dd HH:mm"));

        // The old listener is removed first, so setting the checked state on a recycled row does
        // not fire getSubject for the bean that row showed before.
        mHolderView.mcheckBox.setOnCheckedChangeListener(null);
        if (subjectBean.getId() == subjectId) {
            mHolderView.mcheckBox.setChecked(true);
        } else {
            mHolderView.mcheckBox.setChecked(false);
        }

        mHolderView.mcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only ticking reports a subject; unticking a box is ignored.
                if (b && onSelectSubjectListener != null) {
                    onSelectSubjectListener.getSubject(subjectBean);
                }
            }
        });

        View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap opens the detail screen and also picks the subject, as ticking its box
                // does.
                toStoryList(subjectBean);
                if (onSelectSubjectListener != null) {
                    onSelectSubjectListener.getSubject(subjectBean);
                }
            }
        };

        // Taps are taken on mItemLayout, while the checkbox keeps its own change listener, so
        // ticking the box alone does not open the detail screen.
        mHolderView.mItemLayout.setOnClickListener(onclickListener);


        return convertView;
    }

    /**
     * Starts the detail screen with type_flag set to 4 and the whole bean under type_theme_flag;
     * putExtra accepts the bean only because StorySubjectBean is Serializable or Parcelable.
     */
    private void toStoryList(StorySubjectBean storySubjectBean) {
        Intent intent = new Intent(context, StorySubjectDetailActivity.class);
        intent.putExtra("type_flag", 4);
        intent.putExtra("type_theme_flag", storySubjectBean);
        context.startActivity(intent);
    }

    /**
     * Holds the row's views so recycled rows skip the findViewById lookups.
     */
    class HolderView {

        TextView mSubjectName;
        TextView mSubjectDate;
        CheckBox mcheckBox;
        LinearLayout mChooseLayout, mItemLayout;

    }

    public interface OnSelectSubjectListener {
        public void getSubject(StorySubjectBean bean);
    }
}
