/*
 * Holds one device's stored settings, keyed by udn and network ssid, and can be bound to a live
 * discovered device. Records rebuilt from the database start unchanged, with no device and no
 * search keys. Records built from a discovered device start changed, so the next
 * DlnaDbHelper.saveDevices stores them. The setters raise the changed flag only on a real change,
 * and that flag is what saveDevices checks.
 */
package com.tencent.qqlive.mediaplayer.dlna;

public class DlnaDeviceRecord{
	public final String udn;
	public final String ssid;
	private String friendlyName;
	private org.cybergarage.upnp.d device;
	private String searchKeys[];
	private long rowId;
	private long selectedTime;
	private int media;
	private boolean changed;
	private int hlsFail;
	
	public DlnaDeviceRecord(long rowId, String udn,String ssid,
			long selectedTime, int media, int hlsFail, String friendlyName) {
		this.friendlyName = "";
		this.rowId = rowId;
		this.udn = udn;
		this.ssid = ssid;
		this.selectedTime = selectedTime;
		this.media = media;
		this.hlsFail = hlsFail;
		this.friendlyName = friendlyName;
	}
	
	public DlnaDeviceRecord(org.cybergarage.upnp.d dev,String ssid) {
		this.friendlyName = "";
		this.device = dev;
		this.ssid = ssid;
		this.changed = true;
		friendlyName = dev.r();
		udn = buildKey(dev);
		buildSearchKeys();
	}
	
	private void buildSearchKeys() {
		if (device != null) {
			// Builds seven patterns from t(), u() and s(), with '*' in place of some parts, then
			// uppercases them. For parts A, b, C the keys are A_B_C, A_B_*, A_*_C, *_B_C, A_*_*,
			// *_*_C and *_B_*.
			searchKeys = new String[7];
	
			searchKeys[0] = device.t() + "_" + device.u() + "_" + device.s();
			searchKeys[1] = device.t() + "_" + device.u() + "_*";
			searchKeys[2] = device.t() + "_*_" + device.s();
			searchKeys[3] = "*_" + device.u() + "_" + device.s();
			searchKeys[4] = device.t() + "_*_*";
			searchKeys[5] = "*_*_" + device.s();
			searchKeys[6] = "*_" + device.u() + "_*";
	
			for (int i = 0; i < searchKeys.length; i++) {
				searchKeys[i] = searchKeys[i].toUpperCase();
			}
		}
	}
	
	/**
	 * Returns null for records loaded from the database until updateDevice binds a device.
	 */
	public String[] getSearchKeys() {
		return searchKeys;
	}
	public static String buildKey(org.cybergarage.upnp.d dev) {
		return dev.v() + dev.t() + dev.s();
	}
	
	public void setSelected(boolean selected) {
		if (selected) {
			this.selectedTime = System.currentTimeMillis();
			changed = true;
		} else {
			// Clearing a selection that is already clear leaves the record unchanged, so no
			// needless database write follows.
			if (selectedTime != 0) {
				selectedTime = 0;
				changed = true;
			}
		}
	}
	
	public long getSelectedTime() {
		return selectedTime;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void clearChanged() {
		changed = false;
	}
	
	public void setMedia(int m) {
		if (media != m) {
			media = m;
			changed = true;
		}
	}
	
	public int getMedia() {
		return media;
	}
	
	public org.cybergarage.upnp.d getDevice() {
		return device;
	}
	
	public void updateDevice(org.cybergarage.upnp.d dev) {
		if (dev != null) {
			String k = buildKey(dev);
			// A device is rebound only when its key matches this record's udn, and rebinding does
			// not mark the record changed.
			if (k.equals(udn)) {
				this.device = dev;
				buildSearchKeys();
			}
		}
	}
	
	public long getRowId() {
		return rowId;
	}
	
	public void setRowId(long rowId) {
		if (this.rowId == 0) {
			this.rowId = rowId;
		}
	}

	public int getHlsFail() {
		return hlsFail;
	}

	
	public String getFriendlyName() {
		// The live device's name takes precedence over the stored one.
		if(device!=null) {
			return device.r();
		}else {
			return friendlyName;
		}
	}
	
	public DlnaDeviceRecord copy() {
		DlnaDeviceRecord record = new DlnaDeviceRecord(rowId, udn, ssid,
				selectedTime, media, hlsFail, friendlyName);
		record.changed = changed;
		return record;
	}
	
}
