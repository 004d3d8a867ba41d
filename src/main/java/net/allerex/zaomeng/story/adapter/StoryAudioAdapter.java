/*
 * Feeds a ListView with audio file rows, each showing a FileEntity's name, time and record date,
 * plus a check button. The caller sets the list with setStoryAuidoList before the view first asks
 * for its count, because the list starts unset and getCount reads its size directly. getView
 * reuses recycled rows through a HolderView kept in the view tag. Taps on the check button go to
 * the OnItemClickListener together with that row's entity.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.story.R;

public class StoryAudioAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntity> storyFileBeans;
    private OnItemClickListener onClickListener;

    public StoryAudioAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return storyFileBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return storyFileBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }

    public void setStoryAuidoList(List<FileEntity> list) {
        storyFileBeans = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView mHolderView;
        if (convertView == null) {
            // Inflated with no parent, so layout attributes on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.story_audio_item, null);
            mHolderView = new HolderView();
            mHolderView.mAudioName = ((TextView) convertView.findViewById(R.id.audio_title));
            mHolderView.mAudioTime = ((TextView) convertView.findViewById(R.id.audio_time));
            mHolderView.mSubjectDate = ((TextView) convertView.findViewById(R.id.audio_date));
            mHolderView.mCheckBtn = ((TextView) convertView.findViewById(R.id.story_audio_check_btn));
            convertView.setTag(mHolderView);
        } else {
            mHolderView = ((HolderView) convertView.getTag());
        }

        final FileEntity fileBean = (FileEntity) getItem(position);

        if (onClickListener != null) {
            // Set again on every bind so a recycled row reports the entity it now shows, not the
            // one it was first built for.
            mHolderView.mCheckBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onItemClick(view, fileBean);

                }
            });

        }
        mHolderView.mAudioName.setText(fileBean.getFile_name());
        mHolderView.mAudioTime.setText(fileBean.getFile_time());
        mHolderView.mSubjectDate.setText(fileBean.getRecord_date());

        return convertView;
    }

    class HolderView {

        TextView mAudioName;
        TextView mAudioTime;
        TextView mSubjectDate;
        TextView mCheckBtn;

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, FileEntity item);
    }
}
