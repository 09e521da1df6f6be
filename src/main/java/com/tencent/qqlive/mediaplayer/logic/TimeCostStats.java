package com.tencent.qqlive.mediaplayer.logic;

/**
 * How long (ms) the steps of opening a video took, and its download speed and error.
 */
public class TimeCostStats {

    private long vidToUrlCost;
    private long mp4HeaderCost;
    private long cacheFrameCost;
    private long httpRedirectCost;
    private long httpDnsCost;
    private long httpFirstRecvCost;
    private long httpConnectCost;
    private int errorCode;
    private int speedKBS;

    public long getVidToUrlCost() {
        return vidToUrlCost;
    }

    public long getMp4HeaderCost() {
        return mp4HeaderCost;
    }

    public long getCacheFrameCost() {
        return cacheFrameCost;
    }

    public void setHttpRedirectCostMs(long ms) {
        httpRedirectCost = ms;
    }

    public long getHttpRedirectCost() {
        return httpRedirectCost;
    }

    public void setHttpDnsCostMs(long ms) {
        httpDnsCost = ms;
    }

    public long getHttpDnsCost() {
        return httpDnsCost;
    }

    public void setHttpFirstRecvCostMs(long ms) {
        httpFirstRecvCost = ms;
    }

    public long getHttpFirstRecvCost() {
        return httpFirstRecvCost;
    }

    public void setHttpConnectCostMs(long ms) {
        httpConnectCost = ms;
    }

    public long getHttpConnectCost() {
        return httpConnectCost;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSpeedKBS(int speedKBS) {
        this.speedKBS = speedKBS;
    }
}
