/*
 * Moves the general recognition answer through a Parcel. Each nullable field is led by a flag int,
 * so a null value and an empty list stay apart. createFromParcel reads exactly what writeToParcel
 * wrote, in the same order.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

/** The general recognition answer; an error answer leaves result null. */
data class ImageDetectData (
    var result_num: Int?,
    var result: List<ImageFeature>?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag 1 is followed by the value, or the flag 0 is written alone for null.
        result_num?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run {
            parcel.writeInt(0)
        }
        // The list goes as flag, size, then each ImageFeature in turn. For example, two features
        // write 1, 2 and then both features. An empty list writes 1, 0 and comes back empty, not
        // null.
        result?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it)
                item.writeToParcel(parcel, 0)
        }?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageDetectData> {
            override fun createFromParcel(parcel: Parcel): ImageDetectData {
                val result_num = if (parcel.readInt() != 0) parcel.readInt() else null
                val result =
                    if (parcel.readInt() != 0)
                        // Reads size items one after another, each taking its own fields from the
                        // parcel's current position.
                        List(parcel.readInt()) { ImageFeature.CREATOR.createFromParcel(parcel) }
                    else null
                return ImageDetectData(result_num, result)
            }

            override fun newArray(size: Int): Array<ImageDetectData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
