package com.wellara.gaia.mainpage.tab.scroll

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.track.codegen.TrackGaiaFeed2Show
import com.wellara.gaia.widget.recycler.adapter.HeaderRecyclerAdapter

/**
 * 详情页推荐列表曝光: when the list comes to rest, reports the related videos now on screen that
 * were not reported before (positions are 1-based, headers not counted).
 */
class RecyclerScrollListener(private val adapter: HeaderRecyclerAdapter<FeedItem>) : RecyclerView.OnScrollListener() {

    private val shownIds = HashSet<String>()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0 || last < first) {
            return
        }
        val headers = adapter.itemCount - (adapter.currentList?.size ?: 0)
        val infos = ArrayList<TrackGaiaFeed2Show.Info>()
        for (position in first..last) {
            val video = adapter.getItem(position - headers)?.video ?: continue
            if (!shownIds.add(video.videoInfo.video_id)) {
                continue
            }
            infos.add(TrackGaiaFeed2Show.Info().apply {
                feed_id = video.videoInfo.video_id
                feed_uid = video.videoInfo.uid.toString()
                pos = (position - headers + 1).toString()
                token = video.videoInfo.token ?: ""
                expr_str = video.videoInfo.expr_str ?: ""
            })
        }
        if (infos.isNotEmpty()) {
            TrackReporter.trackFeed2Show(infos)
        }
    }
}
