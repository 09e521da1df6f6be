package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Basic, realtime = true, name = "gaia_login_start", withSession = false)
public class TrackGaiaLoginStart implements ProguardKeep {
    public String start_type = "";
}
