/*
 * Payload for a Basic-type event named basic_heartbeat, with realtime on and withSession off; its
 * five public String fields start as empty strings, never null.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Basic, realtime = true, name = "basic_heartbeat", withSession = false)
public class TrackBasicHeartbeat implements ProguardKeep {
    public String errcode = "";
    public String duration_ms = "";
    public String longitude = "";
    public String latitude = "";
    public String action = "";
}
