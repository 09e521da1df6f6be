/*
 * Click event payload named gaia_feed2_play, with realtime and withSession off; it has five String
 * fields, each empty until set, including the token and expr_str pair that the ad events also
 * carry.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed2_play", withSession = false)
public class TrackGaiaFeed2Play implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String pos = "";
    public String token = "";
    public String expr_str = "";
}
