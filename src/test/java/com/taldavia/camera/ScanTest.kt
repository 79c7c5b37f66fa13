package com.taldavia.camera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.taldavia.camera.model.ImageDetectData
import com.taldavia.camera.model.ImageLandmarkData
import com.taldavia.camera.model.ImageLogoData
import com.taldavia.camera.net.Url
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recognition.RecognitionServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * Each test instance gets a server on a free port. Url.host is global, so stopServer puts it
     * back.
     */
    private val server = RecognitionServer().also { Url.host = it.url }
    private val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @After
    fun stopServer() {
        Url.host = Url.HOST
        server.close()
    }

    /** Stands for the user in the picker that the last click opened: a pick of photo, or a cancel. */
    private fun pickerAnswers(starter: Activity, photo: String?, cancel: Boolean = false) {
        // Fails unless the last started activity belongs to the picker library. The answer then
        // goes through the static listener the library kept from forResult.
        assertTrue(shadowOf(starter).nextStartedActivity.component!!.className.startsWith("com.luck.picture.lib"))
        val listener = PictureSelectionConfig.listener
        if (cancel) listener.onCancel() else listener.onResult(mutableListOf(LocalMedia().apply { realPath = photo }))
    }

    private fun click(entry: Int) {
        // Resets the picker's click guard first, so back-to-back clicks in one test each open the
        // picker.
        allowPicker()
        home.findViewById<View>(entry).performClick()
    }

    @Test
    fun albumPickIsSavedOnceAndShown() {
        val red = png(0xff0000)
        click(R.id.iv_local)
        pickerAnswers(home, red)
        // The request runs on a background thread. await keeps idling the main looper until the
        // result screen's intent appears.
        val shown = await { shadowOf(home).nextStartedActivity }
        assertEquals(Image2ObjResultAct::class.java.name, shown.component?.className)
        // The album entry is expected to scan with type -1.
        assertEquals(-1, shown.getIntExtra("result_type", 0))
        assertEquals(red, shown.getStringExtra("result_path"))
        val feature = shown.getParcelableExtra<ImageDetectData>("result_data")!!.result!![0]
        // An all-red photo has one colour, so its only item is 红色 with a share of 1.
        assertEquals(listOf("红色", 1f), listOf(feature.keyword, feature.score))
        // The fourth column holds the answer as JSON.
        assertTrue((historyRows(home)[0][3] as String).contains("\"keyword\":\"红色\""))
        // Data that is no image gets an answer with no result, saved under the failure text.
        val text = File.createTempFile("note", ".txt").apply { writeText("not an image") }.path
        click(R.id.iv_local)
        pickerAnswers(home, text)
        await { shadowOf(home).nextStartedActivity }
        assertEquals(listOf(listOf(red, "红色", -1), listOf(text, "识别失败", -1)), historyRows(home).map { it.take(3) })
    }

    @Test
    fun cancelledOrFailedScansSaveAndOpenNothing() {
        click(R.id.iv_local)
        pickerAnswers(home, null, cancel = true)
        click(R.id.iv_local)
        pickerAnswers(home, "/no/such/photo.png")
        // There is no screen to wait for, so the looper is idled for about 400 ms to give a
        // failing request time to finish before the checks.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(shadowOf(home).nextStartedActivity)
        // A null photo path makes DetectObjTask fail, so the camera finishes without starting
        // anything.
        assertNull(photoScan(R.id.iv_cell5, null).second)
        // Neither the cancel nor any failure wrote a row.
        assertEquals(0, historyRows(home).size)
    }

    /** Clicks entry, takes photo in the camera that it starts, and gives the camera and what it opened. */
    private fun photoScan(entry: Int, photo: String?): Pair<Activity, Intent?> {
        click(entry)
        // The camera is built from the intent the home entry started, so it gets that entry's type
        // and data.
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        pickerAnswers(camera, photo)
        // await needs a non-null value, so false stays null until finish has been called.
        await { camera.isFinishing.takeIf { it } }
        return camera to shadowOf(camera).nextStartedActivity
    }

    @Test
    fun photoScansReadTheAnswerByTypeAndSaveARowEach() {
        val scans = listOf(Triple(R.id.iv_scan, 0x0000ff, "蓝色"), Triple(R.id.iv_cell5, 0x00ff00, "绿色"),
            Triple(R.id.iv_cell7, 0xffff00, "黄色"), Triple(R.id.iv_cell1, 0xffffff, "白色"))
        for ((entry, colour, word) in scans) {
            val photo = png(colour)
            val (camera, shown) = photoScan(entry, photo)
            val type = camera.intent.getIntExtra("data_key_type", -1)
            assertEquals(Image2ObjResultAct::class.java.name, shown!!.component?.className)
            assertEquals(type, shown.getIntExtra("result_type", -2))
            assertEquals(photo, shown.getStringExtra("result_path"))
            // Each kind of answer holds the word in its own field, matching how CameraActivity
            // picks the title.
            val answer = when (val data = shown.getParcelableExtra<Parcelable>("result_data")) {
                is ImageLogoData -> data.result!![0].name
                is ImageLandmarkData -> data.result.landmark
                else -> (data as ImageDetectData).result!![0].keyword
            }
            assertEquals(word, answer)
            assertEquals(listOf(photo, word, type), historyRows(home).last().take(3))
        }
        // The four entries are expected to carry types 0, 13, 15 and 8, in the order scanned.
        assertEquals(listOf(0, 13, 15, 8), historyRows(home).map { it[2] })
        // iv_cell1 passes an Image2Txt, whose title becomes the camera's window title.
        assertEquals("植物识别", photoScan(R.id.iv_cell1, png(0)).first.title)
    }
}
