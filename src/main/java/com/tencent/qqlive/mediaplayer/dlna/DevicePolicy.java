package com.tencent.qqlive.mediaplayer.dlna;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The device records, one per device per Wi-Fi, kept by DlnaDbHelper: loaded on first use, saved
 * when a device is first seen or chosen. The device chosen last comes first.
 */
public class DevicePolicy {

    private static DevicePolicy instance;

    private final List<DlnaDeviceRecord> records;

    private DevicePolicy() {
        DlnaDbHelper db = new DlnaDbHelper();
        records = db.loadDevices();
        db.close();
    }

    public static synchronized DevicePolicy getInstance() {
        if (instance == null) {
            instance = new DevicePolicy();
        }
        return instance;
    }

    /** The record of a device found on a Wi-Fi, a new one the first time, holding the device. */
    synchronized DlnaDeviceRecord getRecord(org.cybergarage.upnp.d device, String ssid) {
        String udn = DlnaDeviceRecord.buildKey(device);
        for (DlnaDeviceRecord record : records) {
            if (record.ssid.equals(ssid) && record.udn.equals(udn)) {
                record.updateDevice(device);
                return record;
            }
        }
        DlnaDeviceRecord record = new DlnaDeviceRecord(device, ssid);
        records.add(record);
        saveDevices();
        return record;
    }

    /** The records of a Wi-Fi whose devices are among udns, sorted. */
    public synchronized List<DlnaDeviceRecord> getDevices(String ssid, Set<String> udns) {
        List<DlnaDeviceRecord> devices = new ArrayList<DlnaDeviceRecord>();
        for (DlnaDeviceRecord record : records) {
            if (record.ssid.equals(ssid) && udns.contains(record.udn)) {
                devices.add(record);
            }
        }
        sortDevices(devices);
        return devices;
    }

    /** Named by its friendly name and model; usable while its device is known. */
    public DeviceInfo getDeviceInfo(DlnaDeviceRecord record) {
        DeviceInfo info = new DeviceInfo();
        info.mainName = record.getFriendlyName();
        info.usable = record.getDevice() != null;
        info.subName = info.usable ? record.getDevice().t() : "";
        return info;
    }

    /** 2 (MP4 only) for a device HLS failed on, otherwise 0 */
    public int getMediaType(DlnaDeviceRecord record) {
        return record.getHlsFail() > 0 ? 2 : 0;
    }

    /** The device chosen last first; the rest keep their order. */
    public static void sortDevices(List<DlnaDeviceRecord> devices) {
        Collections.sort(devices, new Comparator<DlnaDeviceRecord>() {
            @Override
            public int compare(DlnaDeviceRecord a, DlnaDeviceRecord b) {
                return Long.compare(b.getSelectedTime(), a.getSelectedTime());
            }
        });
    }

    synchronized void saveDevices() {
        DlnaDbHelper db = new DlnaDbHelper();
        db.saveDevices(records);
        db.close();
    }
}
