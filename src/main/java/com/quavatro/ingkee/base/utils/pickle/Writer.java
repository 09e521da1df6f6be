package com.quavatro.ingkee.base.utils.pickle;

/**
 * Stores the text of a key.
 */
public interface Writer {
    void write(String key, String value);
}
