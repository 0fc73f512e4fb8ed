/*
 * Holds an icon URL, a name and a link URL, and implements Parcelable by hand so it can travel
 * through a Parcel.
 */
package com.normerex.baiyun.entity

import android.os.Parcel
import android.os.Parcelable

data class Personal(
    /**
     * 图标的Url
     */
    var icon: String,
    /**
     * 名字
     */
    var name: String,
    /**
     * 链接的Url
     */
    var url: String
) : Parcelable {

    /**
     * Reads fields in writeToParcel's order; a null string read here fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The write order here must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Personal> {
        override fun createFromParcel(parcel: Parcel): Personal {
            return Personal(parcel)
        }

        override fun newArray(size: Int): Array<Personal?> {
            return arrayOfNulls(size)
        }
    }
}
