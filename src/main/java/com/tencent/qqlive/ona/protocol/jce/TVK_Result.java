package com.tencent.qqlive.ona.protocol.jce;

/**
 * The result of a getvinfo answer.
 */
public class TVK_Result {

    /** error code, 0 success; 85 with b -3 asks to sign again with the server's time */
    public int a;
    /** sub error code */
    public int b;
    /** how long (s) the answer may be reused */
    public int c;
    /** the server's time (s) */
    public long d;
    /** the server's random, signed into the next requests */
    public String e = "";
    /** the client's ip as the server saw it */
    public String f = "";
    /** test id */
    public long l;
}
