/*
 * A pager adapter that shows each path in the list as either a video player or a zoomable photo,
 * inflated from one item layout that holds both. Paths ending in .mp4 go to the JZ player; the
 * others load through Glide from an http(s) URL or a local file URI. It keeps a list of the
 * players of the pages now instantiated, adding them in instantiateItem and removing them in
 * destroyItem, and getViews exposes that list. Photo taps go to an optional listener.
 */
package net.allerex.zaomeng.compoent_basic.image;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayer;
import net.allerex.zaomeng.compoent_basic.media.util.video.JZVideoPlayerStandard;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<String> paths = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<JZVideoPlayerStandard> views;

    public PhotoViewClickListener listener;

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so getCount reflects later changes to it.
     */
    public PhotoPagerAdapter(Context context, List<String> paths) {
        mContext = context;
        this.paths = paths;
        mLayoutInflater = LayoutInflater.from(context);
        views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, which instantiateItem returns and destroyItem
        // removes.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.basic_image_item_preview, container, false);
        PhotoView imageView = view.findViewById(R.id.iv_pager);
        JZVideoPlayerStandard videoPlayerStandard = view.findViewById(R.id.video_review_player);
        String path = paths.get(position);
        // A path starting with http, which includes https, is parsed as a URL; any other path,
        // such as /sdcard/a.jpg, becomes a file URI. The URI is used only on the photo branch.
        Uri uri = path.startsWith("http") || path.startsWith("https") ? Uri.parse(path) : Uri.fromFile(new File(path));
        // Only a lowercase .mp4 suffix picks the video branch; clip.MP4 would be loaded as an
        // image.
        if (path.endsWith(".mp4")) {
            videoPlayerStandard.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // The title is the text after the last slash: for /a/b/clip.mp4 it is clip.mp4.
            videoPlayerStandard.setUp(path, JZVideoPlayer.SCREEN_WINDOW_NORMAL, path.substring(path.lastIndexOf("/") + 1));
        } else {
            imageView.setVisibility(View.VISIBLE);
            videoPlayerStandard.setVisibility(View.GONE);
            // On a photo page the hidden player is stopped as well.
            videoPlayerStandard.stopPlay();

            RequestOptions options=new RequestOptions()
                        .placeholder(R.mipmap.basic_image_default_error)
                        .error(R.mipmap.basic_image_default_error);
            Glide.with(mContext)
                    .load(uri)
                    .apply(options)
                    .into(imageView);
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    // The listener is read at tap time, so one set after the pages are created
                    // still receives taps.
                    if (listener != null) {
                        listener.OnPhotoTapListener(view, v, v1);
                    }
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });

        }

        // The adapter must add the page to the container itself; isViewFromObject then matches the
        // returned view.
        container.addView(view);
        // A player is appended for every instantiated page, photo pages included. destroyItem
        // removes it again.
        views.add(videoPlayerStandard);
        return view;
    }

    /**
     * Returns the live list rather than a copy, so it changes as pages are created and destroyed.
     */
    public List<JZVideoPlayerStandard> getViews() {
        if (views == null)
            return new ArrayList<>();
        return views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Looks the player up again from the removed page's view, so the instance added in
        // instantiateItem is the one taken out of the list.
        views.remove(((View) object).findViewById(R.id.video_review_player));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so edits to paths show up,
        // at the cost of recreating each page and its player.
        return POSITION_NONE;
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
