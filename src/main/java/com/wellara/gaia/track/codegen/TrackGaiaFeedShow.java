/*
 * Action event payload named gaia_feed_show, with withSession off: a list of Info entries plus
 * tab_key.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed_show", withSession = false)
public class TrackGaiaFeedShow implements ProguardKeep {
    /**
     * Stays null until assigned, while tab_key starts as an empty string.
     */
    public List<Info> infos = null;
    /**
     * This Info has five fields, fewer than TrackGaiaFeed2Show.Info, which adds type and
     * action_id.
     */
    public static class Info implements ProguardKeep {
        public String feed_id = "";
        public String feed_uid = "";
        public String pos = "";
        public String token = "";
        public String expr_str = "";
    }
    public String tab_key = "";
}
