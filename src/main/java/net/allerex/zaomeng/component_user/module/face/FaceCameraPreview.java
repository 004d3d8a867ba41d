/*
 * Shows a live front-camera preview, takes one face photo on demand, and swaps the preview for the
 * processed still. init opens the camera and registers the surface callback, whose surfaceCreated
 * applies orientation, sizes and focus, then starts the preview. takePictrue focuses, then shoots;
 * the JPEG is decoded, rotated, mirrored and cropped, and shown at once while a background task
 * writes it to face.jpg. Only after that write is OnCamearListener told, on the main thread. stop
 * or releaseCamera frees the camera, and mCamera is null before init succeeds and after release.
 */
package net.allerex.zaomeng.component_user.module.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.component_user.R;

public class FaceCameraPreview extends FrameLayout {
        private static final String TAG = "CameraPreview";
        /**
         * Null until openCamear succeeds and again after stop, which is why the public methods
         * check it first.
         */
        private Camera mCamera;
        /**
         * Kept at its default 0 in this class, apart from the rounding in getCameraOri.
         */
        private int additionalRotation;
        private Context context;
        private SurfaceView preview;
        private BasicImageView mPreImgView;
        private String face_pic_dir;
        private Paint mPaint;

        public FaceCameraPreview(@NonNull Context context) {
            this(context, null);
        }

