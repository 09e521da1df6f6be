package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "push_click", withSession = false)
public class TrackPushClick implements ProguardKeep {
    public String action = "";
    public String task_id = "";
    public String target = "";
    public String vedioid = "";
}
