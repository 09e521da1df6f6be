package com.tencent.qqlive.mediaplayer.dlna;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the renderers of the Wi-Fi the phone is on through the control point, one search at a
 * time on a thread of its own, and tells the listeners when a search ends. The devices are
 * DevicePolicy's records, in the order they answered.
 */
public class DeviceDiscovery {

    public interface DiscoveryListener {
        void onDeviceChange();
    }

    private static DeviceDiscovery instance;

    private final ExecutorService searches = Executors.newSingleThreadExecutor();
    private final List<DiscoveryListener> listeners = new CopyOnWriteArrayList<DiscoveryListener>();
    private final List<DlnaDeviceRecord> devices = new CopyOnWriteArrayList<DlnaDeviceRecord>();
    private volatile String ssid = "";

    public static synchronized DeviceDiscovery getInstance() {
        if (instance == null) {
            instance = new DeviceDiscovery();
        }
        return instance;
    }

    public void addListener(DiscoveryListener listener) {
        listeners.add(listener);
    }

    /**
     * overwrite: the devices this search does not find are dropped (as they are on another Wi-Fi);
     * otherwise they stay.
     */
    public void search(final boolean overwrite) {
        searches.execute(new Runnable() {
            @Override
            public void run() {
                WifiManager wifi = (WifiManager) TencentVideo.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String current = wifi.getConnectionInfo().getSSID();
                org.cybergarage.upnp.std.av.a.a controller = DlnaHelper.getController();
                controller.search();
                List<DlnaDeviceRecord> found = new ArrayList<DlnaDeviceRecord>();
                for (org.cybergarage.upnp.d device : controller.getDeviceList()) {
                    found.add(DevicePolicy.getInstance().getRecord(device, current));
                }
                if (overwrite || !current.equals(ssid)) {
                    devices.clear();
                }
                ssid = current;
                for (DlnaDeviceRecord record : found) {
                    if (!devices.contains(record)) {
                        devices.add(record);
                    }
                }
                for (DiscoveryListener listener : listeners) {
                    listener.onDeviceChange();
                }
            }
        });
    }

    /** a copy: the caller may change it */
    public List<DlnaDeviceRecord> getDevices() {
        return new ArrayList<DlnaDeviceRecord>(devices);
    }

    public String getSsidFilter() {
        return ssid;
    }

    public Set<String> getUdnFilter() {
        Set<String> udns = new HashSet<String>();
        for (DlnaDeviceRecord record : devices) {
            udns.add(record.udn);
        }
        return udns;
    }

    public boolean hasDevice() {
        return !devices.isEmpty();
    }
}
