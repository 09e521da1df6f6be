/*
 * Click event payload named feed_feed2_author, with withSession on and realtime off; it carries
 * feed_id and feed_uid, both starting as empty strings.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "feed_feed2_author", withSession = true)
public class TrackFeedFeed2Author implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
}
