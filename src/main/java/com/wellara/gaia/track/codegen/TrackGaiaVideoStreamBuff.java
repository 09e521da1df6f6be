package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_video_stream_buff", withSession = false)
public class TrackGaiaVideoStreamBuff implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String duration_ms = "";
    public String source = "";
    public String feed_duration_ms = "";
    public String url = "";
    public String bit_rate = "";
    public String fsize = "";
    public String load_type = "";
    public String server_ip = "";
}
