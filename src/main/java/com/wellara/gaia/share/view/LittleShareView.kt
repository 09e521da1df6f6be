/*
 * Inflates four share buttons into itself and turns a tap into a web-link share through
 * GaiaShareUtil, with the tapped button's id choosing the SHARE_MEDIA target. Callers set up
 * shared state first: setShareModel supplies the link data, setEnterFrom the tag passed on as
 * from, and setOnShareResultCallBack an optional listener. All three are read only when a button
 * is clicked.
 */
package com.wellara.gaia.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.wellara.gaia.R
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.share.model.PlayerShareModel
import com.quavatro.ingkee.base.ui.toast.ToastUtil
import com.quavatro.ingkee.base.utils.text.StringUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class LittleShareView : RelativeLayout, View.OnClickListener {

    /**
     * Passed unchanged to every share call. It stays null until setOnShareResultCallBack is
     * called, so until then shares run with no listener.
     */
    private var mOnShareResultCallback: UMShareListener? = null

    lateinit private var shareWeiXinCircle: RelativeLayout
    lateinit private var shareWeiXin: RelativeLayout
    lateinit private var shareQQ: RelativeLayout
    lateinit private var shareQQZone: RelativeLayout

    /**
     * Empty placeholder model. A click before setShareModel hits the empty-url check in onClick
     * and shows a toast instead of sharing.
     */
    var playerShareModel = PlayerShareModel("", "", "", "", "")

    var from: String = ""

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Runs from every constructor body, after the property initializers, so the click listeners
     * are wired as soon as the view exists.
     */
    fun init() {
        initView()
        initImageData()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.share_little_view, this, true)
        shareWeiXinCircle = findViewById<RelativeLayout>(R.id.rl_weixin_circle)
        shareWeiXin = findViewById<RelativeLayout>(R.id.rl_weixin)
        shareQQ = findViewById<RelativeLayout>(R.id.rl_qq)
        shareQQZone = findViewById<RelativeLayout>(R.id.rl_qq_zone)

        shareWeiXinCircle.setOnClickListener(this)
        shareWeiXin.setOnClickListener(this)
        shareQQ.setOnClickListener(this)
        shareQQZone.setOnClickListener(this)
    }

    fun setEnterFrom(enterFrom: String) {
        this.from = enterFrom
    }

    fun setShareModel(shareModel: PlayerShareModel) {
        this.playerShareModel = shareModel
    }

    fun setOnShareResultCallBack(callback: UMShareListener?) {
        this.mOnShareResultCallback = callback
    }

    override fun onClick(v: View?) {

        if (StringUtil.isEmpty(playerShareModel.url)) {
            ToastUtil.show(context.getString(R.string.share_content_null))
            return
        }

        // A null view or an unknown id matches no branch and does nothing. Each branch casts
        // context to BaseActivity, so the view must be hosted in such an activity or the cast
        // throws.
        when (v?.id) {
            R.id.rl_weixin_circle -> GaiaShareUtil.ins().shareWebUrl(context as BaseActivity, playerShareModel, from, SHARE_MEDIA.WEIXIN_CIRCLE, mOnShareResultCallback)
            R.id.rl_weixin -> GaiaShareUtil.ins().shareWebUrl(context as BaseActivity, playerShareModel, from, SHARE_MEDIA.WEIXIN, mOnShareResultCallback)
            R.id.rl_qq -> GaiaShareUtil.ins().shareWebUrl(context as BaseActivity, playerShareModel, from, SHARE_MEDIA.QQ, mOnShareResultCallback)
            R.id.rl_qq_zone -> GaiaShareUtil.ins().shareWebUrl(context as BaseActivity, playerShareModel, from, SHARE_MEDIA.QZONE, mOnShareResultCallback)
        }
    }

    fun initImageData() {

    }
}
