/*
 * Click event payload named gaia_feed_tab, with realtime and withSession off; it holds only
 * tab_key, which starts empty.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed_tab", withSession = false)
public class TrackGaiaFeedTab implements ProguardKeep {
    public String tab_key = "";
}
