/*
 * Carries the fields of one attendance record so Android can pass it between components as a
 * Parcelable. writeToParcel writes the twelve fields in a fixed order, and the secondary
 * constructor, reached through CREATOR.createFromParcel, reads them back in that same order.
 * Equality and hashing use only id, so two records with the same id are treated as equal in sets
 * and maps even when their other fields differ.
 */
package net.allerex.zaomeng.attendance.bean

import android.os.Parcel
import android.os.Parcelable

data class AttendanceInfo(var attDate:Long = 0,
                          var className:String = "",
                          var classId:String = "",
                          var id:Int = 0,
                          var section:String = "",
                          var sectionName:String = "",
                          var semesterName:String = "",
                          var state:String = "",
                          var studentId:String = "",
                          var studentName:String = "",
                          var subject:String = "",
                          var weekIn:String = ""):Parcelable{

    /**
     * The reads must match writeToParcel field by field: attDate as a long, id as an int in fourth
     * place, and strings for the rest. Swapping any two reads would shift every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(attDate)
        parcel.writeString(className)
        parcel.writeString(classId)
        parcel.writeInt(id)
        parcel.writeString(section)
        parcel.writeString(sectionName)
        parcel.writeString(semesterName)
        parcel.writeString(state)
        parcel.writeString(studentId)
        parcel.writeString(studentName)
        parcel.writeString(subject)
        parcel.writeString(weekIn)
    }

    /**
     * This matches equals, so records with equal ids always get equal hashes.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun equals(other: Any?): Boolean {
        if (null == other) return false
        if (other is AttendanceInfo) return other.id == id
        return false
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<AttendanceInfo> {
        override fun createFromParcel(parcel: Parcel): AttendanceInfo {
            return AttendanceInfo(parcel)
        }

        override fun newArray(size: Int): Array<AttendanceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
