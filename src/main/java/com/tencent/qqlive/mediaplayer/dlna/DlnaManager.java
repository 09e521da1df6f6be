/*
 * Singleton entry point for DLNA casting, tying device discovery, device policy and the cast
 * controller together behind TVK_IDlnaMgr. Device lists come from DevicePolicy, filtered by the
 * discovery's ssid and udn filters. A caller's TVK_DlnaDevice is matched back to a
 * DlnaDeviceRecord before anything goes to DlnaControl. cast stores its device, user, video,
 * position and duration so that switchDefinition can replay it. Controller callbacks update
 * dlnaStatus, statusError and the cached position, and are forwarded to weakly held listeners;
 * dlnaStatus in turn gates pause, start, stop, setVolume and getDuration.
 */
package com.tencent.qqlive.mediaplayer.dlna;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DlnaManager implements TVK_IDlnaMgr{
	private static DlnaManager instance = null;
	/**
	 * These are static but assigned in the private constructor, so they are set only once
	 * getInstance has run.
	 */
	private static DeviceDiscovery discovery = null;
	private static DlnaControl castController = null;
	private TVK_DlnaDevice currentDevice = null;
	private TVK_UserInfo userInfo = null;
	private TVK_PlayerVideoInfo videoInfo = null;
	/**
	 * Holds milliseconds and is refreshed from position callbacks, so switchDefinition resumes
	 * near the latest reported position.
	 */
	private long currentPosition;
	private long totalDuration;
	private int statusError = 0;

	// external status reported to listeners, see convertStatus()
	private int dlnaStatus = 0;
	private final List<WeakReference<DlnaListener>> listeners;
	
	private DlnaManager(){
		discovery = DeviceDiscovery.getInstance();
		castController = DlnaControl.getInstance();
		listeners = new ArrayList<WeakReference<DlnaListener>>();
		
		// castListener and discoveryListener are field initializers, which Java runs before this
		// constructor body, so both are non-null when registered here.
		castController.addListener(castListener);
		discovery.addListener(discoveryListener);
	}
	DlnaControl.PlayerListener castListener = new DlnaControl.PlayerListener(){
		@Override
		public void onActionResult(int action, boolean result) {
		}
	
		@Override
		public void onStateChanged(int status){
			// 1: player state changed, 2: position changed
			if(1 == status){
				int internalStatus = castController.getDeviceStatus();
				LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "Listener status = " + internalStatus);
				dlnaStatus = convertStatus(internalStatus);
				// 8 is the error status
				if(8 == dlnaStatus){
					// The controller's error code is stored only when the new status is the error
					// status; other statuses leave the previous code in place.
					statusError = castController.getErrorCode();
				}
				// Listeners receive the converted status, not the controller's raw value.
				callListeners(dlnaStatus);
			}
			else if(2 == status){
				// The controller position is in seconds; multiplying by 1000L keeps the product a
				// long, so 75 becomes 75000 ms.
				currentPosition = castController.getPosition() * 1000L;
			}
		}
		@Override
		public void onVideoInfo(TVK_NetVideoInfo videoInfo){
			callNetVideoInfoListeners(videoInfo);
		}
	};
	
	DeviceDiscovery.DiscoveryListener discoveryListener = new DeviceDiscovery.DiscoveryListener(){
		@Override
		public void onDeviceChange(){
			LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "onDlnaDeviceChange");
			callDlnaDeviceChangeListeners();
		}
	};

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public synchronized static DlnaManager getInstance(){
		if(null == instance){
			instance = new DlnaManager();
		}
		return instance;
	}
	@Override
	public List<TVK_DlnaDevice> getAvaiableDevice(){
		ArrayList<TVK_DlnaDevice> list = new ArrayList<TVK_DlnaDevice>();

		// A null list from the policy yields an empty result. Otherwise each record's DeviceInfo
		// is combined with DlnaControl's active flag into a new TVK_DlnaDevice.
		List<DlnaDeviceRecord> records = DevicePolicy.getInstance().getDevices(DeviceDiscovery.getInstance().getSsidFilter(),
									DeviceDiscovery.getInstance().getUdnFilter());
		if(null != records){
			LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "getAvaiableDevice(), size" + records.size());
			for(int i=0;i<records.size();i++){
				DlnaDeviceRecord record = records.get(i);
				DeviceInfo info = DevicePolicy.getInstance().getDeviceInfo(record);
				boolean isActived = DlnaControl.getInstance().isActiveDevice(record);
				info.isActived = isActived;
				TVK_DlnaDevice tvkDevice = new TVK_DlnaDevice();
				tvkDevice.isActived = isActived;
				tvkDevice.mainName = info.mainName;
				tvkDevice.subName = info.subName;
				tvkDevice.usable = info.usable;
				tvkDevice.udn = record.udn;
				list.add(tvkDevice);
				LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "getAvaiableDevice(),;mainName = " + info.mainName + ";subName = " + info.subName + ";unusable = " + info.usable + ";udn = " + record.udn);
			}
		}
		return list;
		
	}
	@Override
	public void search(boolean overwriteDevice){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "search");
		discovery.search(overwriteDevice);
	}
	@Override
	public void switchCastDevice(TVK_DlnaDevice device){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "switchCastDevice()");
		// The device is invalid if it is null, unusable, or absent from the current filtered list;
		// listeners then get status 8 with error code 305.
		if(!isDeviceValid(device)){
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "switchCastDevice() ,device is null or device is illegal");
			statusError = 305;
			callListeners(8);
			return;
		}
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "switchCastDevice() ,device = " + device.mainName);
		// Devices are compared case-insensitively by udn, so reselecting the current device never
		// reaches the controller.
		if (currentDevice != null && currentDevice.udn.equalsIgnoreCase(device.udn))
		{
			LogUtil.printLog("DlnaManager.java", 0, 20, "DlnaManager", "device is the same with current device, ignore it");
			return;			
		}		
		if (currentDevice != null) {
			LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "switchCastDevice() ,mCurrentDlnaDevice = " + currentDevice.mainName);
		}
		//select device
		currentDevice = device;
		// isDeviceValid already found this device, so this lookup repeats that search against a
		// freshly fetched list.
		DlnaDeviceRecord deviceWrapper = getDeviceWrapper(device);
		if(null == deviceWrapper){
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "switchCastDevice(), device is illegal");
			return;
		}
		castController.switchDevice(deviceWrapper);
	}
	
	@Override
	public void switchDefinition(String definition)
	{
		// Replays the last cast with the new definition. Before any cast, currentDevice is null,
		// so the call ends in cast's error path with code 305.
		cast(currentDevice,userInfo,videoInfo,definition,currentPosition,totalDuration);
	}
	
	//return null if not found
	private DlnaDeviceRecord getDeviceWrapper(TVK_DlnaDevice device){
		//select device
		DlnaDeviceRecord deviceWrapper = null;
		List<DlnaDeviceRecord> records = DevicePolicy.getInstance().getDevices(DeviceDiscovery.getInstance().getSsidFilter(), DeviceDiscovery.getInstance().getUdnFilter());
		if(null != records){
			LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "getDeviceWrapper(), size =" + records.size());
			for(int i=0;i<records.size();i++){
				DlnaDeviceRecord record = records.get(i);
				DeviceInfo info = DevicePolicy.getInstance().getDeviceInfo(record);
				// Both the display name from DevicePolicy and the udn must match exactly, case
				// included, and the first match wins.
				if(device.mainName.equals(info.mainName) && device.udn.equals(record.udn)){
					deviceWrapper = record;
					break;
				}
			}
		}
		return deviceWrapper;
	}
	private boolean isDeviceValid(TVK_DlnaDevice device){
		// The usable flag is checked first, so an unusable device is rejected without fetching the
		// device list.
		if(null == device || !device.usable){
			return false;
		}
		
		if(null == getDeviceWrapper(device)){
			return false;
		}
		return true;	
		
	}
	//cast without switch device
	@Override
	public void cast(TVK_DlnaDevice device,TVK_UserInfo userInfo,TVK_PlayerVideoInfo videoInfo,String definition,long postionMs,long duration){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "cast()");
		if(!isDeviceValid(device)){
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "cast() ,device is null or device is illegal");
			statusError = 305;
			callListeners(8);
			return;
		}
		// Both failures use code 305, so listeners cannot tell a bad device from bad video info by
		// the code alone.
		if(!isValidForInParam(videoInfo)){
			LogUtil.printLog("DlnaManager.java", 0, 20, "DlnaManager", "cast() videoInfo is illegal");
			statusError = 305;
			callListeners(8);
			return;
		}
		
		// State is saved before the device lookup and play start, so switchDefinition reuses these
		// values even if this cast fails further down.
		this.userInfo = userInfo;
		this.videoInfo = videoInfo;
		this.currentPosition = postionMs;
		this.totalDuration = duration;
		this.currentDevice = device;
		//select device
		DlnaDeviceRecord deviceWrapper = null;
		deviceWrapper = getDeviceWrapper(device);
		if(null == deviceWrapper){
			LogUtil.printLog("DlnaManager.java", 0, 20, "DlnaManager", "cast() device is illegal");
			return;
		}
		// startPlay runs only if selecting leaves the controller with an active device; otherwise
		// listeners get status 8 with code 300.
		castController.selectDevice(deviceWrapper);
		//start play
		if(null != castController.getActiveDevice()){
			castController.startPlay(userInfo, videoInfo, definition, postionMs , duration);
		}
		else{
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "please setCastDevice before cast");
			statusError = 300;
			callListeners(8);
		}
				
	}
	//cast without switch device
	@Override
	public void castDefaultDevice(TVK_UserInfo userInfo,TVK_PlayerVideoInfo videoInfo,String definition, long postionMs, long duration){
		// Skips device validation and selection and relies on the controller's current active
		// device. It stores none of its arguments, so switchDefinition still replays the last
		// cast() call.
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "castDefaultDevice()");
		if(!isValidForInParam(videoInfo)){
			LogUtil.printLog("DlnaManager.java", 0, 20, "DlnaManager", "cast() videoInfo is illegal");
			statusError = 305;
			callListeners(8);
			return;
		}
		//start play
		if(null != castController.getActiveDevice()){
			castController.startPlay(userInfo, videoInfo, definition, postionMs , duration);
		}
		else{
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "please setCastDevice before cast");
			statusError = 300;
			callListeners(8);
		}
	}


	@Override
	public void pause(){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "pause(), mDlnaStatus = " + dlnaStatus);
		// dlnaStatus is set before the controller call, so repeated pause calls do nothing until a
		// controller callback reports a new status.
		if(3 == dlnaStatus){
			dlnaStatus = 1;
			castController.pause();
		}
	}
	@Override
	public void start(){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "mDlnaStatus = " + dlnaStatus);
		// Only statuses 7 and 2 resume playback; the status is set to 3 locally, ahead of the
		// controller's own report.
		if((7 == dlnaStatus)
		  ||(2 == dlnaStatus)){	
			dlnaStatus = 3;
			LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "start()");
			castController.play();
		}
	}
	@Override
	public void stop(){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "mDlnaStatus = " + dlnaStatus);
		// Statuses 8, 1 and 0 are ignored; statuses 2, 3, 4, 6 or 7 lead to stop and a local
		// status of 1.
		if((8 == dlnaStatus) || (1 == dlnaStatus)
		   ||(0 == dlnaStatus)){
			LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "DlnaStatus is not invalid, ignore");
			return;
		}
		dlnaStatus = 1;
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "stop()");
		castController.stop();
	}
	@Override
	public void seekTo(long postionMs){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "seekTo() postionMilsec = " + postionMs + ", mDlnaStatus = " + dlnaStatus);
		// Milliseconds become whole seconds by integer division, so 90500 becomes 90; seeking is
		// not gated on dlnaStatus.
		castController.seek((int)(postionMs/1000));
	}
	@Override	
	public long getDuration(){
		long duration = 0;
		// Statuses 1, 0, 8 and 6 report 0; otherwise the controller's seconds are converted to
		// milliseconds.
		if((1 != dlnaStatus) && (0 != dlnaStatus)
		   && (8 != dlnaStatus) && (6 != dlnaStatus)){
			duration = castController.getDuration() * 1000;
		}
		else{
			duration = 0;
		}
		return duration;
	}
	@Override
	public long getCurrentPostion(){	
		// Queries the controller each time rather than returning the position cached by callbacks.
		return castController.getPosition() * 1000;
	}
	@Override	
	public int getVolume(){
		return castController.getVolumePercent();
	}
	@Override
	public void setVolume(int volume){
		LogUtil.printLog("DlnaManager.java", 0, 40, "DlnaManager", "setVolume() volume = " + volume + ", mDlnaStatus = " + dlnaStatus);
		// Volume changes are forwarded only in statuses 3 and 2; getVolume is not gated.
		if((3 == dlnaStatus) || (2 == dlnaStatus)){
			castController.setVolume(volume);
		}
	}
	@Override
	public int getStatusError(){
		return statusError;
	}
	
	@Override
	public int getCurrentStatus(){
		return dlnaStatus;
	}
	@Override
	public boolean isHasDevice(){
		return discovery.hasDevice();
	}
	
	@Override
	public TVK_DlnaDevice geCurrentCastDevice(){
		return currentDevice;
	}
	@Override
	public void register(DlnaListener listener){
		if(listener == null){
			return;
		}
		boolean found = false;
		// The scan also prunes references whose listeners were collected; listeners are compared
		// by identity, so each is added at most once.
		synchronized(listeners){
			for(Iterator<WeakReference<DlnaListener>> iter = listeners.iterator();iter.hasNext();){
				WeakReference<DlnaListener> reference = iter.next();
				DlnaListener but = reference.get();
				if(but == null){
					iter.remove();
					continue;
				}
				if(but == listener){
					found = true;
				} 
				
			}
			if(!found){
				listeners.add(new WeakReference<DlnaListener>(listener));
			}
		}
	}
	@Override
	public void unRegister(DlnaListener listener){
		if(listener == null){
			return;
		}
		

		synchronized(listeners){
			for(Iterator<WeakReference<DlnaListener>> iter = listeners.iterator();iter.hasNext();){
				WeakReference<DlnaListener> reference = iter.next();
				DlnaListener but = reference.get();
			
				// Removes the given listener and any cleared references in one pass.
				if(but == null || but == listener){
					iter.remove();
				} 
				
			}
		}
	}
	
    private void callListeners(final int status){
    	
    	// Listeners are called on the notifying thread while the list lock is held. Cleared
    	// references are skipped here and are only pruned by register or unRegister.
    	synchronized(listeners){      		
    		if(listeners.size() > 0) {
	    		for(Iterator<WeakReference<DlnaListener>> iter = listeners.iterator();iter.hasNext();){
	    			WeakReference<DlnaListener> ref = iter.next();
	    			DlnaListener listener = ref.get();
	    			if(listener != null){
	    				listener.onStateChanged(status);
	    			}
	    		}
    		}
    	} 
    }
    private void callNetVideoInfoListeners(final TVK_NetVideoInfo videoInfo){
    	
    	synchronized(listeners){      		
    		if(listeners.size() > 0) {
	    		for(Iterator<WeakReference<DlnaListener>> iter = listeners.iterator();iter.hasNext();){
	    			WeakReference<DlnaListener> ref = iter.next();
	    			DlnaListener listener = ref.get();
	    			if(listener != null){
	    				listener.OnNetVideoInfo(videoInfo);
	    			}
	    		}
    		}
    	} 
    }
    private void callDlnaDeviceChangeListeners(){
    	
    	synchronized(listeners){      		
    		if(listeners.size() > 0) {
	    		for(Iterator<WeakReference<DlnaListener>> iter = listeners.iterator();iter.hasNext();){
	    			WeakReference<DlnaListener> ref = iter.next();
	    			DlnaListener listener = ref.get();
	    			if(listener != null){
	    				listener.onDlnaDeviceChange();
	    			}
	    		}
    		}
    	} 
    }
    
	// maps the cast controller's status to the status reported to listeners
	private int convertStatus(int internalStatus){
		// Statuses 1 to 4 and 6 to 8 pass through unchanged. Status 0 maps to 0 silently, and any
		// other value, such as 5, maps to 0 with a log line.
		int externalStatus = 0;
		LogUtil.printLog("DlnaManager.java", 0, 20, "DlnaManager", "internal Status = " + internalStatus);
		switch(internalStatus){
			case 0: 
				break;
			case 1: 
				externalStatus = 1;
				break;				
			case 2: 
				externalStatus = 2;
				break;
			case 3: 
				externalStatus = 3;
				break;
			case 4: 
				externalStatus = 4;
				break;
			case 6: 
				externalStatus = 6;
				break;
			case 7: 	
				externalStatus = 7;
				break;
			case 8: 
				externalStatus = 8;
				break;
			default:
				LogUtil.printLog("DlnaManager.java", 0, 20, "DlnaManager", "internal Status = " + internalStatus + " is not converted");
				break;
		}
		return externalStatus;
	}
	private boolean isValidForInParam(TVK_PlayerVideoInfo videoInfo) 
	{
		// Rejects null info, a null or empty vid, and any play type other than 6 or 7.
		if(null == videoInfo)
		{
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "isValidForInParam ,videoInfo is null or device is null");
			return false;
		}
		// only play types 6 and 7 can be cast
		if(TextUtils.isEmpty(videoInfo.getVid())
		 ||( 6 !=videoInfo.getPlayType()
		  && 7 !=videoInfo.getPlayType()))
		{
			LogUtil.printLog("DlnaManager.java", 0, 10, "DlnaManager", "isValidForInParam ,vid is empty or type wrong");
			return false;
		}
		return true;
	}
}
