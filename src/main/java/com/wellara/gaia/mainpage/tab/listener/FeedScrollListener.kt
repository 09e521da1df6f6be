package com.wellara.gaia.mainpage.tab.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.wellara.gaia.mainpage.model.FeedItem
import com.wellara.gaia.track.TrackReporter
import com.wellara.gaia.track.codegen.TrackGaiaFeedShow
import com.wellara.gaia.widget.recycler.BaseRecyclerAdapter

/**
 * 视频列表曝光: when the feed comes to rest, reports the video cards now on screen that were not
 * reported before (positions are 1-based).
 */
class FeedScrollListener(private val tab: String, private val adapter: BaseRecyclerAdapter<FeedItem>) : RecyclerView.OnScrollListener() {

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
        val infos = ArrayList<TrackGaiaFeedShow.Info>()
        for (position in first..last) {
            val video = adapter.getItem(position)?.video ?: continue
            if (!shownIds.add(video.videoInfo.video_id)) {
                continue
            }
            infos.add(TrackGaiaFeedShow.Info().apply {
                feed_id = video.videoInfo.video_id
                feed_uid = video.videoInfo.uid.toString()
                pos = (position + 1).toString()
                token = video.videoInfo.token ?: ""
                expr_str = video.videoInfo.expr_str ?: ""
            })
        }
        if (infos.isNotEmpty()) {
            TrackReporter.trackFeedShow(tab, infos)
        }
    }
}
