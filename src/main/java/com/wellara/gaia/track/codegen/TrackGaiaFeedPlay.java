/*
 * Click event payload named gaia_feed_play, with realtime and withSession off; its six String
 * fields, from feed_id to refresh_num, each start empty, so an unset field is never null.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed_play", withSession = false)
public class TrackGaiaFeedPlay implements ProguardKeep {
    public String feed_id = "";
    public String token = "";
    public String expr_str = "";
    public String tab_key = "";
    public String pos = "";
    public String refresh_num = "";
}
