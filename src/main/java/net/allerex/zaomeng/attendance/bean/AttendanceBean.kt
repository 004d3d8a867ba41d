/*
 * Holds a nullable list of AttendanceInfo records alongside integer and boolean counter fields.
 */
package net.allerex.zaomeng.attendance.bean

class AttendanceBean {

    var current:Int = 0
    var prev:Boolean = false
    var next:Boolean = false
    var pages:Int = 0
    var size:Int = 0
    var total:Int = 0
    var records:List<AttendanceInfo>? = null


}
