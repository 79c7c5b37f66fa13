/*
 * Carries a recognition entry's endpoint and title between activities as a Parcelable.
 * CameraActivity posts to url and shows title as its window title.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

/** A recognition cell: the endpoint its photo is posted to and the title shown while it is taken. */
data class Image2Txt (
    var url: String?,
    var title: String?
): Parcelable {
    /**
     * Written url first, then title, the same order createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image2Txt> {
            override fun createFromParcel(parcel: Parcel) = Image2Txt(
                url = parcel.readString(),
                title = parcel.readString()
            )

            override fun newArray(size: Int): Array<Image2Txt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
