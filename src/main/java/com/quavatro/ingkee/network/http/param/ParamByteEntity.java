package com.quavatro.ingkee.network.http.param;

/**
 * A request whose body is the raw bytes.
 */
public class ParamByteEntity extends ParamEntity {

    public byte[] bytes;
}
