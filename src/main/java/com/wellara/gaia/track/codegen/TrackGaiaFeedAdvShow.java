/*
 * Action event payload named gaia_feed_adv_show, with realtime and withSession off; it has the
 * same seven String fields as TrackGaiaFeedAdvClick, each empty until a caller sets it.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed_adv_show", withSession = false)
public class TrackGaiaFeedAdvShow implements ProguardKeep {
    public String uid = "";
    public String adType = "";
    public String adfrom = "";
    public String adPlacd = "";
    public String adid = "";
    public String token = "";
    public String expr_str = "";
}
