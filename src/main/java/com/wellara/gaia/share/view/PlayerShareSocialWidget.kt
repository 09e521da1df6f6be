/*
 * A ShareBaseWidget variant that shares a PlayerShareModel as a web link. It maps five buttons,
 * share_a through share_e, to five SHARE_MEDIA targets through GaiaShareUtil.shareWebUrl.
 */
package com.wellara.gaia.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.wellara.gaia.R
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.share.model.PlayerShareModel
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.umeng.socialize.bean.SHARE_MEDIA

class PlayerShareSocialWidget : ShareBaseWidget {

    /**
     * Starts empty, so until setShareModel replaces it, every click ends at the empty-url toast in
     * onClick.
     */
    var playerShareModel = PlayerShareModel("", "", "", "", "")

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setShareModel(shareModel: PlayerShareModel) {
        this.playerShareModel = shareModel
    }

    override fun onClick(v: View?) {

        // Checked before the id switch, so the toast appears whichever view was tapped, even one
        // that matches no branch.
        if (StringUtil.isEmpty(playerShareModel.url)) {
            ToastUtil.show(context.getString(R.string.share_content_null))
            return
        }

        // Unlike LittleShareView, no result listener is passed here, so callers get no share
        // outcome. The context must be a BaseActivity for the casts to succeed.
        when (v?.id) {
            R.id.share_a -> GaiaShareUtil.ins().shareWebUrl(getContext() as BaseActivity, playerShareModel, from, SHARE_MEDIA.WEIXIN_CIRCLE, null)
            R.id.share_b -> GaiaShareUtil.ins().shareWebUrl(getContext() as BaseActivity, playerShareModel, from, SHARE_MEDIA.WEIXIN, null)
            R.id.share_c -> GaiaShareUtil.ins().shareWebUrl(getContext() as BaseActivity, playerShareModel, from, SHARE_MEDIA.QQ, null)
            R.id.share_d -> GaiaShareUtil.ins().shareWebUrl(getContext() as BaseActivity, playerShareModel, from, SHARE_MEDIA.QZONE, null)
            R.id.share_e -> GaiaShareUtil.ins().shareWebUrl(getContext() as BaseActivity, playerShareModel, from, SHARE_MEDIA.SINA, null)
        }
    }
}
