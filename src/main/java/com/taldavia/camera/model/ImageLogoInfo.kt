/*
 * Parcels one logo match of type, name and probability; the nullable Int and Float each get a 1/0
 * presence flag before the value, while name relies on the parcel's own null handling for strings.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

data class ImageLogoInfo (
    var type: Int?,
    var name: String?,
    var probability: Float?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        probability?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        }?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageLogoInfo> {
            // Arguments are evaluated in the order written, which matters because each read
            // consumes the next value from the parcel.
            override fun createFromParcel(parcel: Parcel) = ImageLogoInfo(
                type = if (parcel.readInt() != 0) parcel.readInt() else null,
                name = parcel.readString(),
                probability = if (parcel.readInt() != 0) parcel.readFloat() else null
            )

            override fun newArray(size: Int): Array<ImageLogoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
