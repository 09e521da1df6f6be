/*
 * Click event payload named feed_feed2_play with one action field, empty by default; unlike the
 * other feed_feed2 click events here, it has withSession off.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "feed_feed2_play", withSession = false)
public class TrackFeedFeed2Play implements ProguardKeep {
    public String action = "";
}
