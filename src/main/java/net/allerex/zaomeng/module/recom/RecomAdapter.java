/*
 * Binds recommendation types to a RecyclerView, inflating one row per type and filling that row's
 * RecommItemView with the type at the row's position. The adapter keeps its own list. setList
 * replaces that list in place and does not notify observers, so RecomFragment fills it before
 * attaching the adapter.
 */
package net.allerex.zaomeng.module.recom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;

public class RecomAdapter extends RecyclerView.Adapter<RecomAdapter.ViewHolder>{
    private Context context;
    private List<RecomTypeEntity> typeEntities;

    public RecomAdapter(Context context) {
        this.context = context;
        this.typeEntities = new ArrayList<>();
    }

    /**
     * Clears the list, then copies the entries in, so later changes to the caller's list do not
     * reach the adapter; a null argument throws from addAll.
     */
    public void setList(List<RecomTypeEntity> typeEntities) {
        this.typeEntities.clear();
        this.typeEntities.addAll(typeEntities);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recom_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.recommItemView.setItemData(typeEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return typeEntities.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private RecommItemView recommItemView;
        public ViewHolder(View itemView) {
            super(itemView);
            recommItemView = (RecommItemView) itemView.findViewById(R.id.recom_item_view);
        }
    }
}
