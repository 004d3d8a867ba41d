/*
 * Lists the Coursemanage sections in order and, for each one, shows the Coursetable entry
 * scheduled for that section on the selected weekday. The weekday starts as DateUtil.getWeek of
 * the current time and is changed through setWeek, which rebinds every row. Each bind searches
 * coursetableList through getCourse. When the found entry lacks a class name or course, the class
 * text is hidden and made unclickable. Otherwise the matched Coursetable goes into the view's tag
 * for the shared click listener.
 */
package net.allerex.zaomeng.attendance.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Date

import net.allerex.zaomeng.attendance.R
import net.allerex.zaomeng.attendance.bean.Coursemanage
import net.allerex.zaomeng.attendance.bean.Coursetable
import net.allerex.zaomeng.compoent_basic.utils.DateUtil
import net.allerex.zaomeng.compoent_basic.utils.StringUtils

class AttendanceCurriculumAdapter(
    private val mList: List<Coursemanage>,
    private val coursetableList: List<Coursetable>,
    private val clickListener: (View?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Matched against Coursetable.weekIn in getCourse, and setWeek maps an incoming 0 to 7 before
     * any lookup uses it.
     */
    private var weekIn: Int

    init {
        weekIn = DateUtil.getWeek(Date(System.currentTimeMillis()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.attendance_list_item_curriculum, parent, false)
        return CurriculumAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CurriculumAdapterViewHolder
        val coursemanage = mList[position]
        viewHolder.tvSection.text = coursemanage.coursename
        val coursetable = getCourse(coursemanage.section)
        if (StringUtils.isNull(coursetable.className) || StringUtils.isNull(coursetable.course)) {
            viewHolder.tvClass.text = ""
            viewHolder.tvClass.visibility = View.INVISIBLE
            // The tag and the listener are cleared too, because a recycled view may still carry
            // them from an earlier row.
            viewHolder.tvClass.tag = null
            viewHolder.tvClass.setOnClickListener(null)
        } else {
            viewHolder.tvClass.text = coursetable.className + " ( " + coursetable.course + " )"
            viewHolder.tvClass.tag = coursetable
            viewHolder.tvClass.setOnClickListener(clickListener)
            viewHolder.tvClass.visibility = View.VISIBLE
        }
    }

    fun setWeek(week: Int) {
        weekIn = week
        // 0 stands for Sunday, stored as day 7
        if (weekIn == 0) {
            weekIn = 7
        }
        notifyDataSetChanged()
    }

    /**
     * Does a linear scan and returns the first entry that matches both section and weekday. With
     * no match it returns a newly constructed Coursetable, which onBindViewHolder checks with
     * StringUtils.isNull like any other entry.
     */
    private fun getCourse(section: String): Coursetable {
        for (coursetable in coursetableList) {
            if (coursetable.section == section && coursetable.weekIn == weekIn) {
                return coursetable
            }
        }
        return Coursetable()
    }

    class CurriculumAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var tvSection: TextView = view.findViewById(R.id.attendance_list_item_curriculum_tvSection)
        var tvClass: TextView = view.findViewById(R.id.attendance_list_item_curriculum_tvClass)
    }
}
