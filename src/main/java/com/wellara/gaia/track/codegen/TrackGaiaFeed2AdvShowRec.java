/*
 * Action event payload named gaia_feed2_adv_show_rec, with realtime and withSession off; its
 * fields mirror TrackGaiaFeed2AdvShowBanner, differing only in event name, and each starts empty.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed2_adv_show_rec", withSession = false)
public class TrackGaiaFeed2AdvShowRec implements ProguardKeep {
    public String uid = "";
    public String adfrom = "";
    public String adid = "";
    public String token = "";
    public String expr_str = "";
}
