/*
 * Activity that shows activity_reward_video. On creation it gets the ad manager from TtAdSdk, lets
 * it request any permissions it needs, and creates an ad native object from the application
 * context. It then passes that object to TTFeedManager.loadRewardVideoAd together with this
 * activity and the loading view.
 */
package com.wellara.gaia.ad

import android.content.Context
import android.os.Bundle
import com.wellara.gaia.R
import com.wellara.gaia.ad.toutiao.TTFeedManager
import com.wellara.gaia.ad.toutiao.TtAdSdk
import com.wellara.gaia.mainpage.BaseActivity

class RewardVideoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_video)

        var context: Context? = applicationContext
        context?.let {
            //创建TTAdNative对象，用于调用广告请求接口
            val ttAdManager = TtAdSdk.getAdManager(it)

            // 按需动态申请广告SDK所需权限
            TtAdSdk.getAdManager(this).requestPermissionIfNecessary(this)
            // If createAdNative returns null, no load request is made and the screen shows only
            // its layout.
            val mTTAdNative = ttAdManager.createAdNative(it)
            mTTAdNative?.let {
                TTFeedManager.instance.loadRewardVideoAd("902344049", 1, it, this, findViewById(R.id.loading))
            }
        }
    }
}
