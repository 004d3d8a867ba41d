/*
 * Builds a banner header made of a FlowGallery, a title and a row of indicator dots.
 * createFlowTopView must run first: it inflates the layout and wires the listeners. initTopView
 * then supplies data, hands this view's own list to a FlowGalleryAdapter and rebuilds the dots. On
 * each selection the position is wrapped onto the list, and changePointView updates the title and
 * moves the highlighted dot. Clicks wrap the same way and report the banner's id to the registered
 * listener.
 */
package net.allerex.zaomeng.compoent_basic.view.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;

public class FlowGalleryTopView {

    private Context context;
    private TextView mTextView;
    private List<FlowGalleryBean.Banner> ads = null;
    private LinearLayout pointLinear = null;
    private FlowGalleryAdapter imageAdapter = null;
    public FlowGallery mFlowGallery;

    /**
     * Child index in pointLinear of the highlighted dot. It is always even, because dots sit at
     * even indices.
     */
    private int position = 0;
    public View mHomeTopView;

    private OnFlowItemClickListener onFlowItemClick;

    public interface OnFlowItemClickListener {
        void onItemClick(String id);
    }

    public FlowGalleryTopView(Context context) {
        this.context = context;
        ads = new ArrayList<>();
        imageAdapter = new FlowGalleryAdapter(context);
    }

    /**
     * 初始化首页滚动界面
     */
    public View createFlowTopView() {
        mHomeTopView = LayoutInflater.from(context).inflate(R.layout.basic_flow_gallery_layout, null);
        mTextView = (TextView) mHomeTopView.findViewById(R.id.gallery_title);
        mFlowGallery = (FlowGallery) mHomeTopView.findViewById(R.id.image_wall_gallery);

        mFlowGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ads.size() > 0) {
                    // Gallery positions are virtual, and modulo maps them onto ads; for example,
                    // position 5 with 2 banners gives banner 1.
                    FlowGalleryBean.Banner item = ads.get(position % ads.size());
                    if (onFlowItemClick != null) {
                        onFlowItemClick.onItemClick(item.getId());
                    }
                }
            }
        });

        mFlowGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ads.size() > 0) {
                    changePointView(position % ads.size());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return mHomeTopView;
    }

    /**
     * 初始化滚动界面的点
     */
    private void createPoint(List<FlowGalleryBean.Banner> listData) {
        pointLinear = (LinearLayout) mHomeTopView.findViewById(R.id.gallery_point_linear);
        // Reset so that changePointView starts from the first dot, matching the highlight given to
        // child 0 below.
        position = 0;
        int size = listData.size();
        // Dots alternate with spacers, so 3 banners give 5 children: dot, spacer, dot, spacer,
        // dot.
        int pointCount = size + (size - 1);
        ImageView imageView;
        TextView textView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < pointCount; i++) {

            imageView = new ImageView(context);
            textView = new TextView(context);
            // The 10 by 5 pixel spacer goes only at odd indices and dots only at even ones; just
            // the first dot starts highlighted.
            layoutParams = new LinearLayout.LayoutParams(10, 5);
            textView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.basic_gallery_point_select);
            } else {
                imageView.setBackgroundResource(R.drawable.basic_gallery_point_normal);
            }
            if (i % 2 == 1) {
                pointLinear.addView(textView);
            } else {
                pointLinear.addView(imageView);
            }
        }
    }

    /**
     * 改变选中的点的样式
     */
    public void changePointView(int index) {
        // Relies on pointLinear, which createPoint fills before any selection is made with a
        // non-empty list.
        mTextView.setText(ads.get(index).getTitle());
        // Banner 2 has its dot at child 4. The swap is skipped when either child is missing, which
        // leaves position unchanged.
        int newSelect = 2 * index;
        View oldView = pointLinear.getChildAt(position);
        View newView = pointLinear.getChildAt(newSelect);
        if (oldView != null && newView != null) {
            ImageView imageview = (ImageView) oldView;
            imageview.setBackgroundResource(R.drawable.basic_gallery_point_normal);
            imageview = (ImageView) newView;
            imageview.setBackgroundResource(R.drawable.basic_gallery_point_select);
            position = newSelect;
        }
    }

    /**
     * 初始化顶部数据
     */
    public void initTopView(List<FlowGalleryBean.Banner> listData) {
        // Refills this view's own list with the given data; the caller's list is left untouched.
        ads.clear();
        ads.addAll(listData);
        // The adapter holds this same list object, so it sees whatever initTopView writes into
        // ads.
        imageAdapter.setAdsList(ads);
        mFlowGallery.setAdapter(imageAdapter);

        if (ads.size() > 0) {
            if (pointLinear != null) {
                // Old dots are removed first so createPoint does not append a second row. On the
                // first call pointLinear is still null, and createPoint looks it up.
                pointLinear.removeAllViews();
                imageAdapter.notifyDataSetChanged();
            }

            createPoint(ads);
        } else {
            if (pointLinear != null) {
                pointLinear.removeAllViews();
            }
            // With no banners, both the dots and the title are cleared.
            mTextView.setText("");
        }
    }

    public void setOnFlowItemClick(OnFlowItemClickListener flowItemClick) {
        this.onFlowItemClick = flowItemClick;
    }
}
