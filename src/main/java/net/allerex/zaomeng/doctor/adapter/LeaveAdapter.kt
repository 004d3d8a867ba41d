/*
 * Shows leave summary rows for day, week or month, each with a count and a grid of disease types
 * placed two per line. onBindViewHolder sets the label, count, colors and click state, then
 * rebuilds the disease grid through addChildView and getTextView. Clicks go to the single listener
 * passed in, which can read the row position from the item view's tag.
 */
package net.allerex.zaomeng.doctor.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import net.allerex.zaomeng.compoent_basic.utils.StringUtils
import net.allerex.zaomeng.doctor.R
import net.allerex.zaomeng.doctor.bean.DiseaseType
import net.allerex.zaomeng.doctor.bean.LeaveBean

class LeaveAdapter(private val context: Context, private val mList: List<LeaveBean>, private val itemClickListener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private val itemParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.doctor_list_item_leave, parent, false)
        return LeaveAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
          val holder1=holder as LeaveAdapterViewHolder
          val bean=mList[position]
          // Any other type value leaves the label untouched, so a recycled row keeps whatever text
          // it last showed.
          when(bean.type){
              "day"->holder1.tvType.text= context.getString(R.string.doctor_sick_today_counts)
              "week"->holder1.tvType.text=context.getString(R.string.doctor_sick_week_counts)
              "month"->holder1.tvType.text=context.getString(R.string.doctor_sick_month_counts)
          }
        holder1.tvCount.text=bean.count.toString()

        // A count of 0 or more makes the row clickable and stores its position as the tag for the
        // shared listener, while a count of -1 or less turns clickability off.
        if(bean.count>-1){
            holder1.itemView.isClickable=true
            holder1.itemView.tag=position
            holder1.itemView.setOnClickListener(itemClickListener)
        }else{
            holder1.itemView.isClickable=false
        }
        if(bean.flag==1){
            holder1.tvType.setTextColor(context.resources.getColor(R.color.basic_text_color_red))
            holder1.tvCount.setTextColor(context.resources.getColor(R.color.basic_text_color_red))
        }else{
            // Restores the colors captured when the holder was made, undoing any red set during an
            // earlier binding of this recycled view.
            holder1.tvType.setTextColor(holder1.typeColors)
            holder1.tvCount.setTextColor(holder1.countColors)
        }

        // Old cells are removed first, or each rebind would append another copy of the disease
        // grid.
        if(holder1.llContainer.childCount>0)
            holder1.llContainer.removeAllViews()
        addChildView(holder1.llContainer,bean.diseaseList)
    }

    private fun addChildView(contentView: LinearLayout, sickTypes: List<DiseaseType>?){
        if(sickTypes==null) return

        // Rounds up to whole rows: 5 types give 3 rows holding indices 0-1, 2-3 and 4, and the
        // last row has only a left cell.
        val size= (sickTypes.size+1)/2
        // Weight 1 on these shared params makes two cells split a row equally, and a lone last
        // cell takes the whole width.
        itemParams.weight=1.0f
        for(index in 0 until size){
            val leftIndex=index*2
            val rightIndex=leftIndex+1
            val layout=LinearLayout(context)
            layout.orientation=LinearLayout.HORIZONTAL
            layout.layoutParams=layoutParams
            contentView.addView(layout)
            layout.addView(getTextView(sickTypes[leftIndex],itemParams))
            if(rightIndex<sickTypes.size)
                layout.addView(getTextView(sickTypes[rightIndex],itemParams))
        }
    }

    private fun getTextView(bean: DiseaseType, itemParams: LinearLayout.LayoutParams): TextView{
        val tv=TextView(context)
            // Without a color, only the count is drawn in a fixed red. With a color, the whole
            // "name(count)" text, such as "Flu(3)", takes that color.
            if(StringUtils.isNull(bean.color))
                tv.text=Html.fromHtml(bean.name+"(<font color=\"#ff0014\">"+bean.count+"</font>)")
            else
                tv.text=Html.fromHtml("<font color=\""+bean.color+"\">"+(bean.name+"("+bean.count+")")+"</font>")

        tv.layoutParams=itemParams

        return tv
    }

    class LeaveAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvCount: TextView = view.findViewById(R.id.doctor_list_item_leave_tvCount)
        var tvType: TextView = view.findViewById(R.id.doctor_list_item_leave_tvType)
        var llContainer: LinearLayout = view.findViewById(R.id.doctor_list_item_leave_llContainer)
        /**
         * These are read right after the views are found, so they hold the layout's own colors
         * before any binding changes them.
         */
        val typeColors = tvType.textColors
        val countColors = tvCount.textColors
    }
}
