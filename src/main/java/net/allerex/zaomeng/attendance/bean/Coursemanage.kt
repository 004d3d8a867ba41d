/*
 * Holds one course-period record for a school: its name, number, section label, and start and end
 * times, the times kept as strings.
 */
package net.allerex.zaomeng.attendance.bean

data class Coursemanage (
        /*
        *"id":"主键",
		"schoolid":"学校ID",
		"coursename":"课程名称",
		"coursenumber":"课程编号",
		"endtime":"结束时间",
		"section":"第X节",
		"starttime":"开始时间"*/
        var coursename:String,
        var coursenumber:Int,
        var endtime:String,
        var id:Int,
        var schoolid:Int,
        var section:String,
        var starttime:String

)
