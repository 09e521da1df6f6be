/*
 * Click event payload named gaia_feed_adv_click, with realtime and withSession off; its seven
 * fields, adPlacd among them, match those of TrackGaiaFeedAdvShow and all start as empty strings.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed_adv_click", withSession = false)
public class TrackGaiaFeedAdvClick implements ProguardKeep {
    public String uid = "";
    public String adType = "";
    public String adfrom = "";
    public String adPlacd = "";
    public String adid = "";
    public String token = "";
    public String expr_str = "";
}
