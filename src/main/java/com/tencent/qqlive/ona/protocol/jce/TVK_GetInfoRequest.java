package com.tencent.qqlive.ona.protocol.jce;

/**
 * A getvinfo request, which the host's TVK_SDKMgr.NetworkUtilsListener sends.
 */
public class TVK_GetInfoRequest {

    public String requestId;
    public TVK_UserInfo userInfo;
    public TVK_AppInfo appInfo;
    public TVK_VideoInfo videoInfo;

    public TVK_GetInfoRequest(String requestId, TVK_UserInfo userInfo, TVK_AppInfo appInfo, TVK_VideoInfo videoInfo) {
        this.requestId = requestId;
        this.userInfo = userInfo;
        this.appInfo = appInfo;
        this.videoInfo = videoInfo;
    }
}
