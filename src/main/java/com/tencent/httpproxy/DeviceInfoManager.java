package com.tencent.httpproxy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.utils.NetworkUtils;

/**
 * What the vinfo requests say about the device, read from the proxy's context.
 */
public class DeviceInfoManager {

    private static DeviceInfoManager instance;

    public static synchronized DeviceInfoManager getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager();
        }
        return instance;
    }

    private DeviceInfoManager() {
    }

    public String getDeviceId() {
        return NetworkUtils.getDeviceId(DownloadProxy.getContext());
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 2 for a tablet (large screen or more), 1 for a phone.
     */
    public int getDeviceType() {
        int size = DownloadProxy.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * "" where the app may not read it.
     */
    public String getDeviceImei() {
        try {
            TelephonyManager manager = (TelephonyManager) DownloadProxy.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
