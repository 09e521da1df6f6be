package com.tencent.qqlive.mediaplayer.api;

/**
 * A DLNA device as TVK_IDlnaMgr lists it.
 */
public class TVK_DlnaDevice {
    public String mainName;
    public String subName;
    /** it can be cast to now */
    public boolean usable;
    /** it is the device being cast to */
    public boolean isActived;
    public String udn;
}
