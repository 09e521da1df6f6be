package com.wellara.gaia.login

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.wellara.gaia.R
import com.quavatro.ingkee.base.ui.dialog.BaseDialog

/**
 * Shows a login error (the 904 answer) as the title with the server's extra lines listed below
 * it; the button closes the dialog.
 */
class ListDialog(context: Context, title: String, items: ArrayList<String>) : BaseDialog(context) {

    init {
        setContentView(R.layout.login_list_dialog)
        findViewById<TextView>(R.id.login_list_title).text = title
        findViewById<ListView>(R.id.login_list).adapter = ArrayAdapter(context, R.layout.login_list_item, items)
        findViewById<TextView>(R.id.login_list_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        dismiss()
    }
}
