package com.quavatro.ingkee.network.http.param;

/**
 * Base class of the request param classes. It has no fields, so nothing of its own reaches the
 * request params.
 */
public class ParamEntity implements IParamEntity {

    public ParamEntity() {
    }
}
