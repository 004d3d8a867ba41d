/*
 * Lists semesters as single text rows. A click calls the supplied listener with the row view,
 * whose tag holds that row's SemesterEntity. The list is held by reference, not copied.
 */
package net.allerex.zaomeng.growth.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.growth.R;

public class SemesterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<SemesterEntity> listSemester;
    View.OnClickListener mListener;

    public SemesterAdapter(List<SemesterEntity> listSemester, View.OnClickListener listener) {
        this.listSemester = listSemester;
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_list_item_simple_text1, parent, false);
        return new SemesterAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SemesterAdapterViewHolder viewHolder = (SemesterAdapterViewHolder) holder;
        viewHolder.tvSemester.setText(listSemester.get(position).name);
        // The tag and listener are set on every bind, so a recycled row always reports the
        // semester it currently shows.
        viewHolder.itemView.setTag(listSemester.get(position));
        viewHolder.itemView.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return listSemester.size();
    }

    /**
     * Caches the row's text view so binding avoids repeated lookups.
     */
    static class SemesterAdapterViewHolder extends RecyclerView.ViewHolder {
        public SemesterAdapterViewHolder(View itemView) {
            super(itemView);
            tvSemester = (TextView) itemView.findViewById(R.id.basic_list_item_simple_text);
        }

        TextView tvSemester;
    }
}
