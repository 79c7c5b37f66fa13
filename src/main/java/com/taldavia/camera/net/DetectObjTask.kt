/*
 * Sends one image to a recognition endpoint on a new thread and parses the JSON reply with Gson
 * into the class the caller gives. Every step, from reading the file to parsing, sits in one try,
 * so any exception becomes onFail. Both callbacks are posted to the activity's UI thread.
 */
package com.taldavia.camera.net

import android.app.Activity
import com.google.gson.Gson
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import kotlin.concurrent.thread

/** Posts the image at path to url off the main thread; the answer comes back on it. */
class DetectObjTask(private val activity: Activity, private val path: String?, private val url: String) {

    fun <T> start(back: DetectObjBack<T>, clazz: Class<out T>) {
        thread {
            try {
                // A null or unreadable path throws here, before any network call, and goes to
                // onFail.
                val image = Base64.getEncoder().encodeToString(File(path!!).readBytes())
                val token = URLEncoder.encode(Url.accessToken, "UTF-8")
                // The URL first passes through Url.resolve, so a changed Url.host applies. The
                // token goes in the query string.
                val connection = URL(Url.resolve(url) + "?access_token=" + token).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // The Base64 text is URL-encoded because its + / and = characters would otherwise
                // be misread in a form body.
                connection.outputStream.use { it.write(("image=" + URLEncoder.encode(image, "UTF-8")).toByteArray()) }
                // An HTTP error status makes inputStream throw, which leads to onFail. A 200 error
                // reply with no result field still parses, with result null, and reaches
                // onSuccess.
                val data = Gson().fromJson(connection.inputStream.reader().use { it.readText() }, clazz)
                activity.runOnUiThread { back.onSuccess(data) }
            } catch (e: Exception) {
                activity.runOnUiThread { back.onFail(e.toString()) }
            }
        }
    }
}
