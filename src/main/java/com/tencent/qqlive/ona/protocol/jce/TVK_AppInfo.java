package com.tencent.qqlive.ona.protocol.jce;

/**
 * The app and device part of a getvinfo request: ids and what the player can play.
 */
public class TVK_AppInfo {

    public String deviceId = "";
    public String appKey = "";
    public String imei = "";
    public int incver;
    public int hevclv;
    public int bitrate;
    public int spwm;
    public int spaudio;
    public int capabilityLevel;
    public int spvideo;
    public int defnPayFlags;
    public int spsrt;
    public int modeFlag;
    public int streamFlag;
    public int transferFlag;
    public int specialFlag;
}
