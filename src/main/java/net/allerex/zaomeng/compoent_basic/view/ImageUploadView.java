/*
 * Shows one photo and uploads it to OSS, tracking the upload in a state field that drives both tap
 * handling and the query methods. setImagePath takes either a remote http URL, which is shown and
 * kept as the result without any upload, or a local file, which starts uploadImage plus a separate
 * decode of a preview bitmap. Both worker threads report back only through mHandler messages,
 * which update the progress bar, the state icon, state and imageUrl, and then call the
 * OnUploadListener. After a failure a tap retries the upload; in the done or empty state a tap
 * goes to the listener set with setListener.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * 照片上传控件
 */

public class ImageUploadView extends RelativeLayout {
    /**
     * Values of state. STATE_ERROR, STATE_DONE and STATE_UNLOADING double as mHandler message
     * codes, so each such message sets the state of the same name.
     */
    private static final int STATE_NONE = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_UNLOADING = 4;

    /**
     * Message code for a decoded preview bitmap; its value is outside the state values 1 to 4, so
     * the two kinds of message cannot collide.
     */
    private static final int CODE_LOAD_FILE = 10;

    private ImageView imageView;
    private ImageView ivState;
    private ProgressBar progressBar;

    private String imagePath;
    /**
     * Remote address of the image; it starts as an empty string and is filled either directly from
     * an http path or from the upload success message.
     */
    private String imageUrl;

    private View.OnClickListener onClickListener;
    private Context mContext;
    /**
     * Changed only by mHandler, uploadImage and reset; the initial STATE_NONE means no upload has
     * been started.
     */
    private int state = STATE_NONE;


    private MyOSS oss;


    public interface OnUploadListener {
        void onSuccess(String url);
    }

    public ImageUploadView(Context context) {
        super(context);
        imageUrl = "";
        init(context);
    }

    public ImageUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageUrl = "";
        init(context);
    }

    public ImageUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageUrl = "";
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        oss = MyOSS.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.basic_view_image_upload, this);
        imageView = view.findViewById(R.id.basic_view_image_upload_imageView);
        ivState = view.findViewById(R.id.basic_view_image_upload_state);
        progressBar = view.findViewById(R.id.basic_view_image_upload_ProgressBar);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // While uploading (STATE_UNLOADING) taps fall through and are ignored; in the
                // error state a tap becomes a retry of the same imagePath.
                switch (state) {
                    case STATE_DONE:
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                        break;
                    case STATE_ERROR:
                        uploadImage();
                        break;
                    case STATE_NONE:
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                        break;
                }
            }
        });

    }

    public void setListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Clears the local and remote references and hides the view; it does not cancel a running
     * upload or delete the remote file.
     */
    public void reset() {
        imageUrl = "";
        imagePath = null;
        state = STATE_NONE;
        setVisibility(GONE);
    }


    /**
     * Asks OSS to delete the file at imageUrl and clears the address, but keeps imagePath, so
     * isEmpty still returns false afterwards.
     */
    public void deleteImage() {
        if (imageUrl != null) {
            oss.delFile(imageUrl);
            imageUrl = "";
        }
    }

    /**
     * Emptiness follows imagePath, not imageUrl, so a view whose upload failed still counts as
     * holding an image.
     */
    public boolean isEmpty() {
        return imagePath == null;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(final String filePath) {
        // Null or empty paths and a repeat of the current path are ignored, so setting the same
        // file twice does not upload it twice.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        if (imagePath != null && imagePath.equals(filePath)) {
            return;
        }
        imagePath = filePath;
        setVisibility(VISIBLE);

        // An http URL is treated as already uploaded: it becomes imageUrl at once and state is
        // left unchanged.
        if (StringUtils.isHttpUrl(filePath)) {
            imageUrl = imagePath;
            // Images on the OSS host are loaded with an image-processing query that asks for a
            // resized copy, so the view downloads a small thumbnail instead of the full file.
            if (imageUrl.startsWith(OSSUtils.ALI_IMAGE_PATH)) {
                Glide.with(mContext).load(imageUrl + "?x-oss-process=image/resize,l_160").into(imageView);
            } else {
                Glide.with(mContext).load(imageUrl).into(imageView);
            }
        } else {
            // The upload and the preview decode run on two separate threads; the preview appears
            // whenever decoding finishes, regardless of upload progress.
            uploadImage();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtil.decodeFile(new File(filePath));
                    // If decoding fails, nothing is posted and the image view keeps its previous
                    // content.
                    if (bitmap != null) {
                        Message message = mHandler.obtainMessage(CODE_LOAD_FILE);
                        message.obj = bitmap;
                        mHandler.sendMessage(message);
                    }
                }
            }).start();
        }


    }

    public boolean isUploading() {
        return state == STATE_UNLOADING;
    }

    public boolean isUploadFail() {
        return state == STATE_ERROR;
    }


    public boolean isUploadDone() {
        // STATE_NONE also counts as done, so a view that never started an upload reports done.
        return state == STATE_DONE || state == STATE_NONE;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_LOAD_FILE:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageView.setImageBitmap(bitmap);
                    break;
                case STATE_ERROR:
                    progressBar.setVisibility(INVISIBLE);
                    ivState.setVisibility(VISIBLE);
                    ivState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.basic_ic_error));
                    state = STATE_ERROR;
                    break;
                case STATE_DONE:
                    // The URL is stored before the listener runs, so getImageUrl already returns
                    // it inside onSuccess.
                    imageUrl = (String) msg.obj;
                    progressBar.setVisibility(INVISIBLE);
                    ivState.setVisibility(VISIBLE);
                    ivState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.basic_ic_done));
                    state = STATE_DONE;
                    if (mListener != null) {
                        mListener.onSuccess(imageUrl);
                    }
                    break;
                // State becomes UNLOADING when the upload starts and stays so at each progress
                // callback.
                case STATE_UNLOADING:

                    int progress = msg.arg1;
                    progressBar.setProgress(progress);
                    state = STATE_UNLOADING;
                    break;
            }
        }
    };
    private OnUploadListener mListener;

    /**
     * imagePath is read when the upload is started, not when the worker thread runs.
     */
    private void uploadImage() {
        final String path = imagePath;
        // Set on the calling thread before the worker starts, so isUploading is true immediately
        // and taps are ignored until a result message arrives.
        state = STATE_UNLOADING;
        progressBar.setVisibility(VISIBLE);
        ivState.setVisibility(INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is compressed first, and the path of the compressed copy is what gets
                // uploaded.
                File file = ImageUtil.compressBitmap(new File(path));

                MyOSS.getInstance().uploadImg(file.getAbsolutePath(), new OSSCallback() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Converts bytes sent into a whole percentage; for example, 512 of 2048
                        // bytes gives round(25.0) = 25.
                        int progress = Math.round(currentSize * 100.0f / totalSize);
                        Message message = mHandler.obtainMessage(STATE_UNLOADING);
                        message.arg1 = progress;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(String url) {
                        Message message = mHandler.obtainMessage(STATE_DONE);
                        message.obj = url;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String error) {
                        // The error text is not passed on; the handler only switches to the error
                        // icon and state.
                        mHandler.sendEmptyMessage(STATE_ERROR);
                    }
                });

            }
        }).start();
    }


    /**
     * Delegates to the shared MyOSS instance obtained from getInstance in init.
     */
    public void cancelUpload() {
        if (oss != null) {
            oss.cancel();
        }
    }

    public void setOnUploadListener(OnUploadListener listener) {
        mListener = listener;
    }
}
