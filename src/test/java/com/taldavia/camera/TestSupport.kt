/*
 * Holds helpers shared by the Robolectric tests: a one-colour PNG on disk, a polling wait that
 * runs the main looper, a reset of the picker's click guard, and a read of every history row.
 */
package com.taldavia.camera

import android.content.Context
import android.os.Looper
import com.luck.picture.lib.tools.DoubleUtils
import com.taldavia.camera.model.db.ResultHistoryDao
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** An 8x8 PNG file of one colour. */
fun png(rgb: Int): String {
    val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
    // Fills all 64 pixels, 8 per row, with the same RGB.
    image.setRGB(0, 0, 8, 8, IntArray(64) { rgb }, 0, 8)
    return File.createTempFile("photo", ".png").also { ImageIO.write(image, "png", it) }.path
}

/** Runs the main looper until value gives something, for ten seconds at most. */
fun <T> await(value: () -> T?): T {
    // 500 tries, 20 ms apart, make the ten seconds. The looper is idled before each check so
    // posted callbacks have run.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** The picker ignores an open that follows another within 800 ms. */
fun allowPicker() = DoubleUtils::class.java.getDeclaredField("lastClickTime").run { isAccessible = true; setLong(null, 0) }

/** Every history row as path, title, type, result. */
fun historyRows(context: Context): List<List<Any?>> = ResultHistoryDao(context).use { dao ->
    dao.readableDatabase.rawQuery("SELECT local_path, title, type, result FROM result_history", null).use {
        // Reads until moveToNext fails. Columns come in SELECT order, with type read as an Int.
        generateSequence { if (it.moveToNext()) listOf(it.getString(0), it.getString(1), it.getInt(2), it.getString(3)) else null }.toList()
    }
}
