/*
 * Action event payload named gaia_adv_show_replace, with realtime and withSession off; its six
 * String fields, uid among them, start empty, so a field left unset holds an empty string rather
 * than null.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Action, realtime = false, name = "gaia_adv_show_replace", withSession = false)
public class TrackGaiaAdvShowReplace implements ProguardKeep {
    public String uid = "";
    public String adType = "";
    public String ad_place = "";
    public String show_want = "";
    public String show_result = "";
    public String adid = "";
}
