/*
 * Parcels a logo response holding an optional result_num and an optional list of ImageLogoInfo,
 * each behind an int presence flag. The list is written as flag, size, then each item in order,
 * and createFromParcel reads the same sequence back into a mutable list.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLogoData (
    var result_num: Int?,
    var result: List<ImageLogoInfo>?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        result_num?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run {
            parcel.writeInt(0)
        }
        // For example, a two-item list writes 1, 2, then both items; a null list writes only 0.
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
        val CREATOR = object : Parcelable.Creator<ImageLogoData> {
            override fun createFromParcel(parcel: Parcel): ImageLogoData {
                val result_num = if (parcel.readInt() != 0) parcel.readInt() else null
                val result =
                    if (parcel.readInt() != 0) {
                        mutableListOf<ImageLogoInfo>().apply {
                            // count is the size written after the flag; a size of 0 yields an
                            // empty list, not null.
                            var count = parcel.readInt()
                            while (count != 0) {
                                add(ImageLogoInfo.CREATOR.createFromParcel(parcel))
                                count--
                            }
                        }
                    } else null
                return ImageLogoData(result_num, result)
            }

            override fun newArray(size: Int): Array<ImageLogoData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
