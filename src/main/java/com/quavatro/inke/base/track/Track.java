package com.quavatro.inke.base.track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an event class: its log type, whether it is uploaded at once (realtime) or in the
 * next batch, its name, and whether its records carry the track session id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Track {

    LogType type();

    boolean realtime();

    String name();

    boolean withSession();
}
