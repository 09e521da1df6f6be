/*
 * Visit event payload named gaia_feed_detail, with withSession on; its single field, video_id,
 * starts as an empty string.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(type = LogType.Visit, realtime = false, name = "gaia_feed_detail", withSession = true)
public class TrackGaiaFeedDetail implements ProguardKeep {
    public String video_id = "";
}
