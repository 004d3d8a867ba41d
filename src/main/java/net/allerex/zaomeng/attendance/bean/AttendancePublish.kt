/*
 * Holds the fields of one attendance submission, including an optional array of student ids.
 * equals and hashCode are overridden because a data class's generated versions compare arrays by
 * reference, while these compare and hash studentIds by content.
 */
package net.allerex.zaomeng.attendance.bean

import java.util.Arrays

data class AttendancePublish(var attDate:String = "",
                             var classId:Int = 0,
                             var courseId:Int = 0,
                             var section:String = "",
                             var course:String = "",
                             var state:String = "",
                             var theClassName:String = "",
                             var week:Int = 0,
                             var studentIds:IntArray? = null){
    /**
     * Checks identity first, then type, then each field in turn. Two null studentIds arrays count
     * as equal.
     */
    override fun equals(other: Any?): Boolean = when{
        this === other -> true
        other !is AttendancePublish -> false
        attDate != other.attDate -> false
        classId != other.classId -> false
        courseId != other.courseId -> false
        section != other.section -> false
        course != other.course -> false
        state != other.state -> false
        theClassName != other.theClassName -> false
        week != other.week -> false
        !Arrays.equals(studentIds, other.studentIds) -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = attDate.hashCode()
        result = 31 * result + classId
        result = 31 * result + courseId
        result = 31 * result + section.hashCode()
        result = 31 * result + course.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + theClassName.hashCode()
        result = 31 * result + week
        // A null studentIds adds 0, so objects that equals treats as equal, including when both
        // arrays are null, get the same hash.
        result = 31 * result + (studentIds?.let { Arrays.hashCode(it) } ?: 0)
        return result
    }
}
