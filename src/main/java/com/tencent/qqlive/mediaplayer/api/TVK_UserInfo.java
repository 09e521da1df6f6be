package com.tencent.qqlive.mediaplayer.api;

/**
 * The user a video is played for: the login cookie, the open-platform login (QQ or WeChat) and
 * whether the user is a VIP. A new one is the user who is not logged in.
 */
public class TVK_UserInfo {

    private String loginCookie = "";
    private String openId = "";
    private String accessToken = "";
    private String oauthConsumeKey = "";
    private String pf = "";
    private String wxOpenId = "";
    private boolean vip;

    public String getLoginCookie() {
        return loginCookie;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOauthConsumeKey() {
        return oauthConsumeKey;
    }

    public String getPf() {
        return pf;
    }

    public boolean isVip() {
        return vip;
    }

    public String getWx_openID() {
        return wxOpenId;
    }
}
