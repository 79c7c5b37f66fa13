/*
 * Serves as the app's home screen. It shows a banner and up to three feed ads, and wires a grid of
 * image views that each open CameraActivity with a type code and a data extra. A separate album
 * path lets the user pick one gallery image and sends it through DetectObjTask against the general
 * endpoint. On success it writes the outcome to the result history table and opens the result
 * screen. resultDao is created in onCreate and read later from the detection callback, and every
 * view lookup runs only after onCreateView has inflated the layout.
 */
package com.taldavia.camera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.taldavia.camera.ad.AdSdk
import com.taldavia.camera.model.Image2Txt
import com.taldavia.camera.model.ImageDetectData
import com.taldavia.camera.model.db.ResultHistoryDao
import com.taldavia.camera.model.db.ResultHistoryTableBean
import com.taldavia.camera.net.DetectObjBack
import com.taldavia.camera.net.DetectObjTask
import com.taldavia.camera.net.Url
import com.taldavia.camera.utils.GlideEngine
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import rxhttp.wrapper.utils.GsonUtil

class HomeFragment : Fragment() {

    /**
     * Built in onCreate from the host activity and shared by every later local scan; until then it
     * is null, and the safe call at the insert then skips saving without error.
     */
    var resultDao: ResultHistoryDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultDao = ResultHistoryDao(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }

    /**
     * Runs detection for one local file against the general endpoint; on success it stores a
     * history row and then opens the result screen. A null path from the picker is forwarded
     * unchanged to the task, the history row and the intent.
     */
    private fun scanLocal(path:String?){
        DetectObjTask(requireActivity(),path,Url.getGeneral_basic())
                .start(object :DetectObjBack<ImageDetectData>(){
                    override fun onSuccess(data: ImageDetectData?) {
                        // The title is the first result's keyword, so results [A, B] give title A;
                        // a null response, a null list or an empty list all fall back to the fixed
                        // failure text, so a response with no matches still produces a saved row.
                        val title = data?.result?.takeIf { it.isNotEmpty() }?.let { it[0].keyword!! }
                                ?: "识别失败"
                        val  resultBean = ResultHistoryTableBean()
                        resultBean.localPath = path
                        resultBean.title = title
                        // The same -1 code is written here and in the result_type extra below, so
                        // the history row and the result screen see one code; the camera launches
                        // in this class send non-negative codes instead.
                        resultBean.type = -1
                        // The whole response is kept as JSON text, while the intent carries the
                        // data object itself, so the stored row holds the full response next to
                        // its short title.
                        resultBean.result = GsonUtil.toJson(data)
                        resultBean.time = System.currentTimeMillis()
                        // Saving comes before the screen is started, so the row exists even if the
                        // result screen is closed at once.
                        resultDao?.insertHistoryItem(resultBean)
                        startActivity(
                                Intent(activity, Image2ObjResultAct::class.java)
                                        .putExtra("result_type", -1)
                                        .putExtra("result_path", path)
                                        .putExtra("result_data",data))
                    }

                    // A failure writes no history row and opens no screen.
                    override fun onFail(failMsg: String?) {

                    }

                },ImageDetectData::class.java)
    }

    /**
     * Opens the gallery picker for still images only, with thumbnails loaded through GlideEngine,
     * and passes the chosen file's path to scanLocal; cancelling the picker does nothing.
     */
    fun openAlbum(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isPreviewVideo(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: MutableList<LocalMedia?>) {
                        // maxSelectNum(1) caps the pick at one image, so only the first entry is
                        // read. realPath may be null and is passed on unchanged.
                        // 识别
                        scanLocal(result[0]?.realPath)
                    }

                    override fun onCancel() {
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner is placed in ad_container straight away, while feed ads come later through
        // the callback below.
        AdSdk.getInstance().showBanner(activity,requireView().findViewById(R.id.ad_container), true)
        // Asks for three feed ads, one per feed slot; the callback fills ad_feed1 to ad_feed3 in
        // list order and leaves a slot empty when fewer ads arrive, so a list of two fills only
        // the first two slots.
        AdSdk.getInstance().loadFeed(activity ,true, 3,
                object : AdSdk.OnAdListInterface {
                    override fun onAd(list: MutableList<TTNativeExpressAd>) {
                        // Ads can arrive after the fragment's view is gone; returning here keeps
                        // the requireView calls below from throwing.
                        if (this@HomeFragment.view == null) return
                        if (list.size > 0) {
                            val ttNativeExpressAd1 = list[0]
                            // Every slot follows the same order: attach the ad's view to its
                            // frame, register the dismissal callback, then call render.
                            requireView().findViewById<FrameLayout>(R.id.ad_feed1).addView(ttNativeExpressAd1.expressAdView)
                            // Choosing a reason, cancelling or refusing all clear this slot's
                            // frame, so only onShow leaves the ad in place.
                            ttNativeExpressAd1.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {

                                override fun onSelected(position: Int, value: String?) {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed1).removeAllViews()
                                }

                                override fun onCancel() {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed1).removeAllViews()
                                }

                                override fun onRefuse() {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed1).removeAllViews()
                                }

                                override fun onShow() {
                                }

                            })
                            ttNativeExpressAd1.render()
                        }
                        // Same steps as the first slot, applied to the second ad and ad_feed2.
                        if (list.size > 1) {
                            val ttNativeExpressAd2 = list[1]

                            requireView().findViewById<FrameLayout>(R.id.ad_feed2).addView(ttNativeExpressAd2.expressAdView)
                            ttNativeExpressAd2.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {

                                override fun onSelected(position: Int, value: String?) {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed2).removeAllViews()
                                }

                                override fun onCancel() {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed2).removeAllViews()
                                }

                                override fun onRefuse() {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed2).removeAllViews()
                                }

