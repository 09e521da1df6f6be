package com.tencent.qqlive.ona.protocol.jce;

/**
 * The user part of a getvinfo request: the signature and what it was signed with, the network and
 * the mobile operator.
 */
public class TVK_UserInfo {

    public String ckey = "";
    public String ckeyVersion = "";
    public long randNum;
    public String queryParams = "";
    public String guid = "";
    public int networkType;
    /** 0 none, 1 telcom, 2 unicom, 3 cmcc */
    public int operatorType;
    public int unicomType;
    public String operatorValue = "";
}
