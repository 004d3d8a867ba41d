/*
 * Collects a hand-drawn signature in a single Path. onTouchEvent extends the path stroke by
 * stroke, onDraw paints it with the shared Paint, and save renders the same Path and Paint onto a
 * fresh white bitmap before compressing it to a file. isSign turns true on move or up events and
 * turns false only in clear, so callers can check it before saving. The Path and Paint are built
 * once and reused, and clear resets the path in place.
 */
package net.allerex.zaomeng.component_notice.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: the finger draws black strokes, which save() writes as a JPEG on a white ground.
 */
public class SignatureView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mLastX, mLastY;
    /**
     * True once a stroke has been drawn since the last clear.
     */
    private boolean isSign = false;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // The width is 6 dp turned into pixels, so at density 3 the stroke is 18 px wide.
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the outer scroll view from taking the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // moveTo opens a new subpath, so a new stroke is not joined to the end of the
                // previous one by a line.
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke by using the previous point as the control point and the
                // midpoint as the end. For example, last (10,10) and new (20,30) give a curve to
                // (15,20) bent toward (10,10).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                isSign = true;
                break;
            case MotionEvent.ACTION_UP:
                // Draws a straight line from the last midpoint to the lift point. isSign becomes
                // true here even for a tap that never moved.
                mPath.lineTo(x, y);
                isSign = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                // Any other action is not consumed and does not trigger a redraw.
                return false;
        }
        invalidate();
        return true;
    }

    public boolean isSign() {
        return isSign;
    }

    /**
     * Removes every stroke.
     */
    public void clear() {
        mPath.reset();
        isSign = false;
        invalidate();
    }

    /**
     * Writes the pad as it is shown (white ground, the strokes) to path as a JPEG.
     */
    public void save(String path) throws IOException {
        // Before layout the width and height can be 0, and createBitmap rejects a zero size, so
        // the bitmap is at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no transparency, so the white fill is painted first to give the strokes a
        // ground.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // compress reports failure as false rather than throwing, so the failure is turned
            // into an IOException here. Quality is 80 on the 0–100 scale.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new IOException("cannot write the signature to " + path);
            }
            out.flush();
        } finally {
            // Recycling in finally frees the bitmap's pixels even when the write throws.
            bitmap.recycle();
        }
    }
}
