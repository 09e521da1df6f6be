/*
 * Click event payload named gaia_feed2_collect, with withSession on and realtime off; feed_id,
 * feed_uid and action all start as empty strings.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed2_collect", withSession = true)
public class TrackGaiaFeed2Collect implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String action = "";
}
