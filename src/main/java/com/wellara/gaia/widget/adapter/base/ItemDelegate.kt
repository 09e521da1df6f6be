package com.wellara.gaia.widget.adapter.base

/**
 * One kind of row of a MultiItemAdapter: its layout, which items it shows, and how it binds one.
 */
interface ItemDelegate<T> {

    fun getItemViewLayoutId(): Int

    fun isForViewType(item: T?, position: Int): Boolean

    fun convert(holder: RecyclerViewHolder?, t: T?, position: Int)
}
