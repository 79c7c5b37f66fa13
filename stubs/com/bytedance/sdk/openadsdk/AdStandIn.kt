// Stand-in of the ad SDK (not served here; ad services are not rebuilt): each ad is a placeholder
// view, a solid box with the word 广告, and tapping it stands for the SDK's dislike button.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onSelected(position: Int, value: String?)
        fun onCancel()
        fun onRefuse()
        fun onShow()
    }
}

class TTNativeExpressAd(context: Context) {
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    val expressAdView: View = TextView(context).apply {
        text = "广告"
        gravity = Gravity.CENTER
        minHeight = 120
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(96, 96, 160))
        setOnClickListener { dislikeCallback?.onSelected(0, "广告") }
    }

    fun setDislikeCallback(activity: Activity?, callback: TTAdDislike.DislikeInteractionCallback) {
        dislikeCallback = callback
    }

    /**
     * render does nothing in this stub. The SDK's render lays out the express ad and reports
     * success or failure to its interaction listener.
     */
    fun render() {}
}

/** Hands out count ads on the main looper, one per ad asked for. */
class TTAdNative(private val context: Context) {
    fun loadExpressAds(count: Int, listener: (MutableList<TTNativeExpressAd>) -> Unit) {
        Handler(Looper.getMainLooper()).post { listener(MutableList(count) { TTNativeExpressAd(context) }) }
    }
}
