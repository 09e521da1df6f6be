/*
 * Collects an optional reader and writer and builds a Pickle, using a DefaultReader when no reader
 * was set and a GsonSerializer over a new Gson when serializer is null; the writer is passed as
 * set, possibly null.
 */
package com.quavatro.ingkee.base.utils.pickle;

import com.google.gson.Gson;
import com.quavatro.ingkee.base.utils.pickle.impl.DefaultReader;
import com.quavatro.ingkee.base.utils.pickle.impl.GsonSerializer;

public class PickleBuilder {
    private Reader reader;
    private Writer writer;
    private Serializer serializer;

    public PickleBuilder setReader(Reader reader) {
        this.reader = reader;
        return this;
    }

    public PickleBuilder setWriter(Writer writer) {
        this.writer = writer;
        return this;
    }


    public Pickle build() {
        if (reader == null) {
            reader = new DefaultReader();
        }

        if (serializer == null) {
            serializer = new GsonSerializer(new Gson());
        }
        return new Pickle(serializer, reader, writer);
    }
}
