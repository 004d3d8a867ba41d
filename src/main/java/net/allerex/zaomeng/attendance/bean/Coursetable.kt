/*
 * Carries one timetable slot for a student's class and makes it Parcelable so Android can pass it
 * through a Parcel. writeToParcel and the Parcel constructor must agree on the order of the seven
 * values: string, int, string, int, string, string, int.
 */
package net.allerex.zaomeng.attendance.bean

import android.os.Parcel
import android.os.Parcelable

/*
*"className":"学生所在班级名称",
	 	"classid":"学生所在班级ID",
        "course":"课程名称",
        "courseid":"课程ID",
        "section":"第x节课",
        "teacherName":"教师姓名",
        "weekIn":"周数"
*/

data class Coursetable(
        var className: String="",
        var classid:Int = 0,
        var course:String = "",
        var courseid:Int = 0,
        var section:String = "",
        var teacherName:String = "",
        var weekIn:Int = 0
) : Parcelable {
    /**
     * Reads the values in exactly the order writeToParcel writes them; swapping either side moves
     * every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeInt(classid)
        parcel.writeString(course)
        parcel.writeInt(courseid)
        parcel.writeString(section)
        parcel.writeString(teacherName)
        parcel.writeInt(weekIn)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so the Android framework can find it when rebuilding instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Coursetable> {
        override fun createFromParcel(parcel: Parcel): Coursetable {
            return Coursetable(parcel)
        }

        override fun newArray(size: Int): Array<Coursetable?> {
            return arrayOfNulls(size)
        }
    }
}
