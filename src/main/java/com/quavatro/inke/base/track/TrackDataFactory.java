package com.quavatro.inke.base.track;

import com.quavatro.ingkee.base.utils.guava.Supplier;

import java.lang.reflect.Field;

import rx.functions.Func1;

/**
 * Makes the record of an event class annotated with @Track.
 */
public class TrackDataFactory {

    private final Supplier<String> path;
    private final Supplier<Integer> uid;
    private final Supplier<String> logId;
    private final Func1<TrackData, String> chk;

    public TrackDataFactory(Supplier<String> path, Supplier<Integer> uid, Supplier<String> logId,
                            Func1<TrackData, String> chk) {
        this.path = path;
        this.uid = uid;
        this.logId = logId;
        this.chk = chk;
    }

    /**
     * The event's name, type and fields, stamped now with the current uid (and the session when
     * the event asks for it); the checksum is computed last, over the filled record.
     */
    public TrackData create(Object event) {
        Track track = event.getClass().getAnnotation(Track.class);
        TrackData data = new TrackData();
        data.eventId = track.name();
        data.type = track.type().name();
        data.realtime = track.realtime();
        data.when = String.valueOf(System.currentTimeMillis());
        data.userId = String.valueOf(uid.get());
        if (track.withSession()) {
            data.session = TrackContext.getSessionId();
        }
        data.path = path.get();
        data.logId = logId.get();
        for (Field field : event.getClass().getFields()) {
            try {
                data.fields.put(field.getName(), field.get(event));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        data.chk = chk.call(data);
        return data;
    }
}
