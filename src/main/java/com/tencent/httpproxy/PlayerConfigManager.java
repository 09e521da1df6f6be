package com.tencent.httpproxy;

import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.api.ProxyReporter;
import com.tencent.httpproxy.utils.HttpProxyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The proxy's settings: the user data the play manager is given (setConfig), over the params
 * DownloadProxy.init2 was given, over the host's reporter for the guid.
 */
public class PlayerConfigManager {

    private static PlayerConfigManager instance;
    private final Map<String, Object> configs = new HashMap<String, Object>();

    public static synchronized PlayerConfigManager getInstance() {
        if (instance == null) {
            instance = new PlayerConfigManager();
        }
        return instance;
    }

    private PlayerConfigManager() {
    }

    public synchronized void setConfig(String key, Object value) {
        configs.put(key, value);
    }

    private synchronized String getString(String key) {
        Object value = configs.get(key);
        Map<String, Object> params = DownloadProxy.getExtraParams();
        if (value == null && params != null) {
            value = params.get(key);
        }
        return value == null ? "" : value.toString();
    }

    public String getToken() {
        return getString("token");
    }

    /**
     * The host's product id ("product_id"), 0 when not given.
     */
    public int getProductId() {
        return HttpProxyLog.parseInt(getString("product_id"), 0);
    }

    public String getGuid() {
        String guid = getString("guid");
        ProxyReporter reporter = HttpProxyLog.getReporter();
        return guid.isEmpty() && reporter != null ? reporter.getGuid() : guid;
    }

    /**
     * The app id DownloadProxy.init2 was given.
     */
    public String getAppKey() {
        return DownloadProxy.getAppId();
    }

    /**
     * What the ckey library signs with: the app key.
     */
    public String getCKeyInitParam() {
        return getAppKey();
    }
}
