/*
 * Supplies one shared DiffUtil.ItemCallback for FeedItem lists, reached through getItemCallback.
 * Items count as the same item when both carry a video and their video_id values match. Contents
 * count as the same when the two FeedItem objects are equal. The change payload is simply the new
 * item. Each identity check and each content check logs its result under a fixed tag.
 */
package com.wellara.gaia.mainpage.model

import android.support.v7.util.DiffUtil
import android.util.Log

class VideoDiffCallbacks {

    companion object {

        private val TAG = "b"

        private fun getTag() = TAG

        private val CALLBACK: DiffUtil.ItemCallback<FeedItem> = object : DiffUtil.ItemCallback<FeedItem>() {

            override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean = isContentsSame(oldItem, newItem)

            override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean = isItemSame(oldItem, newItem)

            // DiffUtil asks for this payload when an item matches but its contents differ, and the
            // adapter then receives the new FeedItem.
            override fun getChangePayload(oldItem: FeedItem?, newItem: FeedItem?): Any? = changePayload(oldItem, newItem)

            private fun changePayload(oldItem: FeedItem?, newItem: FeedItem?): FeedItem? {
                return newItem
            }

            private fun isContentsSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
                val isTheSame = oldItem == newItem
                Log.d(getTag(), "isContentsTheSame=" + isTheSame)
                return isTheSame
            }

            private fun isItemSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
                val oldEntity = oldItem.video
                val newEntity = newItem.video
                // Two items without a video never match, even when both videos are null, so
                // DiffUtil treats them as a removal plus an insertion.
                val isTheSame = (oldEntity != null
                        && newEntity != null
                        && oldEntity.videoInfo.video_id == newEntity.videoInfo.video_id)
                Log.d(getTag(), "isareItemsTheSame=" + isTheSame)
                return isTheSame
            }
        }

        fun getItemCallback(): DiffUtil.ItemCallback<FeedItem> {
            return CALLBACK
        }
    }
}
