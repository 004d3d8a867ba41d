// Stand-in for uk.co.senab.photoview.PhotoViewAttacher of PhotoView 1.3 (1.3.x not served): single taps only, no zoom or pan.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches the touches on an ImageView. A single tap inside the drawn image calls onPhotoTap with
 * the tap's place as fractions (0 to 1) of the image's width and height; a tap beside it calls
 * onOutsidePhotoTap. Without an image a tap calls neither.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private boolean onTap(float x, float y) {
        if (mPhotoTapListener == null) return false;
        RectF displayRect = getDisplayRect();
        if (displayRect == null) return false;
        if (displayRect.contains(x, y)) {
            float xResult = (x - displayRect.left) / displayRect.width();
            float yResult = (y - displayRect.top) / displayRect.height();
            mPhotoTapListener.onPhotoTap(mImageView, xResult, yResult);
        } else {
            mPhotoTapListener.onOutsidePhotoTap();
        }
        return true;
    }

    /**
     * Where the image is drawn inside the view, or null without an image.
     */
    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(drawable.getBounds());
        mImageView.getImageMatrix().mapRect(rect);
        rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return rect;
    }

    public interface OnPhotoTapListener {

        /**
         * A tap on the image; x and y are fractions of the image's width and height.
         */
        void onPhotoTap(View view, float x, float y);

        /**
         * A tap on the view beside the image.
         */
        void onOutsidePhotoTap();
    }
}
