package com.quavatro.ingkee.h5container.api;

/**
 * Params of the full-screen page; InKeH5Activity reads its extra as this type.
 */
public class InKeH5ActivityParams extends InKeH5Params {

    private static final long serialVersionUID = 1L;
}
