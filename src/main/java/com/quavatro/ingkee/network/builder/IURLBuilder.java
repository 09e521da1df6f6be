package com.quavatro.ingkee.network.builder;

/**
 * Resolves a request annotation's url key to the full request URL. Implementations need a no-arg
 * constructor: RequestInfoBuilder instantiates the class named in the annotation.
 */
public interface IURLBuilder {

    String getUrl(String urlKey);
}
