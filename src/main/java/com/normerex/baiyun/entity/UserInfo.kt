/*
 * Holds four strings (aid, name, head_img_url, dept_name) and implements Parcelable so a UserInfo
 * can be passed in an Intent or Bundle.
 */
package com.normerex.baiyun.entity

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    var aid: String,
    var name: String,
    var head_img_url: String,
    var dept_name: String
): Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; the !! throws if a null
     * string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aid)
        parcel.writeString(name)
        parcel.writeString(head_img_url)
        parcel.writeString(dept_name)
    }

    /**
     * Returning 0 means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<UserInfo>{
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }

    }
}
