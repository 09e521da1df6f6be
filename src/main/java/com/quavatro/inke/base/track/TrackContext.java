package com.quavatro.inke.base.track;

/**
 * Holds the track session: init() starts one with a new id from the generator the app sets.
 */
public class TrackContext {

    public interface IdGenerator {
        String generate();
    }

    private static volatile IdGenerator idGenerator;
    private static volatile String sessionId = "";

    public static void setIdGenerator(IdGenerator generator) {
        idGenerator = generator;
    }

    public static void init() {
        sessionId = idGenerator.generate();
    }

    static String getSessionId() {
        return sessionId;
    }
}
