/*
 * Shows a list of DiseaseDetailInfo records in a RecyclerView, one inflated row per record.
 * onCreateViewHolder builds a DetailsAdapterViewHolder that looks up the row's views once.
 * onBindViewHolder then fills those views from the record at the given position, reading the list
 * passed to the constructor on every bind.
 */
package net.allerex.zaomeng.doctor.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.doctor.R
import net.allerex.zaomeng.doctor.bean.DiseaseDetailInfo

class DetailsAdapter(private val context: Context, private val list: List<DiseaseDetailInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.doctor_list_item_details, parent, false)
        return DetailsAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns DetailsAdapterViewHolder, as
        // there is a single view type.
        val holder1=holder as DetailsAdapterViewHolder
        val bean=list[position]
        // Both branches set visibility because rows are recycled: a row first bound at position 0
        // and later reused at position 3 would otherwise keep its divider hidden.
        if(position==0)
            holder1.divider.visibility=View.GONE
        else
            holder1.divider.visibility=View.VISIBLE

        holder1.tvClass.text=bean.className
        holder1.tvName.text=bean.studentName
        holder1.tvTeacher.text=bean.approverName
        holder1.tvType.text=bean.disease
        holder1.tvDetails.text=bean.reason

        // Both times go through the same pattern and are joined with a full-width tilde, giving
        // one "start～end" string in tvTime.
        val startTime= DateUtil.timeConvert(bean.startTime, "yyyy-MM-dd HH:mm")
        val endTime= DateUtil.timeConvert(bean.endTime, "yyyy-MM-dd HH:mm")
        holder1.tvTime.text=startTime+"～"+endTime
    }

    class DetailsAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var divider: View = view.findViewById(R.id.doctor_list_item_details_divider)
        var tvName: TextView = view.findViewById(R.id.doctor_list_item_details_tvName)
        var tvClass: TextView = view.findViewById(R.id.doctor_list_item_details_tvClass)
        var tvTeacher: TextView = view.findViewById(R.id.doctor_list_item_details_tvTeacher)
        var tvType: TextView = view.findViewById(R.id.doctor_list_item_details_tvType)
        var tvDetails: TextView = view.findViewById(R.id.doctor_list_item_details_tvDetails)
        var tvTime: TextView = view.findViewById(R.id.doctor_list_item_details_tvTime)
    }


}
