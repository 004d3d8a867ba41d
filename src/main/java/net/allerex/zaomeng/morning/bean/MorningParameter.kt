/*
 * Carries a class, sign type and time strings for morning-check sign-in between Android components
 * as a Parcelable; the parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package net.allerex.zaomeng.morning.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 晨检签到传参数据
 */
data class MorningParameter(
    var classId: Int = 0,
    var signType: Int = 0,
    var className: String = "",
    var endTime: String = "",
    var signTime: String = "",
    var startTime: String = ""
) : Parcelable {
    /**
     * Reads two ints then four strings; the !! holds for parcels from writeToParcel, since every
     * string field is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classId)
        parcel.writeInt(signType)
        parcel.writeString(className)
        parcel.writeString(endTime)
        parcel.writeString(signTime)
        parcel.writeString(startTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when rebuilding instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MorningParameter> {
        override fun createFromParcel(parcel: Parcel): MorningParameter {
            return MorningParameter(parcel)
        }

        override fun newArray(size: Int): Array<MorningParameter?> {
            return arrayOfNulls(size)
        }
    }
}
