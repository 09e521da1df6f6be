/*
 * Builds a five-item share panel from an inflated layout and sends each tap to the matching
 * GaiaShareUtil share call. Every constructor first reads XML attributes, when it has a context
 * and attributes, and then runs init. That order settles press and itemTextColor before initView
 * applies them to the backgrounds and label colors. initView hides the widget while it binds the
 * views, and initImageData fills in icons and labels and then makes the widget visible. The from
 * value comes from the enter_from attribute or setEnterFrom and is read only when an item is
 * clicked.
 */
package com.wellara.gaia.share.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellara.gaia.R
import com.wellara.gaia.mainpage.BaseActivity
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil

open class ShareBaseWidget : RelativeLayout, View.OnClickListener {
    lateinit var shareA: LinearLayout
    lateinit var shareB: LinearLayout
    lateinit var shareC: LinearLayout
    lateinit var shareD: LinearLayout
    lateinit var shareE: LinearLayout
    lateinit var imgA: ImageView
    lateinit var imgB: ImageView
    lateinit var imgC: ImageView
    lateinit var imgD: ImageView
    lateinit var imgE: ImageView
    lateinit var textA: TextView
    lateinit var textB: TextView
    lateinit var textC: TextView
    lateinit var textD: TextView
    lateinit var textE: TextView
    var from: String = ""
    var press = true
    /**
     * Defaults to the login_btnn_bg color and may be replaced by initAttrs. It reaches the labels
     * only inside initView, so changing this field later does not recolor them.
     */
    var itemTextColor: Int = ContextCompat.getColor(context, R.color.login_btnn_bg)

    /**
     * Built without attributes, so press stays true and itemTextColor keeps its default color.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.let {
            initAttrs(context, attrs)
        }
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context?.let {
            initAttrs(context, attrs)
        }
        init()
    }

    fun init() {
        initView()
        initImageData()
    }

    /**
     * Reads only when attributes were passed, and recycles the styled array after reading. The
     * non-null assertion means a layout that passes attributes must set enter_from, or
     * construction throws.
     */
    fun initAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShareBaseWidget)
            from = a.getString(R.styleable.ShareBaseWidget_enter_from)!!
            // index 2: whether the items get the pressed background, index 1: item text color
            press = a.getBoolean(2, true)
            itemTextColor = a.getColor(1, ContextCompat.getColor(context, R.color.login_btnn_bg))
            a.recycle()
        }

    }

    fun initView() {
        // Stays hidden until initImageData finishes, so an override of initImageData that does not
        // call super leaves the widget GONE.
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.share_base_weiget_layout, this, true)
        shareA = findViewById<View>(R.id.share_a) as LinearLayout
        shareB = findViewById<View>(R.id.share_b) as LinearLayout
        shareC = findViewById<View>(R.id.share_c) as LinearLayout
        shareD = findViewById<View>(R.id.share_d) as LinearLayout
        shareE = findViewById<View>(R.id.share_e) as LinearLayout

        imgA = findViewById<ImageView>(R.id.img_share_a) as ImageView
        imgB = findViewById<ImageView>(R.id.img_share_b) as ImageView
        imgC = findViewById<ImageView>(R.id.img_share_c) as ImageView
        imgD = findViewById<ImageView>(R.id.img_share_d) as ImageView
        imgE = findViewById<ImageView>(R.id.img_share_e) as ImageView

        textA = findViewById<TextView>(R.id.tv_share_a) as TextView
        textB = findViewById<TextView>(R.id.tv_share_b) as TextView
        textC = findViewById<TextView>(R.id.tv_share_c) as TextView
        textD = findViewById<TextView>(R.id.tv_share_d) as TextView
        textE = findViewById<TextView>(R.id.tv_share_e) as TextView

        textA!!.setTextColor(this.itemTextColor)
        textB!!.setTextColor(this.itemTextColor)
        textC!!.setTextColor(this.itemTextColor)
        textD!!.setTextColor(this.itemTextColor)
        textE!!.setTextColor(this.itemTextColor)

        // All five items use this widget as their listener, and onClick tells them apart by view
        // id.
        shareA.setOnClickListener(this)
        shareB.setOnClickListener(this)
        shareC.setOnClickListener(this)
        shareD.setOnClickListener(this)
        shareE.setOnClickListener(this)

        // When press is false, the items keep whatever background the layout gives them.
        if (press) {
            shareA.setBackgroundResource(R.drawable.bg_share)
            shareB.setBackgroundResource(R.drawable.bg_share)
            shareC.setBackgroundResource(R.drawable.bg_share)
            shareD.setBackgroundResource(R.drawable.bg_share)
            shareE.setBackgroundResource(R.drawable.bg_share)
        }

    }

    /**
     * Open so subclasses can show other icons and labels. It is called from init after initView,
     * so the lateinit views are already bound.
     */
    open fun initImageData() {
        imgA!!.setImageResource(R.drawable.pop_share_wechat_zone)
        imgB!!.setImageResource(R.drawable.pop_share_wechat)
        imgC!!.setImageResource(R.drawable.pop_share_qq)
        imgD!!.setImageResource(R.drawable.pop_share_qq_zone)
        imgE!!.setImageResource(R.drawable.pop_share_weibo)

        textA!!.text = resources.getString(R.string.share_with_wx_circle)
        textB!!.text = resources.getString(R.string.share_with_wx)
        textC!!.text = resources.getString(R.string.share_with_qq)
        textD!!.text = resources.getString(R.string.share_with_qq_zone)
        textE!!.text = resources.getString(R.string.share_with_weibo)

        visibility = View.VISIBLE
    }

    //设置入口参数
    fun setEnterFrom(enterFrom: String) {
        from = enterFrom
    }

    /**
     * Needs existing layout params, as when the widget sits in a parent. Assigning them back makes
     * the view lay itself out again with the new height.
     */
    fun setWidgetHeight(height: Int) {
        var lp = layoutParams
        lp.height = height
        layoutParams = lp
    }

    /**
     * The hosting context must be a BaseActivity, or the cast throws. Every item shares with the
     * apprentice source type, the current from value and null as the last argument. Clicks on any
     * other id do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.share_a ->
                GaiaShareUtil.ins().shareWithWXCircle(
                        context as BaseActivity,
                        from,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            R.id.share_b ->
                GaiaShareUtil.ins().shareWithWX(
                        context as BaseActivity,
                        from,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            R.id.share_c ->
                GaiaShareUtil.ins().shareWithQQ(
                        context as BaseActivity,
                        from,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            R.id.share_d ->
                GaiaShareUtil.ins().shareWithQQZone(
                        context as BaseActivity,
                        from,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
            R.id.share_e ->
                GaiaShareUtil.ins().shareWithWeibo(
                        context as BaseActivity,
                        from,
                        GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
        }
    }
}