        public FaceCameraPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FaceCameraPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.user_face_camera_view, this);
            preview = (SurfaceView) findViewById(R.id.user_face_camera_view);
            mPreImgView = (BasicImageView) findViewById(R.id.user_face_camera_img);
            face_pic_dir = SDCardUtils.getDiskCacheDir(context) + "TEMP";
            mPaint = new Paint();
        }

        public void init() {
            openCamear();
        }

        /**
         * If opening fails, mCamera stays null and the surface callback is never added, so no
         * preview starts and takePictrue does nothing.
         */
        private void openCamear() {
            try {
                mCamera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
                preview.getHolder().addCallback(surfaceCallback);
            } catch (Exception e) {
                Log.d(TAG, "打开Camera失败失败");
            }
        }

        /**
         * Hides the live preview and shows an image loaded from the URL instead; clearing the
         * bitmap first stops the last still from showing while the new one loads.
         */
        public void setPrePictrue(String url) {
            mPreImgView.setVisibility(VISIBLE);
            preview.setVisibility(GONE);
            mPreImgView.setImageBitmap(null);
            mPreImgView.setUrlNotCache(url,0);
        }

        public void takePictrue() {
            if (mCamera != null) {
                mCamera.autoFocus(new AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // The shot is taken whether or not focusing succeeded, since the success
                        // flag is ignored.
                        mCamera.takePicture(null, null, mPicture);
                    }
                });
            }
        }

        public void setPreImg() {
            mPreImgView.setVisibility(GONE);
            preview.setVisibility(VISIBLE);
        }

        public boolean isPreview() {
            // True while the live SurfaceView is showing, false while a still or remote image is
            // showing.
            return preview.getVisibility() == VISIBLE ? true : false;
        }

        public void startPreview() {
            if (mCamera != null) {
                try {
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Switches back to the live view even when there is no camera or restarting failed.
            setPreImg();
        }

        /**
         * Rotates 270 degrees, mirrors horizontally, and crops from the source at (10,0) with size
         * (w-70)x(h-20). For a 1280x720 frame, that takes a 1210x700 region and, after rotation,
         * gives a 700x1210 portrait bitmap. Frames of 70 pixels wide or less, or 20 high or less,
         * make createBitmap throw.
         */
        private Bitmap initBitmap(Bitmap bitmap, final File pictureFile) {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            Matrix mtx = new Matrix();
            mtx.postRotate(270);
            mtx.postScale(-1, 1);
            Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 10, 0, w - 70, h - 20, mtx, false);
            saveImage(rotaBitmap, pictureFile);
            // The source is recycled only after the transformed copy exists, since that copy is
            // the one saved and shown.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rotaBitmap;
        }

        private PictureCallback mPicture = new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File saveFile = new File(face_pic_dir);
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                // A fixed file name, so each capture overwrites the one before.
                File pictureFile = new File(face_pic_dir + "/face.jpg");
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap rotaBitmap = initBitmap(bitmap, pictureFile);
                if (rotaBitmap != null) {
                    // The path is reported by saveImage on the main thread once the file is fully
                    // written.
                    mPreImgView.setVisibility(VISIBLE);
                    preview.setVisibility(GONE);
                    if (mCamera != null) {
                        // Freezes the camera on the captured shot; startPreview resumes it.
                        mCamera.stopPreview();
                    }
                    mPreImgView.setImageBitmap(rotaBitmap);
                }
            }
        };

        private OnCamearListener onCamearListener;

        private void saveImage(final Bitmap mbitmap, final File pictureFile) {
            // A fresh single-thread pool per save keeps the JPEG write off the calling thread.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        FileOutputStream fos = new FileOutputStream(pictureFile);
                        // Written at full JPEG quality; the listener fires only if compress
                        // reports success.
                        boolean saved = mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        if (saved) {
                            // The callback is posted to the main looper so listeners can touch
                            // views directly.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    if (onCamearListener != null) {
                                        onCamearListener.onCameraSuccess(pictureFile.getAbsolutePath(), mbitmap);
                                    }
                                }
                            });
                        } else {
                            Log.d(TAG, "保存图片失败");
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "保存图片失败");
                    }
                }
            });
            // shutdown lets the queued write finish, then the worker thread ends.
            executor.shutdown();
        }

        private Callback surfaceCallback = new Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Applies all camera settings once the surface exists, because setPreviewDisplay
                // needs a live holder.
                setCameraParameters();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                try {
                    // Stops, rebinds and restarts the preview for the new surface size. If the
                    // camera is already released, the null access is caught and only logged.
                    mCamera.stopPreview();
                    mCamera.setPreviewDisplay(preview.getHolder());
                    mCamera.startPreview();
                } catch (Exception e) {
                    Log.d(TAG, "当Surface改变后，停止预览出错");
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        };

        public void stop() {
            // Synchronized so that two callers cannot both release the same camera; nulling it
            // makes later calls return early.
            synchronized (this) {
                if (mCamera == null)
                    return;
                try {
                    // The preview callback and display are detached before stopping, so no frame
                    // reaches a surface that is going away.
                    mCamera.setPreviewCallback(null);
                    mCamera.setPreviewDisplay(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setCameraParameters() {
            try {
                if (mCamera != null) {
                    // Needs an Activity context for the display rotation; any other context
                    // throws, which the catch below only prints.
                    WindowManager wm = ((Activity) context).getWindowManager();
                    int rotation = wm.getDefaultDisplay().getRotation();
                    int degrees = getCameraOri(rotation);
                    mCamera.setDisplayOrientation(degrees);
                    Parameters parameters = mCamera.getParameters();
                    List<Size> localSizes = parameters.getSupportedPreviewSizes();
                    Size previewSize = null;
                    // Matches the preview to the SurfaceView's measured size. If that is still
                    // 0x0, the ratio is NaN, no candidate wins a comparison, and the first
                    // supported size is kept.
                    if (localSizes != null && localSizes.size() > 0)
                        previewSize = getBestSupportedSize(localSizes,
                                new Point(preview.getMeasuredWidth(), preview.getMeasuredHeight()));
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    // Prefers continuous picture focus, then continuous video, then auto; if none
                    // is offered, the camera's default mode stays.
                    if (focusModes != null && focusModes.size() > 0) {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                        }
                    }
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    parameters.setJpegQuality(100);
                    // Stills use the chosen preview size when supported, so they share the
                    // preview's aspect ratio.
                    List<Size> pictureSizes = parameters.getSupportedPictureSizes();
                    // Camera.Size equality compares width and height, so this checks that the
                    // exact preview dimensions are a legal still size.
                    if (pictureSizes != null && pictureSizes.contains(previewSize)) {
                        parameters.setPictureSize(previewSize.width, previewSize.height);
                    }
                    mCamera.setParameters(parameters);
                    mCamera.setPreviewDisplay(preview.getHolder());
                    // The preview starts only after every setting is applied in one setParameters
                    // call.
                    mCamera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Picks the supported size whose short-to-long side ratio is closest to the view's. For a
         * 1080x1920 view the target is 0.5625, so 1280x720 (720/1280 = 0.5625) beats 640x480
         * (0.75). Because the comparison is strict, ties keep the earlier entry in the list.
         */
        private Size getBestSupportedSize(List<Size> sizes, Point previewViewSize) {
            if (sizes == null || sizes.size() == 0 || previewViewSize == null) {
                return mCamera.getParameters().getPreviewSize();
            }
            Size bestSize = sizes.get(0);
            float previewViewRatio = (float) previewViewSize.x / (float) previewViewSize.y;
            // Inverts landscape ratios so that the view ratio is always at most 1, matching
            // height/width of the landscape camera sizes.
            if (previewViewRatio > 1) {
                previewViewRatio = 1 / previewViewRatio;
            }
            // With additionalRotation at 0, this is true and the height/width branch runs.
            boolean isNormalRotate = additionalRotation % 180 == 0;
            for (Size s : sizes) {
                if (isNormalRotate) {
                    if (Math.abs((s.height / (float) s.width) - previewViewRatio) < Math
                            .abs(bestSize.height / (float) bestSize.width - previewViewRatio)) {
                        bestSize = s;
                    }
                } else {
                    if (Math.abs((s.width / (float) s.height) - previewViewRatio) < Math
                            .abs(bestSize.width / (float) bestSize.height - previewViewRatio)) {
                        bestSize = s;
                    }
                }
            }
            return bestSize;
        }

        /**
         * Turns the display rotation into the angle passed to setDisplayOrientation. For the front
         * camera, the sum is reversed to undo its mirroring: with a sensor orientation of 270 and
         * rotation 0, temp is 270 and the result is 90. At rotation 90, temp is 360 % 360 = 0 and
         * the result is 0.
         */
        private int getCameraOri(int rotation) {
            int degrees = rotation * 90;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            // Divides, then multiplies, to round the extra rotation down to a multiple of 90
            // before adding it.
            additionalRotation /= 90;
            additionalRotation *= 90;
            degrees += additionalRotation;

            // Reads info for the same id that openCamear opened, so the orientation matches the
            // camera in use.
            int cameraId = CameraInfo.CAMERA_FACING_FRONT;
            int result = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                int temp = info.orientation + degrees;
                temp %= 360;
                result = (360 - temp) % 360;
            } else {
                // The rear-facing formula is not mirrored: sensor orientation minus display
                // degrees, kept in 0 to 359.
                result = (info.orientation - degrees + 360) % 360;
            }
            return result;
        }

        /**
         * Called on the main thread after face.jpg is fully written, with its absolute path and
         * the bitmap already on screen.
         */
        public interface OnCamearListener {
            void onCameraSuccess(String path, Bitmap bitmap);
        }

        public void setOnCamearListener(OnCamearListener onCamearListener) {
            this.onCamearListener = onCamearListener;
        }

        /**
         * Same as stop; after it, init must run again before the preview can resume.
         */
        public void releaseCamera(){
            stop();
        }
    }
