package com.quavatro.ingkee.network.http.param;

/**
 * Marks a request's param object. Its class carries the request annotation, its fields are the
 * request params.
 */
public interface IParamEntity {
}
