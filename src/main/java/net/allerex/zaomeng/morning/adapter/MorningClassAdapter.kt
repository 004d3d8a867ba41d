/*
 * Binds a list of class routine counts into RecyclerView rows, one row per ClassRoutineCountBean.
 * Each row shows the shared date and week strings, the class name, a head count and up to two
 * routine cards. The owner calls setDate before rows bind, because onBindViewHolder writes
 * dateString into every row and showCheckButton compares it with today. Taps on a card's check
 * text or its block go to the OnItemClickListener with the card and its row bean. Per row,
 * showCheckButton uses the login user, rights and managed classes to pick whether the check texts
 * or the check layouts are visible.
 */
package net.allerex.zaomeng.morning.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import net.allerex.zaomeng.compoent_basic.constant.RightConstants
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService
import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.compoent_basic.utils.Utils
import net.allerex.zaomeng.morning.R
import net.allerex.zaomeng.morning.bean.ClassRoutineCountBean
import net.allerex.zaomeng.morning.bean.RoutineCard

/**
 * getItemCount and onBindViewHolder read list directly, so a caller that swaps or edits it must
 * notify the adapter itself.
 */
class MorningClassAdapter(var context: Context, var list: List<ClassRoutineCountBean>,
                          var listener : OnItemClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Shown in every row and compared with DateUtil.getToday in showCheckButton; it stays at its
     * initial value until setDate runs.
     */
    private var dateString:String = ""
    private var weekString:String = ""

    /**
     * Only stores the values; rows already bound keep the old text until they are rebound, for
     * example after notifyDataSetChanged.
     */
    fun setDate(date:String,week:String){
        dateString = date
        weekString = week
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still applies the layout params from the XML.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.morning_list_item_class, parent, false)
        return MorningClassViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Cards map by position: index 0 fills the CJ block and index 1 fills the WJ block. Any
     * further cards are not shown. A null or short list leaves the missing block blank, with no
     * click listeners.
     */
    override fun onBindViewHolder(holderBase: RecyclerView.ViewHolder, position: Int) {
        val holder = holderBase as MorningClassViewHolder
        // position ranges over 0 until getItemCount, so this stays in range as long as list is not
        // changed without notifying the adapter.
        val classInfo = list.get(position)
        holder.tvDate?.setText(dateString)
        holder.tvWeek?.setText(weekString)
        holder.tvClass?.setText(classInfo.className)
        // Clear both blocks first so a recycled row does not keep the previous class's cards.
        holder.tvTimeCJ?.setText("")
        holder.tvTypeCJ?.setText("")
        holder.tvAbnormalCountCJ?.setText("")
        holder.tvNormalCountCJ?.setText("")
        holder.tvCheckCJ?.setOnClickListener(null)
        holder.llCJ?.setOnClickListener(null)
        holder.tvTimeWJ?.setText("")
        holder.tvTypeWJ?.setText("")
        holder.tvAbnormalCountWJ?.setText("")
        holder.tvNormalCountWJ?.setText("")
        holder.tvCheckWJ?.setOnClickListener(null)
        holder.llWJ?.setOnClickListener(null)
        if (classInfo.routineCards != null) {
            if (classInfo.routineCards.size > 0) {
                holder.tvTimeCJ?.setText("(${classInfo.routineCards[0].timeQuantum})")
                holder.tvTypeCJ?.setText("(${classInfo.routineCards[0].typeName})")
                // The count is turned into a string before formatting, so an abnormalCount of 3 is
                // passed as "3".
                holder.tvAbnormalCountCJ?.setText(context.getString(R.string.morning_check_error_num,classInfo.routineCards[0].abnormalCount.toString()))
                holder.tvNormalCountCJ?.setText(context.getString(R.string.morning_check_normal_num,classInfo.routineCards[0].normalCount.toString()))

                // The lambda reads routineCards[0] when tapped, not when bound; the size check
                // above is made only at bind time.
                holder.tvCheckCJ?.setOnClickListener {
                    listener.onCheckCJ(classInfo.routineCards[0],classInfo)
                }
                holder.llCJ?.setOnClickListener {
                    listener.onTypeCJ(classInfo.routineCards[0],classInfo)
                }

            }
            if (classInfo.routineCards.size > 1) {
                holder.tvTimeWJ?.setText("(${classInfo.routineCards[1].timeQuantum})")
                holder.tvTypeWJ?.setText("(${classInfo.routineCards[1].typeName})")
                holder.tvAbnormalCountWJ?.setText(context.getString(R.string.morning_check_error_num,classInfo.routineCards[1].abnormalCount.toString()))
                holder.tvNormalCountWJ?.setText(context.getString(R.string.morning_check_normal_num,classInfo.routineCards[1].normalCount.toString()))

                holder.tvCheckWJ?.setOnClickListener {
                    listener.onCheckWJ(classInfo.routineCards[1],classInfo)
                }
                holder.llWJ?.setOnClickListener {
                    listener.onTypeWJ(classInfo.routineCards[1],classInfo)
                }

            }
        }
        // Set for every row, including rows whose routineCards is null or empty.
        holder.tvPersonCount?.setText(context.getString(R.string.morning_check_total_num,classInfo.personCont.toString()))
        // Both branches set all four views, so a recycled row never keeps the previous row's
        // choice; the check texts and the check layouts are always shown exclusively of each
        // other.
        if(showCheckButton(classInfo.classId)){
            holder.tvCheckCJ.visibility = View.VISIBLE
            holder.tvCheckWJ.visibility = View.VISIBLE
            holder.llCheckCJ.visibility = View.GONE
            holder.llCheckWJ.visibility = View.GONE

        }else{
            holder.tvCheckCJ.visibility = View.GONE
            holder.tvCheckWJ.visibility = View.GONE
            holder.llCheckCJ.visibility = View.VISIBLE
            holder.llCheckWJ.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true in two cases: the user is a class master whose own classId equals this one, on
     * any date; or the user holds the CJWJKQ right, dateString equals today, and classId is one of
     * the managed class ids. Example: a class master of class 5 gets true for class 5 on any date,
     * while class 6 falls through to the right check.
     */
    private fun showCheckButton(classId:Int):Boolean{
        if(Utils.isClassMaster()){
            val loginUser = LoginUserSer.getInstance().get()
            if(loginUser.classId == classId) return true
        }
        if(RightService.getInstance().hasRight(RightConstants.Common.CJWJKQ.toString())){
            // Returning false here skips the managed-class scan only; the class-master match above
            // has already been tried without regard to date.
            if(dateString != DateUtil.getToday()) return false
            // The managed classes are fetched again on every bind and scanned in order until the
            // first match.
            val allClass = ClassService.getInstance().allManageClass
            for(classEntity in allClass){
                // id is converted with toInt before it is compared with the Int classId.
                if(classEntity.id.toInt() == classId)
                    return true
            }
        }
        return false
    }

    /**
     * One callback per clickable target in a row; each receives the tapped card and the bean of
     * its row.
     */
    interface OnItemClickListener {
        abstract fun onCheckCJ(item:RoutineCard,bean:ClassRoutineCountBean)
        abstract fun onCheckWJ(item:RoutineCard,bean:ClassRoutineCountBean)
        abstract fun onTypeCJ(item:RoutineCard,bean:ClassRoutineCountBean)
        abstract fun onTypeWJ(item:RoutineCard,bean:ClassRoutineCountBean)
    }
    /**
     * Looks up each child view once, so binding never repeats findViewById; a cast throws if the
     * layout lacks an id or holds a different view type.
     */
    class MorningClassViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val llDate: LinearLayout
        val llCheckCJ: LinearLayout
        val llCheckWJ: LinearLayout
        val llCJ: LinearLayout
        val llWJ: LinearLayout

        val tvTimeCJ: TextView
        val tvTimeWJ: TextView
        val tvAbnormalCountCJ: TextView
        val tvAbnormalCountWJ: TextView
        val tvNormalCountCJ: TextView
        val tvNormalCountWJ: TextView
        val tvCheckCJ: TextView
        val tvCheckWJ: TextView
        val tvTypeCJ: TextView
        val tvTypeWJ: TextView
        val tvDate: TextView
        val tvWeek: TextView
        val tvClass: TextView
        val tvPersonCount: TextView
        val divider: View

        init {
            this.llDate = view.findViewById(R.id.morning_list_item_llData) as LinearLayout
            this.llCheckCJ = view.findViewById(R.id.morning_list_item_llCheckCJ) as LinearLayout
            this.llCheckWJ = view.findViewById(R.id.morning_list_item_llCheckWJ) as LinearLayout
            this.llCJ = view.findViewById(R.id.morning_list_item_llCJ) as LinearLayout
            this.llWJ = view.findViewById(R.id.morning_list_item_llWJ) as LinearLayout
            tvTimeCJ = view.findViewById(R.id.morning_list_item_tvTimeCJ) as TextView
            tvTimeWJ = view.findViewById(R.id.morning_list_item_tvTimeWJ) as TextView
            tvAbnormalCountCJ = view.findViewById(R.id.morning_list_item_tvAbnormalCountCJ) as TextView
            tvAbnormalCountWJ = view.findViewById(R.id.morning_list_item_tvAbnormalCountWJ) as TextView
            tvNormalCountCJ = view.findViewById(R.id.morning_list_item_tvNormalCountCJ) as TextView
            tvNormalCountWJ = view.findViewById(R.id.morning_list_item_tvNormalCountWJ) as TextView
            tvCheckCJ = view.findViewById(R.id.morning_list_item_tvCheckCJ) as TextView
            tvCheckWJ = view.findViewById(R.id.morning_list_item_tvCheckWJ) as TextView
            tvTypeCJ = view.findViewById(R.id.morning_list_item_tvTypeCJ) as TextView
            tvTypeWJ = view.findViewById(R.id.morning_list_item_tvTypeWJ) as TextView
            tvDate = view.findViewById(R.id.morning_list_item_tvDate) as TextView
            tvWeek = view.findViewById(R.id.morning_list_item_tvWeek) as TextView
            tvClass = view.findViewById(R.id.morning_list_item_tvClass) as TextView
            tvPersonCount = view.findViewById(R.id.morning_list_item_tvPersonCount) as TextView
            divider = view.findViewById<View>(R.id.morning_list_item_divider)

        }
    }
}
