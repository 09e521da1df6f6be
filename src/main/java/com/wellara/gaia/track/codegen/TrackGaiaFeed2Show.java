/*
 * Action event payload named gaia_feed2_show, with withSession on: a list of per-item Info entries
 * plus one duration_ms string.
 */
package com.wellara.gaia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(type = LogType.Action, realtime = false, name = "gaia_feed2_show", withSession = true)
public class TrackGaiaFeed2Show implements ProguardKeep {
    /**
     * Starts as null, unlike the String fields, so the caller must assign a list.
     */
    public List<Info> infos = null;
    /**
     * Nested entry type; each of its seven fields defaults to an empty string.
     */
    public static class Info implements ProguardKeep {
        public String feed_id = "";
        public String feed_uid = "";
        public String pos = "";
        public String token = "";
        public String type = "";
        public String action_id = "";
        public String expr_str = "";
    }
    public String duration_ms = "";
}
