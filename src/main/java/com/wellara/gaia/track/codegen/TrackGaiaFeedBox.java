/*
 * Click event named gaia_feed_box that carries no fields; its annotation sets realtime and
 * withSession off.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "gaia_feed_box", withSession = false)
public class TrackGaiaFeedBox implements ProguardKeep {

}
