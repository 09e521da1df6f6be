package com.quavatro.ingkee.base.utils.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Parses a json array into a list of clazz.
     */
    public static <T> List<T> parseList(String jsonArray, Class<T> clazz) {
        return GSON.fromJson(jsonArray, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
