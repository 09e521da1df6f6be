package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Visit, realtime = false, name = "gaia_me_open", withSession = false)
public class TrackGaiaMeOpen implements ProguardKeep {

}
