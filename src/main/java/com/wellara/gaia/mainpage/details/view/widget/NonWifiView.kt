/*
 * Shows an overlay that asks whether to keep playing a video off Wi-Fi. setVideoInfo fills the
 * message with the size of the entity's first play-list item. A tap on the continue button hides
 * the overlay, sets the mobile-network flag in AppBaseConfig to true and passes the stored entity
 * to the registered listener. Both setVideoInfo and setOnContinuePlayingListener must be called
 * before that tap, because onClick reads the lateinit entity and dereferences the listener with
 * !!.
 */
package com.wellara.gaia.mainpage.details.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wellara.gaia.R
import com.wellara.gaia.base.AppBaseConfig
import com.wellara.gaia.mainpage.model.VideoEntity
import com.wellara.gaia.util.SizeFormatUtil

class NonWifiView : LinearLayout, View.OnClickListener {

    /**
     * Set only by setVideoInfo; onClick reads it, so a tap before that call throws.
     */
    private lateinit var videoEntity: VideoEntity
    private var listener: ContinuePlayingListener? = null

    constructor(context: Context) : super(context) {
        //do nothing
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // Inflating with this view as root makes the layout's views children of this view, so the
        // findViewById calls here and in setVideoInfo can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_non_wifi, this)
        val tvContinuePlaying = findViewById<TextView>(R.id.tv_continue_playing)
        tvContinuePlaying.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The overlay hides itself before the listener runs, so the callback sees it already gone.
        this.visibility = View.GONE
        AppBaseConfig.setIsVideoMobileNetwork(true)
        listener!!.onContinuePlaying(videoEntity)
    }

    /**
     * 设置view显示
     */
    fun setVideoInfo(videoEntity: VideoEntity) {
        this.videoEntity = videoEntity
        val tvMessage = findViewById<TextView>(R.id.tv_message)
        val message = resources.getString(R.string.network_continue_playing_notice)
        // videoInfo, play_info and play_list must be non-null and play_list non-empty here; only
        // the first item's size reaches the message.
        val playItem = this.videoEntity.videoInfo?.play_info?.play_list!![0]
        // The resource string is a format pattern, and the size as formatted by SizeFormatUtil
        // fills its placeholder.
        tvMessage.text = String.format(message, SizeFormatUtil.formatSize(playItem?.size))
    }

    /**
     * 点击"继续播放"的触发回调
     */
    fun setOnContinuePlayingListener(mListener: ContinuePlayingListener) {
        this.listener = mListener
    }

    interface ContinuePlayingListener {
        fun onContinuePlaying(mVideoEntity: VideoEntity)
    }

}
