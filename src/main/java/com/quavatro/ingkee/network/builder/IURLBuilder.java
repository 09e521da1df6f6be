package com.quavatro.ingkee.network.builder;

import java.util.Map;

/**
 * Resolves a request annotation's url key to the full request URL, and gives the common params
 * every request of the builder carries. Implementations need a no-arg constructor:
 * RequestInfoBuilder instantiates the class named in the annotation.
 */
public interface IURLBuilder {

    String getUrl(String urlKey);

    Map<String, String> getCommonParams();
}
