/*
 * Binds a list of AttendanceInfo records to attendance_list_item rows in a RecyclerView, one row
 * per record in list order. Each row shows the student, section, course, state and the record's
 * day with its weekday. All rows share one click listener, which finds the tapped record through
 * the position stored in the row's tag. A day header appears only when a row's day differs from
 * the row before it, so records of the same day must sit next to each other. The state text is
 * colored by looking the state up in two parallel string-array resources.
 */
package net.allerex.zaomeng.attendance.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import net.allerex.zaomeng.attendance.R
import net.allerex.zaomeng.attendance.bean.AttendanceInfo
import net.allerex.zaomeng.compoent_basic.utils.DateUtil

/**
 * mList is read by index on every bind, so any change to it must be followed by a notify call
 * before the rows show it.
 */
class AttendanceAdapter(
    private val mList: List<AttendanceInfo>,
    private val clickListener: (View?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.attendance_list_item, parent, false)
        return AttendanceAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AttendanceAdapterViewHolder
        val attendanceInfo = mList[position]
        // The position goes into the tag so the shared clickListener can tell which record was
        // tapped. It is set again on every bind because rows are recycled.
        viewHolder.llItem.tag = position
        viewHolder.llItem.setOnClickListener(clickListener)
        viewHolder.tvName.text = attendanceInfo.studentName
        viewHolder.tvState.text = attendanceInfo.state
        viewHolder.tvSection.text = attendanceInfo.sectionName
        val date = DateUtil.timeConvert(attendanceInfo.attDate, "yyyy-MM-dd")
        val week = DateUtil.getWeekOfDate(viewHolder.itemView.context, date, DateUtil.WEEKDAY_TYPE1)
        viewHolder.tvDate.text = "$date $week"
        viewHolder.tvCourse.text = attendanceInfo.className + " (" + attendanceInfo.subject + ")"
        // Show the date header only for the first item of each day
        if (position == 0) {
            viewHolder.llDate.visibility = View.VISIBLE
        } else {
            // Compares the formatted day strings rather than raw values, so two records at
            // different times of the same day share one header and the later row hides its own.
            val dateLast = DateUtil.timeConvert(mList[position - 1].attDate, "yyyy-MM-dd")
            if (dateLast == date) {
                viewHolder.llDate.visibility = View.GONE
            } else {
                viewHolder.llDate.visibility = View.VISIBLE
            }
        }

        // State names and colors are parallel resource arrays
        val colorArray = viewHolder.itemView.context.resources.getStringArray(R.array.attendance_color)
        val stateArray = viewHolder.itemView.context.resources.getStringArray(R.array.attendance_state)
        // colorArray must have an entry at every index of stateArray. If no state matches, the
        // text color is left as it was.
        for (i in stateArray.indices) {
            if (stateArray[i] == attendanceInfo.state) {
                viewHolder.tvState.setTextColor(Color.parseColor(colorArray[i]))
                break
            }
        }

    }

    class AttendanceAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var tvCourse: TextView = view.findViewById(R.id.attendance_list_item_tvCourse)
        var tvName: TextView = view.findViewById(R.id.attendance_list_item_tvName)
        var tvSection: TextView = view.findViewById(R.id.attendance_list_item_tvSection)
        var tvDate: TextView = view.findViewById(R.id.attendance_list_item_tvDate)
        var tvState: TextView = view.findViewById(R.id.attendance_list_item_tvState)
        var llItem: LinearLayout = view.findViewById(R.id.attendance_list_item_llItem)
        var llDate: LinearLayout = view.findViewById(R.id.attendance_list_item_llDate)
    }
}
