/*
 * Click event named feed_make_close with no fields; its annotation sets both realtime and
 * withSession off.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Click, realtime = false, name = "feed_make_close", withSession = false)
public class TrackFeedMakeClose implements ProguardKeep {

}
