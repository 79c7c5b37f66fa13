/*
 * Holds the encyclopedia link, image link and description attached to a detected item, as a
 * Parcelable so it can travel inside ImageDetectData.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

data class BaiKeInfo (
    var baike_url: String?,
    var image_url: String?,
    var description: String?
): Parcelable {
    /**
     * Fields are written in the order createFromParcel reads them. Reordering one side alone would
     * swap the values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baike_url)
        parcel.writeString(image_url)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaiKeInfo> {
            override fun createFromParcel(parcel: Parcel) = BaiKeInfo(
                baike_url = parcel.readString(),
                image_url = parcel.readString(),
                description = parcel.readString()
            )

            override fun newArray(size: Int): Array<BaiKeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
