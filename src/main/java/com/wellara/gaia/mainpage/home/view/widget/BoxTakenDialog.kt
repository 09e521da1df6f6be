/*
 * Dialog that shows the coins just claimed from the box and offers a share; showReward fills in
 * the amount, wires the share button and shows the dialog in one call.
 */
package com.wellara.gaia.mainpage.home.view.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import com.wellara.gaia.R
import com.wellara.gaia.share.GaiaShareContent
import com.wellara.gaia.share.GaiaShareUtil
import com.quavatro.ingkee.base.ui.dialog.BaseDialog

class BoxTakenDialog(context: Context) : BaseDialog(context) {
    init {
        setContentView(R.layout.dialog_box_taken)
    }

    fun showReward(reward: Int) {
        // The amount is followed by the box_coin string, e.g. 50 gives "50" then that text.
        findViewById<TextView>(R.id.textReward).text = StringBuilder().append(reward).append(context.resources.getString(R.string.box_coin))
        findViewById<TextView>(R.id.textShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GaiaShareUtil.ins().shareWithWX(ownerActivity, GaiaShareContent.SHARE_FROM_HALL, GaiaShareContent.SHARE_TYPE_SOURCE_APPRENTICE, null)
                // The dialog closes right after the share is started.
                dismiss()
            }

        })
        window.attributes.apply {
            // Offsets the window from its gravity position by a tenth of the container height.
            verticalMargin = -0.1f
        }
        show()
    }
}
