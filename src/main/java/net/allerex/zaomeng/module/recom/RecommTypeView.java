/*
 * Shows recommendation types as a grid of icon-and-name cells and reports which cell was tapped.
 * setTypes copies the list and attaches a fresh TypeAdapter. The grid's item clicks pass the cell
 * position unchanged to the registered OnScorllToListener; RecomFragment uses it to scroll to that
 * type's section.
 */
package net.allerex.zaomeng.module.recom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantsGridView;

public class RecommTypeView extends FrameLayout {
    private Context context;
    private BasicConstantsGridView mTypeGv;
    /**
     * Owned copy of the types; it starts empty, so the grid shows nothing until setTypes is
     * called.
     */
    private List<RecomTypeEntity> types = new ArrayList<>();

    public RecommTypeView(@NonNull Context context) {
        this(context, null);
    }

    public RecommTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.recom_type_view, this, true);
        mTypeGv = (BasicConstantsGridView) findViewById(R.id.recom_type_gv_type_gv);
        // Routes clicks through onItemClick, which reads the listener at click time, so a listener
        // set after construction still receives them.
        mTypeGv.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    /**
     * Clears and refills the owned list, then attaches a new adapter; a null list throws from
     * addAll.
     */
    public void setTypes(List<RecomTypeEntity> ts) {
        types.clear();
        types.addAll(ts);
        mTypeGv.setAdapter(new TypeAdapter());
    }

    class HolderView {
        BasicImageView icon;
        TextView name;
    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView h;
            View view;
            if (convertView == null) {
                h = new HolderView();
                view = LayoutInflater.from(context).inflate(R.layout.recom_type_view_item_view, null);
                h.icon = (BasicImageView) view.findViewById(R.id.recomm_type_item_icon);
                h.name = (TextView) view.findViewById(R.id.recomm_type_item_name);
                view.setTag(h);
            } else {
                view = convertView;
                h = (HolderView) view.getTag();
            }
            RecomTypeEntity type = types.get(position);
            h.icon.setUrl(type.getImgUrl(), 0);
            h.name.setText(type.getName());
            return view;
        }
    }

    /**
     * Optional; while it is null, taps on the grid are ignored.
     */
    private OnScorllToListener onScorllToListener;

    public void setOnScorllToListener(OnScorllToListener onScorllToListener) {
        this.onScorllToListener = onScorllToListener;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onScorllToListener != null) {
            onScorllToListener.toScorllPos(position);
        }
    }
    /**
     * Receives a grid position, which is the index into the list last passed to setTypes.
     */
    public interface OnScorllToListener {
        void toScorllPos(int pos);
    }
}
