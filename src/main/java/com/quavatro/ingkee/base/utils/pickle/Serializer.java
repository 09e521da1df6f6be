package com.quavatro.ingkee.base.utils.pickle;

import java.lang.reflect.Type;

/**
 * Converts objects to and from their stored text.
 */
public interface Serializer {
    String serialize(Object value);

    Object deserialize(String text, Type type);
}
