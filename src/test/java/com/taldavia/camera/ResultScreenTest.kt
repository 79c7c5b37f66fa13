/*
 * Robolectric tests of the result screen and of ImageDetectData's parceling. Each kind of answer
 * is shown with a real PNG file as the photo, and the shown text is compared. Detect answers are
 * written into a Parcel and read back for equality.
 */
package com.taldavia.camera

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import com.taldavia.camera.model.BaiKeInfo
import com.taldavia.camera.model.ImageDetectData
import com.taldavia.camera.model.ImageFeature
import com.taldavia.camera.model.ImageLandmarkData
import com.taldavia.camera.model.ImageLandmarkInfo
import com.taldavia.camera.model.ImageLogoData
import com.taldavia.camera.model.ImageLogoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    /**
     * Two detected items: the first has a description, so an extra line shows; the second has
     * none.
     */
    private val features = listOf(ImageFeature(0.9f, "植物", BaiKeInfo("url", null, "一种花"), "玫瑰"), ImageFeature(0.1f, null, null, "月季"))

    /**
     * Starts the result screen with the given type and data and a green photo, checks that the
     * photo was decoded, and returns the text shown.
     */
    private fun show(type: Int, data: Parcelable): String {
        val intent = Intent(RuntimeEnvironment.getApplication(), Image2ObjResultAct::class.java)
            .putExtra("result_type", type).putExtra("result_path", png(0x00ff00)).putExtra("result_data", data)
        val screen = Robolectric.buildActivity(Image2ObjResultAct::class.java, intent).setup().get()
        assertNotNull(screen.findViewById<ImageView>(R.id.iv_result).drawable)
        return screen.findViewById<TextView>(R.id.tv_result).text.toString()
    }

    @Test
    fun showsThePhotoAndTheAnswerOfEachKind() {
        // Type -1 takes the detect branch. Each item prints keyword, two spaces and score, with
        // the description on the next line.
        assertEquals("玫瑰  0.9\n一种花\n月季  0.1", show(-1, ImageDetectData(2, features)))
        assertEquals("星巴克  0.8", show(13, ImageLogoData(1, listOf(ImageLogoInfo(0, "星巴克", 0.8f)))))
        assertEquals("天安门", show(15, ImageLandmarkData(1, ImageLandmarkInfo("天安门"))))
        // Type 0 also reads ImageDetectData. A null result gives the failure text, and so does an
        // empty logo list.
        assertEquals("识别失败", show(0, ImageDetectData(null, null)))
        assertEquals("识别失败", show(13, ImageLogoData(0, emptyList())))
    }

    @Test
    fun detectDataComesBackEqualThroughAParcelWithNullAndEmptyListsKept() {
        // Covers a full list, both fields null, and an empty list, which must not come back as
        // null.
        for (data in listOf(ImageDetectData(2, features), ImageDetectData(null, null), ImageDetectData(0, emptyList()))) {
            val parcel = Parcel.obtain()
            data.writeToParcel(parcel, 0)
            // Rewinds to the start so reading begins at the first flag written.
            parcel.setDataPosition(0)
            assertEquals(data, ImageDetectData.CREATOR.createFromParcel(parcel))
        }
    }
}
