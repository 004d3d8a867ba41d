/*
 * Extends AppCompatImageView to show an image from a URL through Glide, optionally with rounded
 * corners via GlideTransform, or from a local file decoded by ImageUtil. setUrl remembers the last
 * loaded URL in curUrl and skips a repeat load of the same string. clearImg resets that memory,
 * and setLocalImg, setDefaultImg and setDefaultBg call it first. setUrlNotCache bypasses Glide's
 * memory and disk caches and falls back to a cached face file if the load fails.
 */
package net.allerex.zaomeng.compoent_basic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * 显示图片
 */
public class BasicImageView extends AppCompatImageView {
    private Context context;
    private String curUrl;
    private int radius = 0;

    public BasicImageView(Context context) {
        this(context, null);
    }

    public BasicImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    /**
     * 即使不显示圆角 可以将 radius设为0 radius大于0才会进行圆角显示
     * @param url
     * @param radius
     */
    public void setUrl(String url, int radius){
        // A URL that StringUtils.isNull rejects returns at once and leaves the current image as it
        // is.
        if (StringUtils.isNull(url)){
            return;
        }
        // The same URL as the last setUrl call skips the reload; clearImg resets curUrl so that a
        // later setUrl loads again.
        if (!StringUtils.isNull(curUrl)&&curUrl.equals(url)){
            return;
        }

        RequestOptions options= new RequestOptions();
        // A radius of 0 or less adds no rounding transform.
        if(radius>0){
            options.transform(new GlideTransform(context,radius));
        }

        // With the application context the request follows the app's lifecycle rather than this
        // view's Activity.
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(options)
                .into(this);
        // curUrl is set as soon as the load starts, not on success, so a later setUrl with the
        // same URL does not retry a failed load.
        curUrl=url;
    }
    public void setUrlNotCache(String url, int radius){
        if (StringUtils.isNull(url)){
            return;
        }
        RequestOptions options= new RequestOptions();
        // The fallback path is the string from SDCardUtils.getDiskCacheDir with TEMP/face.jpg
        // appended directly, with no separator added.
        String filePath=SDCardUtils.getDiskCacheDir(context)+"TEMP/face.jpg";
        File file=new File(filePath);
        // If that file exists, it becomes the error drawable that Glide shows when the URL load
        // fails.
        if (file.exists()){
            Bitmap bitmap=ImageUtil.decodeFile(file);
            BitmapDrawable bitmapDrawable=new BitmapDrawable(bitmap);
            options.error(bitmapDrawable);
        }
        if(radius>0){
            options.transform(new GlideTransform(context,radius));
        }
        // Skipping both caches makes every call fetch the URL again, so a changed image behind the
        // same URL shows up; curUrl is neither checked nor updated here.
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(options)
                .into(this);

    }
    public void setLocalImg(String path){
        // Clearing first means an empty path or a missing file leaves the view blank rather than
        // showing the old image.
        clearImg();
        if (StringUtils.isNull(path)){
            return;
        }
        File file=new File(path);
        if (file.exists()){
            this.setImageBitmap(ImageUtil.decodeFile(file));
        }
    }

    /**
     * Resets both the foreground and the background and forgets curUrl, so the next setUrl loads
     * whatever URL it gets.
     */
    public void clearImg(){
        this.setImageBitmap(null);
        this.setBackground(null);
        curUrl=null;
    }

    public void setDefaultImg(int resid){
        clearImg();
        this.setImageDrawable(getResources().getDrawable(resid));
    }
    public void setDefaultBg(int resid){
        clearImg();
        this.setBackground(getResources().getDrawable(resid));
    }
    public void setErrorImg(int resid){
        // Unlike the default setters, this keeps curUrl, so a following setUrl with the same URL
        // still returns early.
        this.setImageDrawable(getResources().getDrawable(resid));
    }
    public void setRadius(int radius){
        this.radius=radius;
    }
}
