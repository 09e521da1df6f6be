/*
 * Action event payload named gaia_feed_view, with withSession on and realtime off; its ten String
 * fields all default to empty strings, so reading an unset field gives an empty value rather than
 * null.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed_view", withSession = true)
public class TrackGaiaFeedView implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String enter = "";
    public String pos = "";
    public String refresh_num = "";
    public String action = "";
    public String token = "";
    public String distance = "";
    public String timestamp = "";
    public String expr = "";
}
