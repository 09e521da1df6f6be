package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed_view_quit", withSession = true)
public class TrackGaiaFeedViewQuit implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String timestamp = "";
    public String duration_s = "";
    public String loop = "";
    public String token = "";
    public String expr = "";
    public String enter = "";
    public String pos = "";
}
