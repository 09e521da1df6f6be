package com.quavatro.ingkee.base.utils.pickle;

import java.lang.reflect.Type;

/**
 * Key-value object store: values are serialized to text, written through the Writer and read back
 * through the Reader. Built by PickleBuilder.
 */
public class Pickle {

    private final Serializer serializer;
    private final Reader reader;
    private final Writer writer;

    /**
     * @param writer may be null; put() then stores nothing.
     */
    public Pickle(Serializer serializer, Reader reader, Writer writer) {
        this.serializer = serializer;
        this.reader = reader;
        this.writer = writer;
    }

    public void put(String key, Object value) {
        if (writer != null) {
            writer.write(key, serializer.serialize(value));
        }
    }

    /**
     * The stored value of key as type, or null when absent.
     */
    public Object get(String key, Type type) {
        String text = reader.read(key);
        return text == null ? null : serializer.deserialize(text, type);
    }
}
