package com.quavatro.ingkee.base.utils;

/**
 * Marker interface: implementing classes are kept (not renamed or removed) by ProGuard.
 */
public interface ProguardKeep {
}
