package com.quavatro.inke.base.track;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record. Every declared field is non-null, since the app maps them all to text for Umeng,
 * where eventId (the event's name) is the event id and at most 10 fields are taken.
 */
public class TrackData {

    public String eventId = "";
    public String type = "";
    public boolean realtime;
    public String when = "";
    public String userId = "";
    public String session = "";
    public String path = "";
    public String logId = "";
    public String chk = "";
    /**
     * The event's own public fields by name.
     */
    public Map<String, Object> fields = new LinkedHashMap<>();
}
