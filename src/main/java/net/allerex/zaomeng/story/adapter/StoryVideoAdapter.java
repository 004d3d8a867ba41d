/*
 * A BaseAdapter that lists local video FileEntity records in basic_record_video_review_item rows.
 * Name and record date appear at once, while the thumbnail and duration are filled in later. Each
 * getView call builds a MessageBean with the file path and the row's image and time views, tags
 * the ImageView with that bean, and starts a new thread running LoadThumThread. That thread makes
 * the thumbnail and reads the duration, then sends the bean to the handler. The handler writes the
 * results into the views only if the ImageView's tag is still that same bean, so results meant for
 * a row that has since been recycled are dropped.
 */
package net.allerex.zaomeng.story.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.media.video.util.FileUtil;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.story.R;

public class StoryVideoAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntity> storyFileBeans;

    public StoryVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setStoryVideoList has not been called.
        return storyFileBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return storyFileBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setStoryVideoList(List<FileEntity> storyFileBeans) {
        this.storyFileBeans = storyFileBeans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the row's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.basic_record_video_review_item, null);
            holderView = new HolderView();
            holderView.mVideoName = convertView.findViewById(R.id.video_review_title);
            holderView.mVideoTime = convertView.findViewById(R.id.video_review_time);
            holderView.mVideoDate = convertView.findViewById(R.id.video_review_date);
            holderView.mImageView = convertView.findViewById(R.id.video_review_image);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        FileEntity recordFileBean = (FileEntity) getItem(position);
        holderView.mVideoName.setText(recordFileBean.getFile_name());
        holderView.mVideoDate.setText(recordFileBean.getRecord_date());
        // Clearing the bitmap keeps a recycled row from showing the previous file's thumbnail
        // while the new one loads.
        holderView.mImageView.setImageBitmap(null);

        MessageBean bean = new MessageBean();
        bean.setmImageView(holderView.mImageView);
        bean.setUrl(recordFileBean.getFile_path());
        bean.setmTime(holderView.mVideoTime);
        // The new bean becomes the ImageView's tag, so a load still running for whatever this view
        // showed before no longer matches in the handler.
        holderView.mImageView.setTag(bean);

        // A separate thread starts on every getView call, including repeated calls for the same
        // position.
        LoadThumThread thread = new LoadThumThread(bean);
        Thread t = new Thread(thread);
        t.start();

        return convertView;
    }

    class HolderView {
        TextView mVideoName;
        TextView mVideoTime;
        TextView mVideoDate;
        ImageView mImageView;
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that constructs the adapter.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageBean bean = (MessageBean) msg.obj;
            // The tag is compared by identity. If the view was rebound while the thread worked,
            // its tag is a newer bean and this result is discarded.
            if (bean.getmImageView().getTag() != bean) {
                return;
            }
            bean.getmImageView().setImageBitmap(bean.getBitmap());
            bean.getmTime().setText(bean.getTime());
        }
    };

    /**
     * Runs on a worker thread and only writes into its own bean. All view changes go through the
     * handler.
     */
    class LoadThumThread implements Runnable {
        MessageBean msgBean;

        public LoadThumThread(MessageBean msgBean) {
            this.msgBean = msgBean;
        }

        @Override
        public void run() {
            Message msg = new Message();
            String url = msgBean.getUrl();
            File file = new File(url);
            // If the file does not exist, no message is sent, so the row keeps its cleared image
            // and whatever text its time view already had.
            if (file.exists()) {
                // Asks for a 500 by 400 MINI_KIND thumbnail. A null result leaves the bean's
                // bitmap null, and the handler then sets a null bitmap.
                Bitmap bitmap = ImageUtil.getVideoThumbnail(msgBean.getUrl(), 500, 400, MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap != null)
                    msgBean.setBitmap(bitmap);
                String ringDuring = FileUtil.getRingDuring(msgBean.getUrl());
                msgBean.setTime(ringDuring);
                msg.obj = msgBean;
                hander.sendMessage(msg);
            }
        }

    }

    /**
     * One object serves as the request (path and target views) sent to the worker, the result
     * (bitmap and duration) sent back, and the ImageView's tag used in the staleness check.
     */
    class MessageBean implements Serializable {
        String url;
        Bitmap bitmap;
        ImageView mImageView;
        String time;
        TextView mTime;

        public ImageView getmImageView() {
            return mImageView;
        }

        public void setmImageView(ImageView mImageView) {
            this.mImageView = mImageView;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public TextView getmTime() {
            return mTime;
        }

        public void setmTime(TextView mTime) {
            this.mTime = mTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
