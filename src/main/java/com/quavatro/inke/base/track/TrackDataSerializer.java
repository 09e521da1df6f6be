package com.quavatro.inke.base.track;

import com.google.gson.Gson;

import java.util.List;

/**
 * A batch of records as a JSON array.
 */
public class TrackDataSerializer {

    private static final Gson GSON = new Gson();

    public static String serialize(List<TrackData> list) {
        return GSON.toJson(list);
    }
}
