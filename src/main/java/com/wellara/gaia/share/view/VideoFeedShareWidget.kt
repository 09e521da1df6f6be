/*
 * A share panel view that inflates the share layout, hands the share model to an embedded social
 * share widget, and handles two actions of its own: copying the model's URL to the clipboard and
 * opening a report dialog for the stored author and video. Every constructor funnels into init,
 * which stores the model and ids before initView inflates the layout and wires the clicks. After
 * either action the registered OnShareItemClickListener is notified, so
 * setOnShareItemClickListener must be called before any click can reach onClick.
 */
package com.wellara.gaia.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wellara.gaia.R
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.wellara.gaia.share.model.PlayerShareModel
import com.wellara.gaia.share.report.ReportBottomDialog

class VideoFeedShareWidget : RelativeLayout, View.OnClickListener {
    private lateinit var mshareWiget: PlayerShareSocialWidget
    private lateinit var copyUrl: LinearLayout
    lateinit var report: LinearLayout
    private var shareContent = ""
    private var mAuthorId: Int = 0
    private lateinit var mVideoid: String

    /**
     * Lateinit with no default, so a copy or report click before a listener is set fails when the
     * field is read.
     */
    private lateinit var mOnShareItemClickListener: OnShareItemClickListener


    lateinit var mShareModel: PlayerShareModel

    constructor(context: Context, shareModel: PlayerShareModel, authorId: Int, videoid: String) : super(context) {
        init(shareModel, authorId, videoid)
    }

    constructor(context: Context, shareModel: PlayerShareModel, authorId: Int, videoid: String, attrs: AttributeSet) : super(context, attrs) {
        init(shareModel, authorId, videoid)
    }

    constructor(context: Context, shareModel: PlayerShareModel, authorId: Int, videoid: String, attrs: AttributeSet?, styleAttr: Int) : super(context, attrs, styleAttr) {
        init(shareModel, authorId, videoid)
    }

    fun init(shareModel: PlayerShareModel, authorId: Int, videoid: String) {
        mShareModel = shareModel
        this.mAuthorId = authorId
        this.mVideoid = videoid
        initView(shareModel)
    }

    fun initView(shareModel: PlayerShareModel) {
        // Attaching to this view makes the inflated children part of this widget, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.share_player_widget_layout, this, true)
        copyUrl = findViewById(R.id.copy_share_url) as LinearLayout
        report = findViewById(R.id.share_report) as LinearLayout
        mshareWiget = findViewById<PlayerShareSocialWidget>(R.id.ps_sharewidget)
        // The entry point is set before the model is handed over.
        mshareWiget.setEnterFrom(GaiaShareContent.SHARE_FROM_HALL)
        mshareWiget.setShareModel(shareModel)

        copyUrl.setOnClickListener(this)
        report.setOnClickListener(this)
    }

    fun setCopyShareContent(content: String) {
        this.shareContent = content
    }


    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (view?.id) {
            R.id.copy_share_url -> {
                GaiaShareUtil.ins().copyUrlToClipboard(context, mShareModel.url)
                mOnShareItemClickListener.onItemClickListener()
            }
            R.id.share_report -> {
                videoOperReport(mAuthorId, mVideoid)
            }
        }
    }

    private fun videoOperReport(authorId: Int, videoid: String) {
        val dialog: ReportBottomDialog = ReportBottomDialog(context, mAuthorId, videoid)
        dialog.show()
        // The listener fires right after show(), not when the dialog is dismissed.
        mOnShareItemClickListener.onItemClickListener()
    }

    fun setOnShareItemClickListener(listener: OnShareItemClickListener) {
        this.mOnShareItemClickListener = listener
    }

    interface OnShareItemClickListener {
        fun onItemClickListener()
    }
}
