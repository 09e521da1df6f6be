/*
 * A ShareBaseWidget variant for apprentice invites on the profile page. It fills the inherited
 * four icons and labels, hides the fifth slot, and routes each tap to a GaiaShareUtil method
 * tagged with SHARE_TYPE_SOURCE_APPRENTICE. Every tap first requires a logged-in user.
 */
package com.wellara.gaia.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.wellara.gaia.R
import com.wellara.gaia.router.Router
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.user.UserManager

/**
 *
 * @Description 个人页收徒
 */
class MineShareWidget : ShareBaseWidget {

    /**
     * Time in milliseconds of the last accepted share_a or share_b tap, where 0 means no share
     * yet. Both buttons use this one field, so an accepted tap on either blocks both for the
     * window.
     */
    private var firstTime: Long = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initImageData() {
        imgA.setImageResource(R.drawable.pop_share_wechat)
        imgB.setImageResource(R.drawable.pop_share_wechat_zone)
        imgC.setImageResource(R.drawable.pop_share_qq)
        imgD.setImageResource(R.drawable.pop_face_to_face)
        textA.setText(resources.getString(R.string.wecht_accept_an_apprentice))
        textB.setText(resources.getString(R.string.wecht_zone_accept_an_apprentice))
        textC.setText(resources.getString(R.string.qq_accept_an_apprentice))
        textD.setText(resources.getString(R.string.face_to_face_apprentice))
        shareE.visibility = GONE
        visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        val userInfo = UserManager.ins().isLogin()

        // Logged-out users are sent to the login route and nothing is shared. The tap is not
        // stored, so it is not repeated after login.
        if(!userInfo){
            Router.login(context as BaseActivity, Router.Routes.loginRoute())
            return
        }

        // WeChat shares are throttled to one per 3 seconds
        when (v?.getId()) {
            R.id.share_a -> {
                // Example: a share accepted at 10000 ms sets firstTime. A tap at 12500 (gap 2500)
                // is dropped silently, while one at 13001 (gap 3001) goes through and restarts the
                // window.
                if (firstTime == 0L || System.currentTimeMillis() - firstTime > 3000) {
                    GaiaShareUtil.ins().shareWithWX(context as BaseActivity, from, GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
                    firstTime = System.currentTimeMillis()
                }
            }
            R.id.share_b -> {
                if (firstTime == 0L || System.currentTimeMillis() - firstTime > 3000) {
                    GaiaShareUtil.ins().shareWithWXCircle(context as BaseActivity, from, GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
                    firstTime = System.currentTimeMillis()
                }
            }
            // This button and share_d below have no throttle and can fire on every tap.
            R.id.share_c -> GaiaShareUtil.ins().shareWithQQ(context as BaseActivity , from, GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            R.id.share_d -> {
                val shareUtil = GaiaShareUtil.ins()
                shareUtil.shareWithFtf(context as BaseActivity, GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE)
            }
        }
    }
}
