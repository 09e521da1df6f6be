/*
 * Click event payload named gaia_feed2_adv_click_banner, with realtime and withSession off; its
 * five fields match TrackGaiaFeed2AdvClickRec exactly, so only the event name tells the two apart.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed2_adv_click_banner", withSession = false)
public class TrackGaiaFeed2AdvClickBanner implements ProguardKeep {
    public String uid = "";
    public String adfrom = "";
    public String adid = "";
    public String token = "";
    public String expr_str = "";
}
