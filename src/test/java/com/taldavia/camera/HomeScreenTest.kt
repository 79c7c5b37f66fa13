package com.taldavia.camera

import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun launcherShowsTheTwelveEntriesWithTheirWords() {
        val words = "相册识别 拍照识别 植物识别 动物识别 花卉识别 果蔬识别 品牌logo 菜品识别 地标识别 货币识别 商品识别 文字识别".split(" ")
        // The ids are iv_local, iv_scan, then iv_cell1 to iv_cell10, paired in order with the
        // twelve words.
        val ids = listOf("iv_local", "iv_scan") + (1..10).map { "iv_cell$it" }
        for ((name, word) in ids.zip(words)) {
            val icon = activity.findViewById<ImageView>(activity.resources.getIdentifier(name, "id", activity.packageName))
            assertTrue(icon.isShown)
            assertNotNull(icon.drawable)
            // Each label is expected as the second child of its icon's parent.
            assertEquals(word, ((icon.parent as ViewGroup).getChildAt(1) as TextView).text)
        }
    }

    @Test
    fun bannerAndFeedAdsFillTheirSlotsAndADislikeEmptiesItsOwn() {
        val slots = listOf(R.id.ad_container, R.id.ad_feed1, R.id.ad_feed2, R.id.ad_feed3).map { activity.findViewById<ViewGroup>(it) }
        assertEquals("广告", (slots[2].getChildAt(0) as TextView).text)
        slots[2].getChildAt(0).performClick()
        // Only the disliked slot empties: the banner and the other two feed slots keep their one
        // ad each.
        assertEquals(listOf(1, 1, 0, 1), slots.map { it.childCount })
    }

    @Test
    fun feedAdsThatArriveAfterTheHomeViewIsGoneAreDropped() {
        // The activity is destroyed before the looper runs the posted ad loads. The test passes if
        // delivering those ads afterwards throws nothing.
        Robolectric.buildActivity(MainActivity::class.java).create().start().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
