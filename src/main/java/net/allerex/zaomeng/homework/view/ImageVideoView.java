/*
 * Shows image and video attachments in a grid and uploads the local ones one at a time through
 * MyOSS. The adapter's getView adds item views whose file has no URL to a queue, and each data-set
 * change posts message 4 to UploadHandler after one second, which calls upload(). upload() takes
 * the queue head, skips entries that already have a URL, and starts an image or video upload. OSS
 * callbacks post messages 1–3 back to the handler, which updates progress, pops the head on
 * success and starts the next, or marks an error. isUploading allows one upload at a time.
 * initFileView must run before any method that reads fileLists or mAdapter.
 */
package net.allerex.zaomeng.homework.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantsGridView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.utils.WorkUtil;
import net.allerex.zaomeng.homework.view.item.ImageVideoItemView;
import net.allerex.zaomeng.homework.view.listener.OnContentStateListener;

public class ImageVideoView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private Context context;
    /**
     * Held by reference from initFileView. The adapter reads this field directly, so clear() and
     * deletions change the caller's list.
     */
    private List<WorkFileBean> fileLists;
    private BasicConstantsGridView mImageVideoGv;
    private ImageVideoAdapter mAdapter;
    /**
     * Item being uploaded, always taken from the head of imageVideoItemViews; handler messages 1–3
     * update this view.
     */
    private ImageVideoItemView mImgVideoItemView;
    /**
     * Upload queue filled by getView; index 0 is the item in progress or next to be tried.
     */
    private List<ImageVideoItemView> imageVideoItemViews = new ArrayList<>();
    /**
     * The getters return these same instances, so a later getter call clears and refills a list a
     * caller may still hold.
     */
    private ArrayList<String> uploadImgUrl = new ArrayList<>();
    private ArrayList<String> uploadVideoUrl = new ArrayList<>();
    /**
     * Preview sources passed to the photo preview intent, in fileLists order so a grid position
     * indexes into it.
     */
    private ArrayList<String> imgOrVideoUrl = new ArrayList<>();
    private UploadHandler uploadHandler;
    private boolean editable = true;
    /**
     * Set by a confirmed delete so the data-set observer skips one upload round.
     */
    private boolean isDelFile = false;
    private boolean isUploading = false;
    private OnContentStateListener onStateListener;

    public ImageVideoView(Context context) {
        this(context, null);
    }

    public ImageVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with this as root, so the layout's views become children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.homework_img_video_view, this);
        mImageVideoGv = findViewById(R.id.homework_image_video_gv);

        mImageVideoGv.setOnItemLongClickListener(this);
        mImageVideoGv.setOnItemClickListener(this);
        uploadHandler = new UploadHandler(this);
    }

    public void setOnContentStateListener(OnContentStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    /**
     * The adapter and observer are created only on the first call; later calls just swap
     * fileLists, which the adapter picks up because it reads the field.
     */
    public void initFileView(List<WorkFileBean> fileLists) {
        this.fileLists = fileLists;
        if (mAdapter == null) {
            mAdapter = new ImageVideoAdapter();
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // A deletion does not trigger a new upload round
                    if (isDelFile) {
                        isDelFile = false;
                        return;
                    }
                    // Every other change schedules upload() one second later, reading the queue
                    // that getView fills while the grid rebinds.
                    uploadHandler.sendEmptyMessageDelayed(4, 1000);
                }
            });
            mImageVideoGv.setAdapter(mAdapter);
        }
    }

    public void isEditable(boolean editable) {
        this.editable = editable;
    }


    public void clear() {
        fileLists.clear();
        notifyDataSetChanged();
    }

    public void delUploadFile() {
        if (CollUtils.isNull(fileLists)) return;
        for (WorkFileBean bean : fileLists) {
            String url = bean.getUrl();
            String type = bean.getType();
            String path = bean.getPath();
            // Type is matched exactly, so ".MP4" falls to the image branch.
            if (type.equals(".mp4")) {
                // Videos are deleted remotely only when from is 1 and a URL exists; other files
                // need both a URL and a local path, e.g. url set and path "/sdcard/a.jpg" deletes,
                // url set and path empty does not.
                if (bean.getFrom() == 1 && !StringUtils.isNull(url)) {
                    MyOSS.getInstance().delFile(url);
                }
            } else {
                if (!StringUtils.isNull(url) && !StringUtils.isNull(path)) {
                    MyOSS.getInstance().delFile(url);
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces the grid's contents. Any file whose type is not ".jpg" with a URL counts as a
     * video.
     */
    public void showImgOrVideo(List<WorkFileBean> list) {
        fileLists.clear();
        imgOrVideoUrl.clear();
        uploadImgUrl.clear();
        uploadVideoUrl.clear();

        fileLists.addAll(list);
        for (WorkFileBean bean : list) {
            if (!StringUtils.isNull(bean.getUrl())) {
                if (bean.getType().equals(".jpg")) {
                    uploadImgUrl.add(bean.getUrl());
                } else {
                    uploadVideoUrl.add(bean.getUrl());
                }
            }
            // Prefers the remote URL, whereas showBigPicture in editable mode prefers the local
            // path.
            imgOrVideoUrl.add(StringUtils.isNull(bean.getUrl()) ? bean.getPath() : bean.getUrl());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt from fileLists on every call so it reflects deletions since showImgOrVideo.
     */
    public ArrayList<String> getUploadImgUrl() {
        uploadImgUrl.clear();
        for (WorkFileBean bean : fileLists) {
            if (!StringUtils.isNull(bean.getUrl()) && bean.getType().equals(".jpg")) {
                uploadImgUrl.add(bean.getUrl());
            }
        }
        return uploadImgUrl;
    }

    /**
     * Returns a new list each call; type must equal exactly, e.g. ".jpg".
     */
    public List<WorkFileBean> getFileListsByType(String type) {
        List<WorkFileBean> list = new ArrayList<>();
        for (WorkFileBean bean : fileLists) {
            if (bean.getType().equals(type)) {
                list.add(bean);
            }
        }
        return list;
    }

    public ArrayList<String> getUploadVideoUrl() {
        uploadVideoUrl.clear();
        for (WorkFileBean bean : fileLists) {
            if (!StringUtils.isNull(bean.getUrl()) && bean.getType().equals(".mp4")) {
                uploadVideoUrl.add(bean.getUrl());
            }
        }
        return uploadVideoUrl;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a from == 2 item retries the queue: upload() resumes from the queue head, not
        // necessarily the tapped position.
        if (fileLists.get(position).getFrom() == 2) {//上传
            if (isUploading) return;
            mImgVideoItemView.setWaitUploading();
            upload();
        } else {
            showBigPicture(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (editable) {
            dialogForDeleteFile(position);
        }
        // Returning true consumes the long press so onItemClick does not also fire.
        return true;
    }

    private void showBigPicture(int position) {
        // In edit mode the list is rebuilt with local paths first; otherwise the list built by
        // showImgOrVideo is used.
        if (editable) {
            imgOrVideoUrl.clear();
            for (WorkFileBean bean : fileLists) {
                imgOrVideoUrl.add(StringUtils.isNull(bean.getPath()) ? bean.getUrl() : bean.getPath());
            }
        }
        context.startActivity(WorkUtil.getPhotoPreviewIntent(context, position, imgOrVideoUrl));
    }

    /**
     * Each OSS event is turned into a message so views are updated from uploadHandler's thread: 1
     * progress, 2 success with the path under "PATH", 3 failure with the text in obj.
     */
    private OSSCallback uploadCallback = new OSSCallback() {
        @Override
        public void onProgress(long uploaded, long total) {
            Message message = new Message();
            message.what = 1;
            // Byte counts are narrowed to int to fit arg1 and arg2.
            message.arg1 = (int) uploaded;
            message.arg2 = (int) total;
            uploadHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(String path) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("PATH", path);
            message.setData(bundle);
            message.what = 2;
            uploadHandler.sendMessage(message);
        }

        @Override
        public void onFailure(String obj) {
            Message message = new Message();
            message.what = 3;
            message.obj = obj;
            uploadHandler.sendMessage(message);
        }
    };

    class UploadHandler extends BasicHandler<ImageVideoView> {

        public UploadHandler(ImageVideoView imageVideoView) {
            super(imageVideoView);
        }

        @Override
        public void handleMessage(ImageVideoView imageVideoView, Message msg) {
            super.handleMessage(imageVideoView, msg);
            // Guards against the handler's view reference being null.
            if (imageVideoView != null) {
                switch (msg.what) {
                    case 1:
                        mImgVideoItemView.setProgress(msg.arg1, msg.arg2);
                        break;
                    case 2:
                        isUploading = false;
                        String path = msg.getData().getString("PATH");
                        // The returned path is handed to the item before it leaves the queue.
                        mImgVideoItemView.uploadDone(path);
                        // The queue can already be empty here, for example after deleting a from
                        // == 2 item cleared it, so only the state is reported.
                        if (CollUtils.isNull(imageVideoItemViews)) {
                            setState();
                            return;
                        }
                        // Pops the finished item; the next one starts right away, or listeners get
                        // onNormal when none remain.
                        imageVideoItemViews.remove(0);
                        if (imageVideoItemViews.size() > 0) {
                            upload();
                        } else {
                            setState();
                        }
                        break;
                    case 3:
                        // The failed item stays at the queue head, so a later tap or data change
                        // retries it.
                        isUploading = false;
                        setState();
                        mImgVideoItemView.uploadError();
                        String error = (String) msg.obj;
                        // Only errors whose text contains "timeout" show the weak-network toast.
                        if (error.contains("timeout")) {
                            AppToast.showToast("网络不给力！请检查网络或点击重试！");
                        }
                        break;
                    case 4:
                        // Delayed round posted by the data-set observer.
                        upload();
                        break;
                }
            }
        }
    }

    private void upload() {
        // Keeps a single upload in flight; the callback clears the flag on success or failure.
        if (isUploading) return;
        if (CollUtils.isNull(imageVideoItemViews)) {
            return;
        }
        mImgVideoItemView = imageVideoItemViews.get(0);
        if (!NetworkUtils.isConnected()) {
            // Without network the item is marked failed but stays queued for a retry.
            mImgVideoItemView.uploadError();
            AppToast.showToast(R.string.basic_no_net);
            setState();
            return;
        }
        // Files that already have a URL are dropped and the method recurses, once per consecutive
        // uploaded item.
        if (!StringUtils.isNull(mImgVideoItemView.getFile().getUrl())) {
            imageVideoItemViews.remove(0);
            if (imageVideoItemViews.size() > 0) {
                upload();
            } else {
                setState();
            }
            return;
        }
        if (onStateListener != null) {
            onStateListener.onLoading();
        }
        // Set before the call so a click or a message 4 arriving meanwhile returns early.
        isUploading = true;
        // ".mp4" goes to uploadVideo, every other type to uploadImg, both from the local path.
        if (mImgVideoItemView.getFile().getType().equals(".mp4")) {
            MyOSS.getInstance().uploadVideo(mImgVideoItemView.getFile().getPath(), uploadCallback);
        } else {
            MyOSS.getInstance().uploadImg(mImgVideoItemView.getFile().getPath(), uploadCallback);
        }
    }

    private void setState() {
        if (onStateListener != null)
            onStateListener.onNormal();
    }

    private void dialogForDeleteFile(int position) {
        // Bean, URL and position are captured when the dialog opens and used when OK is pressed.
        WorkFileBean bean = fileLists.get(position);
        String url = bean.getUrl();
        ImageVideoView view = this;
        new AlertDialog.Builder(context)
                .setMessage(getContext().getResources().getString(R.string.homework_sure_del_file))
                .setNegativeButton(getContext().getResources().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getResources().getString(R.string.basic_ok), (dialog, which) -> {
                    // Only http URLs are deleted remotely; local-only files are just removed from
                    // the list.
                    if (!StringUtils.isNull(url) && StringUtils.isHttpUrl(url)) {
                        MyOSS.getInstance().delFile(url);
                    }
                    view.isDelFile = true;
                    // Deleting a from == 2 item empties the queue and clears the skip flag, so the
                    // next change schedules a round and getView refills the queue from the
                    // remaining unuploaded files.
                    if (bean.getFrom() == 2) {
                        view.imageVideoItemViews.clear();
                        view.isDelFile = false;
                    }
                    if (!CollUtils.isNull(view.fileLists)) {
                        view.fileLists.remove(position);
                    }
                    view.setState();
                    // Triggers the observer, which either consumes isDelFile or schedules an
                    // upload.
                    view.mAdapter.notifyDataSetChanged();
                }
                )
                .create().show();
    }

    private class ImageVideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fileLists.size();
        }

        @Override
        public WorkFileBean getItem(int position) {
            return fileLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent; views are reused via convertView.
                convertView = LayoutInflater.from(context).inflate(R.layout.homework_img_video_view_item, null);
            }
            // During the grid's measure pass views are returned unbound, so measuring adds nothing
            // to the upload queue.
            if (parent instanceof BasicConstantsGridView && ((BasicConstantsGridView) parent).isOnMeasure)
                return convertView;
            ImageVideoItemView itemView = convertView.findViewById(R.id.homework_image_video_item_view);
            itemView.setFile(fileLists.get(position));
            // getView runs many times for the same recycled view, so the contains check keeps
            // duplicates out; only files without a URL are queued.
            if (!imageVideoItemViews.contains(itemView)) {
                if (itemView.getFile() != null && StringUtils.isNull(itemView.getFile().getUrl())) {
                    imageVideoItemViews.add(itemView);
                }
            }
            return convertView;
        }
    }
}
