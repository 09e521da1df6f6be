/*
 * Action event payload named feed_share_action with realtime and withSession both on; it has six
 * String fields, all empty by default, the same set as TrackFeedShareResult minus feed_id.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = true, name = "feed_share_action", withSession = true)
public class TrackFeedShareAction implements ProguardKeep {
    public String status = "";
    public String errmsg = "";
    public String from = "";
    public String platform = "";
    public String type = "";
    public String timestamp = "";
}
