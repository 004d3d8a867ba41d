/*
 * A Glide bitmap transformation that center-crops the decoded image to the target size and then
 * redraws it with rounded corners. The corner radius is given in dp and converted to pixels once,
 * at construction, using the system display density. The radius also feeds the disk cache key, so
 * results with different radii are cached apart.
 */
package net.allerex.zaomeng.compoent_basic.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideTransform extends BitmapTransformation {

    private float radius = 0;

    public GlideTransform(Context context) {
        this(context, 4);
    }

    public GlideTransform(Context context, int px) {
        super();
        // Converts dp to pixels: with density 2.0 and px 4 the radius is 8 pixels.
        // Resources.getSystem() supplies the system density, not that of the context passed in.
        radius = Resources.getSystem().getDisplayMetrics().density * px;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the bitmap exactly outWidth by outHeight, so the rounded rectangle
        // drawn next spans the whole output.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the same size when Glide has one, otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills the rounded rectangle with the source pixels, so only the area inside
        // the corners is drawn from the source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key changes with the radius, so a disk-cached result for one radius is not reused
        // for another.
        messageDigest.update(getId().getBytes(CHARSET));
    }

    public String getId() {
        // The pixel radius is rounded here, so radii of 7.6 and 8.4 both end in 8 and share one
        // key.
        return getClass().getName() + Math.round(radius);
    }
}
