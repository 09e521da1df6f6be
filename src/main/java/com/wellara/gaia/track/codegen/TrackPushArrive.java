package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "push_arrive", withSession = false)
public class TrackPushArrive implements ProguardKeep {
    public String timestamp = "";
    public String action = "";
    public String source = "";
    public String task_id = "";
    public String type = "";
}
