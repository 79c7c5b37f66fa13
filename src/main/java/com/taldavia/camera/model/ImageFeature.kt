/*
 * Flattens a recognition result of score, root, baike_info and keyword into an Android Parcel and
 * rebuilds it in the same field order. Nullable score and baike_info are each preceded by an int
 * flag, 1 for present and 0 for null, which createFromParcel reads before deciding whether to read
 * the value.
 */
package com.taldavia.camera.model

import android.os.Parcel
import android.os.Parcelable

data class ImageFeature (
    var score: Float?,
    var root: String?,
    var baike_info: BaiKeInfo?,
    var keyword: String?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null score writes only the 0 flag, so no float follows it.
        score?.let {
            parcel.writeInt(1)
            parcel.writeFloat(it)
        }?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(root)
        baike_info?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        }?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(keyword)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageFeature> {
            override fun createFromParcel(parcel: Parcel) = ImageFeature(
                score = if (parcel.readInt() != 0) parcel.readFloat() else null,
                root = parcel.readString(),
                baike_info = if (parcel.readInt() != 0) BaiKeInfo.CREATOR.createFromParcel(parcel) else null,
                keyword = parcel.readString()
            )

            override fun newArray(size: Int): Array<ImageFeature?> {
                return arrayOfNulls(size)
            }
        }
    }
}