                                override fun onShow() {
                                }

                            })
                            ttNativeExpressAd2.render()
                        }
                        // Same steps again for the third ad and ad_feed3; any ads past the third
                        // are ignored.
                        if (list.size > 2) {
                            val ttNativeExpressAd3 = list[2]

                            requireView().findViewById<FrameLayout>(R.id.ad_feed3).addView(ttNativeExpressAd3.expressAdView)
                            ttNativeExpressAd3.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {

                                override fun onSelected(position: Int, value: String?) {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed3).removeAllViews()
                                }

                                override fun onCancel() {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed3).removeAllViews()
                                }

                                override fun onRefuse() {
                                    requireView().findViewById<FrameLayout>(R.id.ad_feed3).removeAllViews()
                                }

                                override fun onShow() {
                                }

                            })
                            ttNativeExpressAd3.render()
                        }

                    }

                })
        // The album button starts the gallery flow above; the scan button and every cell below
        // open CameraActivity instead.
        view.findViewById<ImageView>(R.id.iv_local).setOnClickListener(
                object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        openAlbum()
                    }
                }
        )
        // Type 0 sends the general endpoint string itself as data_key_data, unlike the cells,
        // which each send an Image2Txt holding an endpoint and a label.
        view.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            // The safe call skips the launch when the fragment is no longer attached to an
            // activity.
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 0)
                                .putExtra("data_key_data", Url.getGeneral_basic())
                )
            }

        }
        // Each cell pairs a type code with its endpoint and label. The codes do not follow cell
        // order (cell1 sends 8, cell3 sends 12, cell10 sends 3), so a new cell needs a code that
        // CameraActivity handles, not simply the next number.
        view.findViewById<ImageView>(R.id.iv_cell1).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 8)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant","植物识别"))
                )
            }
        }
        view.findViewById<ImageView>(R.id.iv_cell2).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 9)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/animal","动物识别"))
                )
            }
        }
        // This cell uses the same endpoint as cell1 but a different code and label, so here the
        // code, not the address, is what tells the two launches apart.
        view.findViewById<ImageView>(R.id.iv_cell3).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 12)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/plant","花卉识别"))
                )
            }
        }
        // Code 10 goes with the ingredient classify endpoint under v1, whose path has one more
        // segment than the other v1 endpoints here.
        view.findViewById<ImageView>(R.id.iv_cell4).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 10)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient","果蔬识别"))
                )
            }
        }
        // Codes 13 to 17 run in order across cell5 to cell9; the logo and dish endpoints used here
        // and in cell6 sit under v2.
        view.findViewById<ImageView>(R.id.iv_cell5).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 13)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v2/logo","品牌logo"))
                )
            }
        }
        view.findViewById<ImageView>(R.id.iv_cell6).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 14)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v2/dish","菜品识别"))
                )
            }
        }
        // Code 15 goes with the landmark endpoint.
        view.findViewById<ImageView>(R.id.iv_cell7).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 15)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark","地标识别"))
                )
            }
        }
        // Code 16 goes with the currency endpoint.
        view.findViewById<ImageView>(R.id.iv_cell8).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 16)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v1/currency","货币识别"))
                )
            }
        }
        // Code 17 goes with the v2 advanced_general endpoint.
        view.findViewById<ImageView>(R.id.iv_cell9).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 17)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general","商品识别"))
                )
            }
        }
        // This cell uses the same endpoint as cell9 but code 3 and its own label, so again the
        // type code alone tells CameraActivity which mode was chosen.
        view.findViewById<ImageView>(R.id.iv_cell10).setOnClickListener {
            activity?.apply {
                startActivity(
                        Intent(activity,CameraActivity::class.java)
                                .putExtra("data_key_type", 3)
                                .putExtra("data_key_data",Image2Txt("https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general","文字识别"))
                )
            }
        }
    }
}
