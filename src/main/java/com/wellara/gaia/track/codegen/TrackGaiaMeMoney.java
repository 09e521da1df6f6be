package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_me_money", withSession = false)
public class TrackGaiaMeMoney implements ProguardKeep {

}
