package com.wellara.gaia.widget.adapter.base

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView

/**
 * A row's holder that looks its views up by id once and keeps them.
 */
class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    fun getView(viewId: Int): View? {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view
    }

    fun setText(viewId: Int, text: String?): RecyclerViewHolder {
        (getView(viewId) as TextView).text = text
        return this
    }
}
