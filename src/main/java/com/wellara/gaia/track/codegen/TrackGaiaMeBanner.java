package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_me_banner", withSession = false)
public class TrackGaiaMeBanner implements ProguardKeep {
    public String pos = "";
}
