/*
 * Shows one scan's result, read from the starting intent. The photo is decoded from its file path.
 * The answer becomes text lines: one per logo or detected item, or the single landmark. A detected
 * item's description follows on its own line.
 */
package com.taldavia.camera

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.taldavia.camera.model.ImageDetectData
import com.taldavia.camera.model.ImageLandmarkData
import com.taldavia.camera.model.ImageLandmarkInfo
import com.taldavia.camera.model.ImageLogoData

/**
 * Shows a scan: the photo at result_path and result_data, read by result_type as ImageLogoData (13),
 * ImageLandmarkData (15) or ImageDetectData (the rest).
 */
class Image2ObjResultAct : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_image2obj_result)
        // decodeFile gives null for a missing or unreadable file, which leaves the image view
        // empty.
        findViewById<ImageView>(R.id.iv_result)?.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("result_path")))
        // A missing result_type gives -1, which takes the detect branch.
        val lines = when (intent.getIntExtra("result_type", -1)) {
            13 -> intent.getParcelableExtra<ImageLogoData>("result_data")?.result?.map { "${it.name}  ${it.probability}" }
            15 -> listOfNotNull((intent.getParcelableExtra<ImageLandmarkData>("result_data")?.result as ImageLandmarkInfo?)?.landmark)
            else -> intent.getParcelableExtra<ImageDetectData>("result_data")?.result?.map {
                "${it.keyword}  ${it.score}" + (it.baike_info?.description?.let { description -> "\n$description" } ?: "")
            }
        }
        // A null answer, a null result or an empty list shows detect_fail. For example,
        // ImageLogoData(0, emptyList()) maps to no lines and shows the failure text.
        findViewById<TextView>(R.id.tv_result)?.text =
                if (lines.isNullOrEmpty()) getString(R.string.detect_fail) else lines.joinToString("\n")
    }
}
