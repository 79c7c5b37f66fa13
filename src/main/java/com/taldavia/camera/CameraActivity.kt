/*
 * Runs one photo recognition from start to finish. It opens PictureSelector's camera and waits for
 * a photo. It posts that photo through DetectObjTask to the endpoint the intent named, and the
 * type code picks the Gson class for the answer. A success is titled from the answer, saved as a
 * history row with the answer as JSON, and handed to Image2ObjResultAct. This activity then
 * finishes, and a cancel or a failure only finishes it.
 */
package com.taldavia.camera

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.taldavia.camera.model.Image2Txt
import com.taldavia.camera.model.ImageDetectData
import com.taldavia.camera.model.ImageLandmarkData
import com.taldavia.camera.model.ImageLandmarkInfo
import com.taldavia.camera.model.ImageLogoData
import com.taldavia.camera.model.db.ResultHistoryDao
import com.taldavia.camera.model.db.ResultHistoryTableBean
import com.taldavia.camera.net.DetectObjBack
import com.taldavia.camera.net.DetectObjTask
import com.taldavia.camera.utils.GlideEngine
import rxhttp.wrapper.utils.GsonUtil

/**
 * Takes one photo and scans it: data_key_type is the type code, data_key_data the URL or an Image2Txt.
 * A cancelled photo or a failed request closes it with nothing saved.
 */
class CameraActivity : FragmentActivity() {

    /**
     * The picker's camera opens on every create, and the rest of the work happens in its
     * callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra("data_key_type", 0)
        // data_key_data is either an Image2Txt, whose title becomes this window's title, or a
        // plain URL string. A value of any other type fails the cast.
        val url = when (val data = intent.extras?.get("data_key_data")) {
            is Image2Txt -> data.url.also { title = data.title }
            else -> data as String?
        }
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        // Only the first photo returned is scanned. A missing URL is sent as an
                        // empty string, which Url.resolve leaves as it is, so the request URL has
                        // no protocol. That throws in DetectObjTask and ends in onFail.
                        scan(type, url ?: "", result[0].realPath)
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
    }

    private fun scan(type: Int, url: String, path: String?) {
        // Type 13 reads the answer as ImageLogoData and 15 as ImageLandmarkData. Every other code,
        // 0 and -1 included, reads it as ImageDetectData.
        val clazz = when (type) {
            13 -> ImageLogoData::class.java
            15 -> ImageLandmarkData::class.java
            else -> ImageDetectData::class.java
        }
        DetectObjTask(this, path, url).start(object : DetectObjBack<Parcelable>() {
            override fun onSuccess(data: Parcelable?) {
                // The title is the first logo's name, the landmark, or the first item's keyword.
                // An error answer has a null result, and an empty list has no first item, so both
                // fall back to the detect_fail text and the scan is still saved and shown.
                val title = when (data) {
                    is ImageLogoData -> data.result?.firstOrNull()?.name
                    is ImageLandmarkData -> (data.result as ImageLandmarkInfo?)?.landmark
                    is ImageDetectData -> data.result?.firstOrNull()?.keyword
                    else -> null
                } ?: getString(R.string.detect_fail)
                val bean = ResultHistoryTableBean()
                bean.localPath = path
                bean.title = title
                bean.type = type
                // The whole parsed answer is stored as JSON, not only the title.
                bean.result = GsonUtil.toJson(data)
                bean.time = System.currentTimeMillis()
                // use closes the helper, and with it its database, right after the single insert.
                ResultHistoryDao(this@CameraActivity).use { it.insertHistoryItem(bean) }
                startActivity(Intent(this@CameraActivity, Image2ObjResultAct::class.java)
                        .putExtra("result_type", type)
                        .putExtra("result_path", path)
                        .putExtra("result_data", data))
                // Finishing leaves the result screen above whatever started the camera.
                finish()
            }

            // The message is dropped, so nothing is saved and no screen opens.
            override fun onFail(failMsg: String?) {
                finish()
            }
        }, clazz)
    }
}
