/*
 * Shows one image or video attachment as a thumbnail with upload-state overlays. setFile must be
 * called first: it stores the bean that the later methods read and update, hides the progress bar,
 * error icon and video marker, and picks a load path. A type equal to .mp4 is treated as video and
 * anything else as an image. Video thumbnails are built on a new thread and handed to
 * MyLoadHandler, which sets the bitmap on the image view. The upload methods then drive the
 * overlays, and uploadDone and uploadError write into the same bean that getFile returns.
 */
package net.allerex.zaomeng.homework.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicProgressBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class ImageVideoItemView extends RelativeLayout {

    private static final String TAG = "ImageVideoItemView";
    private ImageView mVideoImg;
    private ImageView mErrorIv;
    private BasicImageView mImageView;
    private BasicProgressBar mProgressBar;
    private WorkFileBean file;
    private MyLoadHandler myLoadHandler;

    private Context context;

    public ImageVideoItemView(Context context) {
        this(context, null);
    }

    public ImageVideoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageVideoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.homework_img_vidoe_item, this);
        mImageView = (BasicImageView) findViewById(R.id.homework_upload_imageView);
        mErrorIv=(ImageView)findViewById(R.id.homework_image_upload_state);
        mVideoImg=(ImageView)findViewById(R.id.homework_video_imageView);
        mProgressBar=(BasicProgressBar) findViewById(R.id.homework_view_upload_pb);
    }


    public void setFile(WorkFileBean file) {
        this.file = file;
        mProgressBar.setVisibility(GONE);
        mErrorIv.setVisibility(GONE);
        mVideoImg.setVisibility(GONE);
        // The match is exact and case-sensitive, so only the type string .mp4 takes the video
        // branch.
        if (file.getType().equals(".mp4")) {
            mVideoImg.setVisibility(VISIBLE);

            mImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.basic_black));
            // The handler is created before the thread starts because the thread's run method
            // sends its result through this field.
            myLoadHandler = new MyLoadHandler(ImageVideoItemView.this);
            toLoadThumbnail();

            // Only a video without a URL shows the waiting bar; a video that already has a URL is
            // shown as uploaded.
            if (StringUtils.isNull(file.getUrl())) {
                setWaitUploading();
            }
        } else {
            mVideoImg.setVisibility(GONE);
            // A local path takes priority over a URL for display, and the waiting bar appears only
            // while that local file has no URL yet.
            if (!StringUtils.isNull(file.getPath())) {//本地
                mImageView.setLocalImg(file.getPath());
                if (StringUtils.isNull(file.getUrl())) {
                    setWaitUploading();
                }
            } else {
                // Remote images get a resize query appended, so a reduced image is requested
                // rather than the original.
                String picTail = "?x-oss-process=image/resize,l_200";
                String url = file.getUrl() + picTail;
                mImageView.setUrl(url, 0);
            }
        }
    }

    private void toLoadThumbnail() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bitmap is built off the UI thread from the URL when one is set, otherwise
                // from the local path, and only the handler touches the view.
                Bitmap bitmap = ImageUtil.getVideoThumbnail(StringUtils.isNull(file.getUrl()) ? file.getPath() : file.getUrl(), 200, 200, MediaStore.Images.Thumbnails.MINI_KIND);
                Message ms = new Message();
                ms.obj = bitmap;
                myLoadHandler.sendMessage(ms);
            }
        }).start();
    }


    public WorkFileBean getFile() {
        return file;
    }

    /**
     * 正在上传,更新进度
     *
     * @param progress
     * @param max
     */
    public void setProgress(int progress, int max) {
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.setProgress(progress);
        mProgressBar.setMax(max);
    }

    /**
     * 等待上传
     */
    public void setWaitUploading() {
        mErrorIv.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        // Progress and max are both zero, giving an empty bar that marks the item as queued before
        // any real progress arrives.
        mProgressBar.setProgress(0);
        mProgressBar.setMax(0);

    }


    /**
     * 上传成功
     */
    public void uploadDone(String url) {
        // Once the URL is stored in the bean, a later setFile with this bean takes the uploaded
        // branches and no longer shows the waiting bar.
        file.setUrl(url);
        mProgressBar.setVisibility(GONE);
    }

    /**
     * 上传失败
     */
    public void uploadError() {
        // Besides showing the error icon, this writes 2 into the bean's from field, so the change
        // is also visible through getFile.
        file.setFrom(2);
        mProgressBar.setVisibility(GONE);
        mErrorIv.setVisibility(VISIBLE);
    }


    private class MyLoadHandler extends BasicHandler<ImageVideoItemView> {


        public MyLoadHandler(ImageVideoItemView target) {
            super(target);
        }

        @Override
        public void handleMessage(ImageVideoItemView imageVideoItemView, Message msg) {
            super.handleMessage(imageVideoItemView, msg);
            // The bitmap is applied only when the handler supplies a non-null target, and it is
            // set on this outer instance's image view.
            if (imageVideoItemView != null) {
                mImageView.setImageBitmap((Bitmap) msg.obj);
            }
        }
    }
}
