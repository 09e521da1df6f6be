package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "h5_zip", withSession = false)
public class TrackH5Zip implements ProguardKeep {
    public String url = "";
    public String vcode = "";
    public String message = "";
    public String replacedUrl = "";
}
