package com.wellara.gaia.widget.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellara.gaia.widget.adapter.base.ItemDelegate
import com.wellara.gaia.widget.adapter.base.RecyclerViewHolder

/**
 * RecyclerView adapter whose rows come from ItemDelegates: each item is shown by the first delegate
 * that takes it. Clicks and long clicks on a row go to the OnItemClickListener.
 */
open class MultiItemAdapter<T>(protected val context: Context, protected val datas: MutableList<T>) :
        RecyclerView.Adapter<RecyclerViewHolder>() {

    private val delegates = ArrayList<ItemDelegate<T>>()

    private var onItemClickListener: OnItemClickListener<T>? = null

    fun addItemDelegate(delegate: ItemDelegate<T>): MultiItemAdapter<T> {
        delegates.add(delegate)
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.onItemClickListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return delegates.indexOfFirst { it.isForViewType(datas[position], position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView = LayoutInflater.from(context).inflate(delegates[viewType].getItemViewLayoutId(), parent, false)
        val holder = RecyclerViewHolder(itemView)
        itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener?.onItemClick(v, holder, datas, datas[position], position)
        }
        itemView.setOnLongClickListener { v ->
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            onItemClickListener?.onItemLongClick(v, holder, datas, datas[position], position) ?: false
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        delegates[holder.itemViewType].convert(holder, datas[position], position)
    }

    override fun getItemCount(): Int = datas.size

    interface OnItemClickListener<T> {
        fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, items: MutableList<T>?, item: T?, position: Int)

        fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, items: MutableList<T>?, item: T?, position: Int): Boolean
    }
}
