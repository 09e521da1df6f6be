package com.quavatro.ingkee.base.utils.json;

import com.google.gson.Gson;

public class Goson {

    private static final Gson GSON = new Gson();

    /**
     * Gson parse; null for null or empty json.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
