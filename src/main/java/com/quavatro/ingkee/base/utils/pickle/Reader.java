package com.quavatro.ingkee.base.utils.pickle;

/**
 * Reads the stored text of a key; null when absent.
 */
public interface Reader {
    String read(String key);
}
