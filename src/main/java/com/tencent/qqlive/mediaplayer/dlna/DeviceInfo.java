/*
 * Plain holder for a device's display names, usability and active flag.
 */
package com.tencent.qqlive.mediaplayer.dlna;

public class DeviceInfo {

	public String mainName;
	public String subName;
	public boolean usable;
	public boolean isActived;   

	public DeviceInfo(){
	    isActived = false;
	}

}
