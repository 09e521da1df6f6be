/*
 * Shows a VideoFeedShareWidget as a full-width dialog pinned to the bottom of the screen, and
 * closes itself once the widget reports an item click.
 */
package com.wellara.gaia.share.view

import android.content.Context
import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager

import com.wellara.gaia.R
import com.wellara.gaia.share.model.PlayerShareModel

class ShareBottomDialog(context: Context, playerShareModel: PlayerShareModel, shareType: Int, videoid: String) : Dialog(context, R.style.BottomDialogStyle), VideoFeedShareWidget.OnShareItemClickListener {
    private var mPlayerShareModel: PlayerShareModel
    private var mDialogView: VideoFeedShareWidget


    init {
        mPlayerShareModel = playerShareModel
        mDialogView = VideoFeedShareWidget(context, playerShareModel, shareType, videoid)
        // The dialog registers itself here so onItemClickListener can dismiss it after a share
        // item is chosen.
        mDialogView.setOnShareItemClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set content
        setContentView(mDialogView)
        setCancelable(false)
        // On the platform Dialog, enabling touch-outside cancel also turns cancelable back on, so
        // the back key still cancels.
        setCanceledOnTouchOutside(true)

        // set Dialog
        val window = window
        window!!.setGravity(Gravity.BOTTOM)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }


    override fun onItemClickListener() {
        dismiss()
    }
}
