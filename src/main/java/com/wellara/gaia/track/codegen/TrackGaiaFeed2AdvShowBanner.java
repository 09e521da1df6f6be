/*
 * Action event payload named gaia_feed2_adv_show_banner; it has the same five fields as the
 * click_banner event but the Action log type, with realtime and withSession off.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed2_adv_show_banner", withSession = false)
public class TrackGaiaFeed2AdvShowBanner implements ProguardKeep {
    public String uid = "";
    public String adfrom = "";
    public String adid = "";
    public String token = "";
    public String expr_str = "";
}
