/*
 * Loads ads through the ByteDance open ad SDK: feed ads that get cached per ad place, and rewarded
 * video ads that play over a hosting activity. Feed results go to a TtFeedAdListener bound to the
 * same place string, which caches them. A rewarded video is stored in rewardVideoAd when the SDK
 * delivers it, then shown and cleared once the SDK reports it cached, so showing depends on the
 * load callback having run first. Load errors and closing the ad both finish the activity, and the
 * one shared instance comes from the lazy companion.
 */
package com.wellara.gaia.ad.toutiao

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.wellara.gaia.network.atom.AtomManager
import com.wellara.gaia.user.UserManager
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.log.Logger

class TTFeedManager {

    /**
     * Holds the loaded rewarded ad between the load and cached callbacks; it is set to null after
     * showing so the same ad is not shown twice.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null

    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode is synchronized, so concurrent first
         * calls still share one instance.
         */
        val instance by lazy {
            TTFeedManager()
        }
    }

    fun loadFeedAd2(context: Context, adPlace: String) {
        Logger.log(true, "load tt ad, adPlace: ", adPlace)
        // Only the place strings "0", "1" and "3" map to slot code ids; any other place leaves the
        // code id null.
        val codeid = when (adPlace) {
            "0" -> "902344197"
            "1" -> "902344780"
            "3" -> "902344638"
            else -> null
        }
        // Asks for up to three ads at an accepted image size of 690x388.
        val adSlot = AdSlot.Builder().setCodeId(codeid).setImageAcceptedSize(690, 388).setAdCount(3).build()

        // Passing adPlace into the listener lets loaded ads be cached under the place they were
        // requested for.
        TtAdSdk.getAdManager(context).createAdNative(context).loadFeedAd(adSlot, TtFeedAdListener(adPlace))
    }

    fun loadRewardVideoAd(codeId: String, orientation: Int, tTAdNative: TTAdNative, activity: Activity, loadIngView: View) {
        var downloadFinished = false
        // The user id and the atom string ride along with the request as user ID and media extra;
        // orientation is passed through unchanged.
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(UserManager.ins().uid.toString())
                .setOrientation(orientation)
                .setMediaExtra(AtomManager.getInstance().getAtom())
                .build()

        tTAdNative.loadRewardVideoAd(adSlot,
                object : TTAdNative.RewardVideoAdListener {
                    // A load failure shows a long toast and closes the hosting activity, so the
                    // user is not left on the loading view.
                    override fun onError(code: Int, message: String) {
                        ToastUtil.show(GlobalContext.getAppContext(), "视频广告加载失败", Toast.LENGTH_LONG)
                        activity?.finish()
                    }

                    override fun onRewardVideoCached() {
                        // Hides the loading view and shows the ad stored by onRewardVideoAdLoad;
                        // if that field is still null, nothing is shown.
                        loadIngView?.visibility = View.GONE
                        if (activity != null) {
                            rewardVideoAd?.showRewardVideoAd(activity)
                            rewardVideoAd = null
                        }
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                        rewardVideoAd = ad
                        // Shows the download bar and sets listeners before the ad is displayed, so
                        // closing the ad finishes the activity.
                        ad.setShowDownLoadBar(true)
                        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {

                            override fun onAdShow() {
                            }

                            override fun onAdVideoBarClick() {
                                // Tapping the video bar reminds the user to exit from the top
                                // right once the task is done.
                                ToastUtil.show(GlobalContext.getAppContext(), "任务完成后，点击右上退出", Toast.LENGTH_LONG)
                            }

                            override fun onAdClose() {
                                activity?.finish()
                            }

                            override fun onVideoComplete() {
                            }

                            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                            }
                        })
                        ad.setDownloadListener(object : TTAppDownloadListener {

                            override fun onIdle() {
                            }

                            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                            }

                            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                            }

                            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                                // Failed downloads prompt the user to tap the download area to
                                // retry.
                                ToastUtil.show(GlobalContext.getAppContext(), "下载失败，点击下载区域重新下载", Toast.LENGTH_SHORT)
                            }

                            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                                downloadFinished = true
                            }

                            override fun onInstalled(fileName: String?, appName: String?) {
                                // Shows a short toast when the advertised app finishes installing.
                                ToastUtil.show(GlobalContext.getAppContext(), "安装完成", Toast.LENGTH_SHORT)
                            }
                        })
                    }
                }
        )

    }

}
