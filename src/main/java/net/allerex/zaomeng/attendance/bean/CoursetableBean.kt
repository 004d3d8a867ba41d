/*
 * Pairs the list of course periods with the list of timetable slots in one payload.
 */
package net.allerex.zaomeng.attendance.bean

data class CoursetableBean(
        var coursemanageList: List<Coursemanage>,
        var coursetableList:List<Coursetable>
)
