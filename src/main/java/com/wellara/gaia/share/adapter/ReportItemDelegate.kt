/*
 * Binds each report option to one row: it shows the option's text and paints the row grey when the
 * option is checked, or another color otherwise.
 */
package com.wellara.gaia.share.adapter

import com.wellara.gaia.R
import com.wellara.gaia.share.report.ReportBottomDialog
import com.wellara.gaia.widget.adapter.base.ItemDelegate
import com.wellara.gaia.widget.adapter.base.RecyclerViewHolder

class ReportItemDelegate : ItemDelegate<ReportBottomDialog.ReportType> {

    override fun convert(holder: RecyclerViewHolder?, t: ReportBottomDialog.ReportType?, position: Int) {
        holder?.setText(R.id.item_report_tv, t?.content)
        val layout = holder?.getView(R.id.item_report_layout)
        // Comparing with true treats a null item or flag as unchecked, so such a row gets the
        // unchecked color.
        if (t?.isCheck == true) {
            layout?.setBackgroundColor(layout.resources.getColor(R.color.material_grey_300))
        } else {
            layout?.setBackgroundColor(layout.resources.getColor(R.color.gaia_color_29))
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_report_layout
    }

    /**
     * This always returns true, so this delegate handles every item in the list.
     */
    override fun isForViewType(item: ReportBottomDialog.ReportType?, position: Int): Boolean {
        return true
    }

}
