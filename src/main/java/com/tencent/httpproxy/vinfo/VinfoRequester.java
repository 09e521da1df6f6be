/*
 * Builds one video info request from request params, a vid, a guid and app-level options, then
 * hands it with the caller's callback to the download proxy's network listener. It computes a key
 * from a server time estimate kept in VinfoTiming and fills user, app and video info. When the
 * network type is not 1, it also derives operator data from the params' referer string. A static,
 * synchronized map lets other code store, look up and remove callbacks by string key; requestVinfo
 * itself does not touch that map.
 */
package com.tencent.httpproxy.vinfo;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpproxy.DeviceInfoManager;
import com.tencent.httpproxy.PlayerConfigManager;
import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.httpproxy.utils.NetworkUtils;
import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.ck.VidConverter;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.protocol.jce.TVK_AppInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoRequest;
import com.tencent.qqlive.ona.protocol.jce.TVK_UserInfo;
import com.tencent.qqlive.ona.protocol.jce.TVK_VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class VinfoRequester {
    /**
     * Shared across all instances; putting an existing key replaces the earlier callback.
     */
    private static Map<String, TVK_SDKMgr.NetworkResponseCallback> callbacks = new HashMap<>();

    public static synchronized void putCallback(String key, TVK_SDKMgr.NetworkResponseCallback callback) {
        callbacks.put(key, callback);
    }

    public static synchronized void removeCallback(String key) {
        callbacks.remove(key);
    }

    public static synchronized TVK_SDKMgr.NetworkResponseCallback getCallback(String key) {
        return callbacks.get(key);
    }

    public void requestVinfo(RequestParams params, String vid, String guid,
                             final Map<String, String> appParams, TVK_SDKMgr.NetworkResponseCallback callback) {
        TVK_UserInfo userInfo = new TVK_UserInfo();
        int vodFlowOverflow = PlayerConfigManager.getInstance().getProductId();
        // Estimates the current server time in seconds: the last server time plus whole seconds
        // since it was received, both recorded by XmlResponseParser.parseTimestamp. With curTime
        // 1000, receivedAt 50000 and now 53500, the result is 1000 + 3 = 1003.
        long curtime = VinfoTiming.curTime + (SystemClock.elapsedRealtime() - VinfoTiming.receivedAt) / 1000L;
        int deviceType = DeviceInfoManager.getInstance().getDeviceType();
        String cKeyVid = params.getUrl();
        if (!TextUtils.isEmpty(vid)) {
            cKeyVid = VidConverter.convert(vid);
        }

        String cKey;
        // Product ids up to 81 use the shorter key call. Higher ids also pass the random string,
        // the cache key and the query string's hash code as decimal text.
        if (vodFlowOverflow <= 81) {
            cKey = CKeyFacade.getCKey(vodFlowOverflow, curtime, cKeyVid, deviceType, NetworkUtils.getDeviceId(DownloadProxy.getContext()), "", PlayerConfigManager.getInstance().getGuid());
        } else {
            String vdata = Integer.toString(this.buildQuery(params).hashCode());
            cKey = CKeyFacade.getCKey(vodFlowOverflow, curtime, cKeyVid, deviceType, NetworkUtils.getDeviceId(DownloadProxy.getContext()), VinfoTiming.rand, params.getCacheKey(),
                    "", PlayerConfigManager.getInstance().getGuid(), vdata);
        }

        userInfo.ckey = cKey;
        // Product id 65 gives version 4.1, 66 gives 4.2, and any other id gives 5.1.
        userInfo.ckeyVersion = 65 == PlayerConfigManager.getInstance().getProductId() ? "4.1" : (66 == PlayerConfigManager.getInstance().getProductId() ? "4.2" : "5.1");
        userInfo.randNum = HttpProxyLog.parseLong(VinfoTiming.rand, 0L);
        userInfo.queryParams = this.buildQuery(params);
        userInfo.guid = guid;
        userInfo.networkType = NetworkUtils.getNetworkType(DownloadProxy.getContext());
        if (userInfo.networkType != 1) {
            HttpProxyLog.log("VinfoRequestJCE", 0, 6, "p2pproxy", "is not wifi");
            Map<String, String> upcParams = new HashMap<>();
            if (!TextUtils.isEmpty(params.getReferer())) {
                HttpProxyLog.log("VinfoRequestJCE", 0, 6, "p2pproxy", "upc:" + params.getReferer());
                // the upc string holds key=value pairs joined by '&'
                String[] array;
                if (params.getReferer().contains("&")) {
                    array = params.getReferer().split("&");
                } else {
                    array = new String[]{params.getReferer()};
                }

                for (int i = 0; i < array.length; ++i) {
                    String part = array[i];
                    // Only parts that split into one or two pieces are kept. "cmcc=abc" maps cmcc
                    // to abc, while "cmcc" and "cmcc=" both map it to the empty string because
                    // split drops trailing empty pieces; "a=b=c" is skipped. A repeated key keeps
                    // its last value.
                    String[] keyValuePair = part.split("=");
                    if (keyValuePair.length == 2) {
                        upcParams.put(keyValuePair[0], keyValuePair[1]);
                    } else if (keyValuePair.length == 1) {
                        upcParams.put(keyValuePair[0], "");
                    }
                }
            }

            // Operator type stays 0 unless a known key is present; cmcc is checked first, then
            // telcom, then unicom, and the first match wins.
            userInfo.operatorType = 0;
            if (upcParams.containsKey("cmcc")) {
                userInfo.operatorType = 3;
                userInfo.unicomType = -1;
                userInfo.operatorValue = upcParams.get("cmcc");
            } else if (upcParams.containsKey("telcom")) {
                userInfo.operatorType = 1;
                userInfo.unicomType = -1;
                userInfo.operatorValue = upcParams.get("telcom");
            } else if (upcParams.containsKey("unicom")) {
                userInfo.operatorType = 2;
                // The unicom type is the parsed unicomtype value plus one, so unicomtype=2 gives
                // 3, and a missing or non-numeric value gives -1 + 1 = 0.
                userInfo.unicomType = HttpProxyLog.parseInt(upcParams.get("unicomtype"), -1) + 1;
                userInfo.operatorValue = upcParams.get("unicom");
            }
        }

        TVK_AppInfo appInfo = new TVK_AppInfo();
        appInfo.deviceId = NetworkUtils.getDeviceId(DownloadProxy.getContext());
        appInfo.appKey = PlayerConfigManager.getInstance().getAppKey();
        // appParams must not be null; missing or non-numeric values parse to 0.
        appInfo.incver = HttpProxyLog.parseInt(appParams.get("incver"), 0);
        appInfo.imei = DeviceInfoManager.getInstance().getDeviceImei();
        appInfo.hevclv = HttpProxyLog.parseInt(appParams.get("hevclv"), 0);
        appInfo.bitrate = params.getBitrate();
        appInfo.spwm = HttpProxyLog.parseInt(appParams.get("spwm"), 0);
        appInfo.spaudio = HttpProxyLog.parseInt(appParams.get("spaudio"), 0);
        appInfo.capabilityLevel = 3;
        appInfo.spvideo = HttpProxyLog.parseInt(appParams.get("spvideo"), 0);
        if ("5".equals(appParams.get("defnpayver"))) {
            appInfo.defnPayFlags = 135168;
        } else {
            appInfo.defnPayFlags = 4096;
        }

        // spsrt is assigned only when present; otherwise the field keeps its TVK_AppInfo default.
        if (appParams.containsKey("spsrt")) {
            appInfo.spsrt = HttpProxyLog.parseInt(appParams.get("spsrt"), 0);
        }

        TVK_VideoInfo videoInfo = new TVK_VideoInfo();
        // A missing page id is formatted as the text null, so pageId p1 with no refer_pageId gives
        // p1/null.
        videoInfo.pagePath = String.format("%s/%s", appParams.get("pageId"), appParams.get("refer_pageId"));
        videoInfo.vid = params.getUrl();
        videoInfo.previd = appParams.get("previd");
        // The params' user agent, not its referer, fills the video referer; the referer string
        // served above as operator data.
        videoInfo.referer = params.getUserAgent();
        videoInfo.defnsrc = HttpProxyLog.parseInt(appParams.get("defnsrc"), 0);
        videoInfo.formatId = HttpProxyLog.parseInt(params.getHeaders().get("formatId"), 0);
        videoInfo.linkVid = params.getHeaders().get("linkVid");
        int offset = params.getOffset();
        // streamFlag is 1 in every branch. Offsets 0 and 3, and any unlisted value, set mode and
        // transfer to 1, and 3 also sets specialFlag. Offsets 4 and 5 clear only the mode flag,
        // and 1 clears both mode and transfer.
        if (offset == 0) {
            appInfo.modeFlag = 1;
            appInfo.streamFlag = 1;
            appInfo.transferFlag = 1;
        } else if (offset == 4) {
            appInfo.modeFlag = 0;
            appInfo.streamFlag = 1;
            appInfo.transferFlag = 1;
        } else if (offset == 5) {
            appInfo.modeFlag = 0;
            appInfo.streamFlag = 1;
            appInfo.transferFlag = 1;
        } else if (offset == 1) {
            appInfo.modeFlag = 0;
            appInfo.streamFlag = 1;
            appInfo.transferFlag = 0;
        } else if (offset == 3) {
            appInfo.modeFlag = 1;
            appInfo.streamFlag = 1;
            appInfo.transferFlag = 1;
            appInfo.specialFlag = 1;
        } else {
            appInfo.modeFlag = 1;
            appInfo.streamFlag = 1;
            appInfo.transferFlag = 1;
        }

        TextUtils.isEmpty(DeviceInfoManager.getInstance().getDeviceModel());

        DownloadProxy.getNetworkListener().onRequest(new TVK_GetInfoRequest("", userInfo, appInfo, videoInfo), callback);
    }

    /**
     * Builds a query from guid and stdfrom, adding mode and toushe only when headers exist. A
     * Uri.Builder with no scheme or path prints as "?guid=...", and the replace drops that '?'.
     * With guid g, token t and headers holding sptest, the result is
     * guid=g&stdfrom=t&mode=1&toushe=0. For product ids above 81 it runs twice: once for the hash
     * and once for the sent query.
     */
    private String buildQuery(RequestParams params) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("guid", PlayerConfigManager.getInstance().getGuid());
        builder.appendQueryParameter("stdfrom", params.getToken());
        Map<String, String> headers = params.getHeaders();
        if (headers != null) {
            if (headers.containsKey("sptest")) {
                builder.appendQueryParameter("mode", "1");
            } else {
                builder.appendQueryParameter("mode", "0");
            }

            if (headers.containsKey("toushe")) {
                builder.appendQueryParameter("toushe", "1");
            } else {
                builder.appendQueryParameter("toushe", "0");
            }
        }

        return builder.toString().replace("?", "");
    }
}
