/*
 * Parcels a landmark response: an optional result_num behind a presence flag, then the nested
 * ImageLandmarkInfo, written inline by its own writeToParcel and read back by its CREATOR at the
 * same position.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLandmarkData (
    var result_num: Int?,
    var result: ImageLandmarkInfo
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        result_num?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run {
            parcel.writeInt(0)
        }
        // result is non-null, so it gets no flag; the reader always calls ImageLandmarkInfo's
        // creator right after the count.
        result.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageLandmarkData> {
            override fun createFromParcel(parcel: Parcel) = ImageLandmarkData(
                result_num = if (parcel.readInt() != 0) parcel.readInt() else null,
                result = ImageLandmarkInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ImageLandmarkData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
