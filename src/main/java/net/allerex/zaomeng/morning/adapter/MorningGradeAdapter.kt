/*
 * Binds a list of class routine-count beans into RecyclerView rows, one row per class. Each row
 * shows the class name, an optional leader name in parentheses and up to two time-period cards:
 * the first card fills the CJ views and the second fills the WJ views. Row backgrounds cycle
 * through nine drawables by position. Every row shares one click listener and carries its bean as
 * the view tag, so the listener can tell which class was tapped.
 */
package net.allerex.zaomeng.morning.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import net.allerex.zaomeng.compoent_basic.utils.StringUtils
import net.allerex.zaomeng.morning.R
import net.allerex.zaomeng.morning.bean.GradeRoutineCountBean

/**按班级列出
 */

class MorningGradeAdapter(var context: Context, var list: List<GradeRoutineCountBean>, var listener: View.OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.morning_list_item_grade, parent, false)
        return MorningGradeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MorningGradeViewHolder
        val itemBean = list.get(position)
        // The listener recovers the clicked class from this tag; it is reset on each bind so a
        // recycled row never reports the bean of its previous position.
        holder.itemView.setTag(itemBean)
        holder.itemView.setOnClickListener(listener)
        holder.tvGrade.text = itemBean.gradeName


        // GONE rather than INVISIBLE removes the name view from the layout when there is no leader
        // name.
        if(!StringUtils.isNull(itemBean.leaderName)){
            holder.tvName.text = "(${itemBean.leaderName})"
            holder.tvName.visibility = View.VISIBLE
        }else{
            holder.tvName.visibility = View.GONE
        }


        // Holders are recycled, so all six card fields are blanked first. A class with zero or one
        // card would otherwise keep count text from a row bound earlier.
        listOf(holder.tvTimeCJ, holder.tvAbnormalCountCJ, holder.tvNormalCountCJ, holder.tvTimeWJ, holder.tvAbnormalCountWJ, holder.tvNormalCountWJ).forEach { it.text = "" }
        if(itemBean.routineCards!=null){

            // Card 0 goes to the CJ views and card 1 to the WJ views. Any cards after the second
            // are not shown.
            if(itemBean.routineCards.size>0){
                holder.tvTimeCJ.text = "(${itemBean.routineCards[0].timeQuantum})"
                holder.tvAbnormalCountCJ.text = context.getString(R.string.morning_check_error_num,itemBean.routineCards[0].abnormalCount.toString())
                holder.tvNormalCountCJ.text = context.getString(R.string.morning_check_normal_num,itemBean.routineCards[0].normalCount.toString())
            }
            if(itemBean.routineCards.size>1){
                holder.tvTimeWJ.text = "(${itemBean.routineCards[1].timeQuantum})"
                holder.tvAbnormalCountWJ.text = context.getString(R.string.morning_check_error_num,itemBean.routineCards[1].abnormalCount.toString())
                holder.tvNormalCountWJ.text = context.getString(R.string.morning_check_normal_num,itemBean.routineCards[1].normalCount.toString())
            }
        }
        // Both branches give the same index, since pos % 9 equals pos for 0..8. For example,
        // position 10 gives 10 % 9 = 1, the second drawable.
        if(position<9){
            holder.layoutGrade.setBackgroundResource(getBgColor(position))
        }else{
            holder.layoutGrade.setBackgroundResource(getBgColor(position%9))
        }
    }

    /**一个条目对应一个班级，显示两个时段的统计*/
    class MorningGradeViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val layoutGrade: LinearLayout = view.findViewById(R.id.morning_list_item_layoutGrade)

        val tvTimeCJ: TextView = view.findViewById(R.id.morning_list_item_tvTimeCJ)
        val tvTimeWJ: TextView = view.findViewById(R.id.morning_list_item_tvTimeWJ)
        val tvAbnormalCountCJ: TextView = view.findViewById(R.id.morning_list_item_tvAbnormalCountCJ)
        val tvAbnormalCountWJ: TextView = view.findViewById(R.id.morning_list_item_tvAbnormalCountWJ)
        val tvNormalCountCJ: TextView = view.findViewById(R.id.morning_list_item_tvNormalCountCJ)
        val tvNormalCountWJ: TextView = view.findViewById(R.id.morning_list_item_tvNormalCountWJ)


        val tvGrade: TextView = view.findViewById(R.id.morning_list_item_tvGrade)
        val tvName: TextView = view.findViewById(R.id.morning_list_item_tvName)//班主任老师名字
    }


    /**
     * pos must be in 0..8, or colors[pos] throws an index exception; onBindViewHolder reduces
     * positions modulo 9 before calling.
     */
    private fun getBgColor(pos: Int): Int {
        val colors = intArrayOf(
            R.drawable.morning_one_color,
            R.drawable.morning_two_color,
            R.drawable.morning_three_color,
            R.drawable.morning_four_color,
            R.drawable.morning_five_color,
            R.drawable.morning_six_color,
            R.drawable.morning_seven_color,
            R.drawable.morning_eight_color,
            R.drawable.morning_nine_color)
        return colors[pos]
    }
}
