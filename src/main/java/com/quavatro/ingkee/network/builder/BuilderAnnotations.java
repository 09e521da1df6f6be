package com.quavatro.ingkee.network.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holder of the nested request annotation {@link Builder}.
 */
public final class BuilderAnnotations {

    private BuilderAnnotations() {
    }

    /**
     * Marks a request parameter class with the url key and the builder class that resolves it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Builder {

        String urlKey();

        Class<? extends IURLBuilder> builder();
    }
}
