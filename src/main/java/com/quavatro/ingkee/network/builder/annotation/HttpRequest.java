package com.quavatro.ingkee.network.builder.annotation;

import com.quavatro.ingkee.network.builder.IURLBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request parameter class with the url key and the builder class that resolves it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpRequest {

    String urlKey();

    Class<? extends IURLBuilder> builder();
}
