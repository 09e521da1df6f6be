/*
 * Action event payload named feed_share_result, with realtime and withSession on; it repeats the
 * six fields of TrackFeedShareAction and adds feed_id, all starting as empty strings.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = true, name = "feed_share_result", withSession = true)
public class TrackFeedShareResult implements ProguardKeep {
    public String status = "";
    public String errmsg = "";
    public String from = "";
    public String platform = "";
    public String type = "";
    public String timestamp = "";
    public String feed_id = "";
}
