/*
 * Ads reach their views only on the activity's UI thread, because each load callback is moved
 * there before a view is touched or the listener is called. One instance is shared through
 * getInstance.
 */
package com.taldavia.camera.ad

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** The app's ad wrapper: a banner into a container, count feed ads to a listener; show false loads none. */
class AdSdk private constructor() {

    interface OnAdListInterface {
        fun onAd(list: MutableList<TTNativeExpressAd>)
    }

    fun showBanner(activity: Activity?, container: ViewGroup?, show: Boolean) {
        if (!show || activity == null || container == null) return
        // Asks for one ad. Every ad in the answer is added to the container in order and then
        // rendered.
        TTAdNative(activity).loadExpressAds(1) { ads ->
            activity.runOnUiThread { ads.forEach { container.addView(it.expressAdView); it.render() } }
        }
    }

    fun loadFeed(activity: Activity?, show: Boolean, count: Int, listener: OnAdListInterface) {
        if (!show || activity == null) return
        // The listener receives the whole list at once, on the UI thread.
        TTAdNative(activity).loadExpressAds(count) { ads -> activity.runOnUiThread { listener.onAd(ads) } }
    }

    companion object {
        private val instance = AdSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
