package com.quavatro.ingkee.base.utils.pickle.impl;

import com.google.gson.Gson;
import com.quavatro.ingkee.base.utils.pickle.Serializer;

import java.lang.reflect.Type;

public class GsonSerializer implements Serializer {

    private final Gson gson;

    public GsonSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String serialize(Object value) {
        return gson.toJson(value);
    }

    @Override
    public Object deserialize(String text, Type type) {
        return gson.fromJson(text, type);
    }
}
