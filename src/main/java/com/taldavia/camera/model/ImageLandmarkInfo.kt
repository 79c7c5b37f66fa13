/*
 * Wraps one landmark name and parcels it as a single string, so that string is its whole encoding.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLandmarkInfo (
    var landmark: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(landmark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageLandmarkInfo> {
            // The !! makes reading a null string throw, so landmark is never built as null.
            override fun createFromParcel(parcel: Parcel) = ImageLandmarkInfo(
                landmark = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ImageLandmarkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
