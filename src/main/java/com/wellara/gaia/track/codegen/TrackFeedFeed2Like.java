/*
 * Click event payload named feed_feed2_like, with withSession on and realtime off; its fields
 * match those of TrackGaiaFeed2Like and start as empty strings.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "feed_feed2_like", withSession = true)
public class TrackFeedFeed2Like implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String action = "";
}
