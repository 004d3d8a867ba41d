/*
 * Adapter that makes a finite banner list look endless. It reports Integer.MAX_VALUE items, and
 * getView wraps each position onto the list with modulo, then loads that banner's image URL into a
 * BasicImageView. setAdsList must run before the gallery asks for views, since getView and getItem
 * read adsList.
 */
package net.allerex.zaomeng.compoent_basic.view.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;

public class FlowGalleryAdapter extends BaseAdapter {

    /**
     * Static, so it holds the list last passed to setAdsList by any adapter; each adapter and its
     * FlowGallery use their own adsList.
     */
    public static List<FlowGalleryBean.Banner> ads;
    List<FlowGalleryBean.Banner> adsList;
    private Context context;

    private BasicImageView mImageView;

    /**
     * Created without a Looper argument, so it runs on the thread that built the adapter; a
     * message whose what is 0 triggers a data refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    notifyDataSetChanged();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public FlowGalleryAdapter(Context context) {
        this.context = context;
    }

    public void setAdsList(List<FlowGalleryBean.Banner> banner) {
        this.ads = banner;
        this.adsList = banner;
    }

    @Override
    public Object getItem(int position) {
        // Uses position as a real list index, without the wraparound that getView applies.
        return adsList.get(position);
    }

    @Override
    public int getCount() {
        //虚拟无限的count数量，在getView中的position直接取余到count为真实的position
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.basic_flow_gallery_image_item, null);
            convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mImageView = (BasicImageView) convertView.findViewById(R.id.gallery_image);
        // With 3 banners, position 7 shows banner 7 % 3 = 1. An empty list skips binding, so a
        // reused view keeps whatever image it already had.
        if (adsList.size() > 0) {
            String imgUrl = adsList.get(position % adsList.size()).getImgurl();
            mImageView.setUrl(imgUrl, 0);
        }

        return convertView;
    }

}
