/*
 * Carries one record of a student's absence for a disease, with class, approver, reason and a
 * start and end time; every field except classId has an empty-string or zero default, so classId
 * must be supplied.
 */
package net.allerex.zaomeng.doctor.bean

data class DiseaseDetailInfo(
    var approver: String = "",
    var approverName: String = "",
    var classId: Int,
    var className: String = "",
    var disease: String = "",
    var endTime: Long = 0,
    var reason:String="",
    var startTime: Long = 0,
    var studentName: String = ""
)
