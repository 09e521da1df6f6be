/*
 * A two-button dialog. The settings button opens this app's system details page, where permissions
 * can be changed, and the cancel button only closes the dialog.
 */
package com.wellara.gaia.share.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView

import com.wellara.gaia.R
import com.quavatro.ingkee.base.ui.dialog.BaseDialog

/**
 * @Description 去设置
 */
class PermissionSettingDialog(context: Context) : BaseDialog(context) {

    init {
        setContentView(layoutInflater.inflate(R.layout.perssion_setting_dialog_layout, null))
        (findViewById(R.id.tv_setting) as TextView).setOnClickListener({
            // With a non-Activity context no page opens, but the dialog is still dismissed either
            // way.
            if (context is Activity) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", (context as Activity).packageName, null)
                intent.data = uri;
                context.startActivity(intent)
            }
            dismiss()
        })
        (findViewById(R.id.tv_cancel) as TextView).setOnClickListener {
            dismiss()
        }
    }
}
