/*
 * Adapts the player's IPlayManager calls to a remote play manager reached through an AIDL object.
 * Nearly every method forwards its call there, and a Throwable usually becomes a printed stack
 * trace and a default return value. Starting or queueing a video takes one of two paths. When the
 * server config is available and the video is neither an offline record nor
 * downloadable-and-playable, the class first gets video info (vinfo) from VinfoCache or over the
 * network, then opens the stream remotely with that vinfo. Otherwise it opens the URL remotely at
 * once. Vinfo-path ids come from a static counter, the vinfo stored per id is read back by the
 * play callbacks, and stopPlay drops it.
 */
package com.tencent.httpproxy.helper;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.httpproxy.DeviceInfoManager;
import com.tencent.httpproxy.PlayerConfigManager;
import com.tencent.httpproxy.aidl.IAdvDownloadListener;
import com.tencent.httpproxy.aidl.IPrepareListener;
import com.tencent.httpproxy.aidl.ITimecostReport;
import com.tencent.httpproxy.aidl.PlayEventCallback;
import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.apiinner.AdvDownloadListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.PlayDataInfo;
import com.tencent.httpproxy.apiinner.PlayEngine;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.apiinner.ServerConfig;
import com.tencent.httpproxy.apiinner.TimecostReport;
import com.tencent.httpproxy.info.PlayInfo;
import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.httpproxy.utils.NetworkUtils;
import com.tencent.httpproxy.vinfo.DownloadReporter;
import com.tencent.httpproxy.vinfo.RequestParams;
import com.tencent.httpproxy.vinfo.VinfoCache;
import com.tencent.httpproxy.vinfo.VinfoRequester;
import com.tencent.httpproxy.vinfo.VinfoTiming;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.DeviceLevelUtils;
import com.tencent.qqlive.ona.protocol.jce.TVK_GetInfoResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayManager implements IPlayManager {
	/**
	 * Static counter for play ids on the vinfo paths, shared by every instance. It is incremented
	 * before each use, so the first id handed out is 101. Response callbacks copy the value when
	 * they are created (requestId), because this field may move on before the response arrives.
	 */
	private static int nextPlayId = 100;
	/**
	 * Remote play manager behind almost every method. When it is null, the methods that use it log
	 * and return their default (0, -1, null, false or "") instead of calling it.
	 */
	private com.tencent.httpproxy.aidl.PlayManager playManagerAidl = null;
	/**
	 * Latest PlayEngine set by startOnlineOrOfflinePlay or setPlayListener. Callbacks built in the
	 * start methods copy it when they are created, while the callback from setPlayListener reads
	 * this field on every event.
	 */
	private PlayEngine playListener = null;
	private PrepareListener prepareListener = null;
	private AdvDownloadListener advDownloadListener = null;
	/**
	 * Set by setUpc. It enters vinfo requests and cache keys only when the network type is not 1
	 * (see getUpcIfNotWifi). It starts empty.
	 */
	private String upc = "";
	/**
	 * Set by setCookie and placed in the cache-key map of each vinfo request on the
	 * startPlayWithVinfo and setNextVidWithVinfo paths, so after a cookie change, lookups use a
	 * different key than entries stored before.
	 */
	private String cookie = "";

	/**
	 * Keeps the remote manager and, when it is present, sends a play_capacity_level user setting
	 * through setUserData, which also copies it into PlayerConfigManager. The level is the
	 * configured vod_device_level, or the DeviceLevelUtils value when that is zero or negative;
	 * for example, a config of 0 and a device level of 21 sends "21".
	 */
	public PlayManager(com.tencent.httpproxy.aidl.PlayManager aidl) {
		playManagerAidl = aidl;
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "playManagerAIDL is null");
		} else {
			int codecLevel = MediaPlayerConfig.PlayerConfig.vod_device_level;
			if (codecLevel <= 0) {
				codecLevel = DeviceLevelUtils.getDeviceLevel();
			}
			Map<String, Object> userData = new HashMap<String, Object>();
			userData.put("play_capacity_level", Integer.toString(codecLevel));
			setUserData(userData);
		}
	}

	@Override
	public void setPlayCapacity(int capacity) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return;
		} else {
			try {
				playManagerAidl.play(capacity);
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}
		}
	}

	@Override
	public synchronized int startOnlineOrOfflinePlay(Context context, int mShowWaitingIcon, String mFormat, String mVid,
			String videoUrl, boolean isEncrypt, boolean isYoutubeLiveUrl, int youtubeDash, PlayEngine listener, Map<String, String> stat_info,
			Map<String, String> headers) throws RemoteException {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return 0;
		}
		if (listener == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "playListener is null");
		}
		playListener = listener;
		// Each check is a remote call that yields false when it fails, so a failing check leads
		// toward the vinfo path rather than away from it.
		if (ServerConfig.getInstance().isAvailable() && !isOfflineRecord(mVid, videoUrl) && !isCanDonwloadAndPlay(mVid, videoUrl)) {
			return startPlayWithVinfo(context, mShowWaitingIcon == 0 ? 3 : mShowWaitingIcon, mVid, videoUrl, isEncrypt,
					isYoutubeLiveUrl, youtubeDash, listener, stat_info, headers);
		}
		try {
			// ss stays null when no listener was given, and the remote side then receives null as
			// its callback.
			PlayEventCallback.PlayCallback ss = null;
			if (playListener != null) {
				ss = new PlayEventCallback.PlayCallback() {

					// Copies the listener when the callback is created, so a later setPlayListener
					// does not redirect these events. It needs no null check because the callback
					// is built only when playListener is non-null.
					private PlayEngine	playListener	= PlayManager.this.playListener;

					@Override
					public void seekRange(long start, long end) throws RemoteException {
						playListener.seekRange(start, end);
					}

					@Override
					public void setDataInfo(int key, String type, String value) throws RemoteException {
						// Wraps the raw string in PlayDataInfo before handing it to the listener.
						playListener.setDataInfo(key, type, new PlayDataInfo(value));
					}

					@Override
					public void setStringObjectValue(int reason, String message, String extras) throws RemoteException {
						playListener.setStringObjectValue(reason, message, extras);
					}

					@Override
					public void setIntStringValue(int reason, int infoCode, String extra) throws RemoteException {
						playListener.setIntStringValue(reason, infoCode, extra);
					}

					@Override
					public long getDuration() throws RemoteException {
						return playListener.getDuration();
					}

					@Override
					public long getPosition() throws RemoteException {
						return playListener.getPosition();
					}

					@Override
					public int getState() throws RemoteException {
						return playListener.getState();
					}

					@Override
					public long getSize() throws RemoteException {
						return playListener.getSize();
					}

					@Override
					public void setPairValue(int timeout, int error) throws RemoteException {
						playListener.setPairValue(timeout, error);
					}

					@Override
					public void playAction(int flag) throws RemoteException {
						playListener.playAction(flag);
					}

					@Override
					public void selectIndex(int format) throws RemoteException {
						playListener.selectIndex(format);
					}

					@Override
					public void setState(int state) throws RemoteException {
						playListener.setState(state);
					}

					@Override
					public void setUrl(String name) throws RemoteException {
						playListener.setUrl(name);
					}

					@Override
					public void setPath(String name) throws RemoteException {
						playListener.setPath(name);
					}

					@Override
					public void setKeyValue(String type, String value) throws RemoteException {
						playListener.setKeyValue(type, value);
					}

					@Override
					public void setStringIntValue(String resolution, int value) throws RemoteException {
						playListener.setStringIntValue(resolution, value);
					}

					@Override
					public void invokeCommand(int type, List params) throws RemoteException {
						// Only lists with one to three entries are forwarded, with the missing
						// positions filled by null. An empty list, or one with more than three
						// entries, is dropped. For example, [a, b] becomes invokeCommand(type, a,
						// b, null).
						if (params.isEmpty()) {
							return;
						}
						if (params.size() == 1) {
							playListener.invokeCommand(type, params.get(0), null, null);
						} else if (params.size() == 2) {
							playListener.invokeCommand(type, params.get(0), params.get(1), null);
						} else if (params.size() == 3) {
							playListener.invokeCommand(type, params.get(0), params.get(1), params.get(2));
						}
					}

					@Override
					public void setStringValue(int type, String value) throws RemoteException {
						// Null values are ignored. Other values are stored in
						// DownloadProxyAidlHelper under type and are not passed to the listener.
						if (value == null) {
							return;
						}
						DownloadProxyAidlHelper.getInstance().putStringValue(type, value);
					}

					@Override
					public String getStringAt(int key) throws RemoteException {
						// Pure pass-through to the listener's getStringAt for the key.
						return playListener.getStringAt(key);
					}

				};
			}
			// On this path the remote side chooses the play id; nextPlayId is not used.
			int playId = playManagerAidl.openUrlWithHeaders(mShowWaitingIcon, mFormat, mVid, videoUrl, isEncrypt, isYoutubeLiveUrl,
					youtubeDash, ss, stat_info, headers);
			// A non-positive id counts as failure. The exception thrown here is caught below and
			// replaced by a new RemoteException, so callers see a RemoteException for both a bad
			// id and any remote Throwable.
			if (playId <= 0) {
				HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "startOnlineOrOfflinePlay return error");
				throw new RemoteException();
			} else {
				return playId;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	private synchronized int startPlayWithVinfo(Context context, int mShowWaitingIcon, final String mVid, String videoUrl,
			boolean isEncrypt, boolean isYoutubeLiveUrl, int youtubeDash, PlayEngine listener, Map<String, String> stat_info,
			final Map<String, String> headers) {
		HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy", "[yhl_test]startPlay start:" + "vid:" + mVid + ",format:" + videoUrl);
		// The map's toString serves as the VinfoCache key, so any change to a field, including
		// cookie or upc, gives a different key.
		final Map jceRequest = new HashMap();
		jceRequest.put("upc", getUpcIfNotWifi());
		jceRequest.put("vid", mVid);
		jceRequest.put("format", videoUrl);
		jceRequest.put("ischarge", Boolean.toString(isEncrypt));
		// dltype is the wait-icon value, which the only caller has already changed from 0 to 3.
		jceRequest.put("dltype", Integer.toString(mShowWaitingIcon));
		jceRequest.put("cookie", cookie);

		// hevclv enters the key only when the headers carry it.
		if (headers != null && headers.containsKey("hevclv")) {
			jceRequest.put("hevclv", headers.get("hevclv"));
		}
		// playMode starts as youtubeDash and becomes 2 whenever the headers carry a non-empty
		// previd, which turns off cache reuse below.
		int playMode = youtubeDash;

		if (headers != null && headers.containsKey("previd") && TextUtils.isEmpty(headers.get("previd")) == false) {
			playMode = 2;
		}

		// whether a cached vinfo for the same request may be reused
		boolean useCachedVinfo;
		// Mode 0 reuses only a request that is not encrypted, is not "fhd" and has an empty upc
		// part. Modes 2 and 3 never reuse, and any other mode may. For example, mode 0, isEncrypt
		// false and format "hd" on network type 1 gives true.
		switch (playMode) {
			case 0:
				useCachedVinfo = !isEncrypt && !"fhd".equals(videoUrl) && TextUtils.isEmpty(getUpcIfNotWifi());
				break;
			case 2:
			case 3:
				useCachedVinfo = false;
				break;
			default:
				useCachedVinfo = true;
				break;
		}
		// Reserves the id before either branch, so a cache hit and a network request both use the
		// new value.
		nextPlayId++;
		if (useCachedVinfo && TextUtils.isEmpty(mVid) == false) {
			// A cached response counts only when its b.a is 0. It is also stored under the new id
			// so the play callbacks can find it by play id. An empty vid skips the cache entirely.
			TVK_GetInfoResponse vinfo = VinfoCache.getInstance().getVinfo(jceRequest.toString());
			if (vinfo != null && vinfo.b.a == 0) {
				VinfoCache.getInstance().putVinfoById(nextPlayId, vinfo);
				// mShowWaitingIcon is never 0 here, because the only caller maps 0 to 3 before
				// calling.
				return startPlayByVinfo(context, nextPlayId, mShowWaitingIcon == 0 ? 3 : mShowWaitingIcon, "", mVid, videoUrl, listener,
						stat_info, new PlayInfo(vinfo).toString());
			}
		}

		// The device id and device model go into the request parameters built below.
		String cKey = DeviceInfoManager.getInstance().getDeviceId();
		String cGuid = DeviceInfoManager.getInstance().getDeviceModel();

		// The format string goes in as the user agent, the wait-icon value as the offset, and the
		// encrypt flag as a length of 1 or 0. The retry count of 1 and bitrate of 8 are fixed.
		final RequestParams param = new RequestParams.Builder(mVid).setUserAgent(videoUrl).setOffset(mShowWaitingIcon)
				.setLength(isEncrypt ? 1 : 0).setRetryCount(1).setBitrate(8).setCacheKey(cKey).setVideoId(cGuid)
				.setToken(PlayerConfigManager.getInstance().getToken())
				.setHeaders(headers).setReferer(getUpcIfNotWifi()).build();
		final VinfoRequester requester = new VinfoRequester();
		TVK_SDKMgr.NetworkResponseCallback callback = new TVK_SDKMgr.NetworkResponseCallback() {

			// Drops by one on each typed response, so the 85/-3 retry is taken for the first three
			// such responses. A fourth one falls through to reporting and playback.
			private int		retryLeft	= 3;
			// Captures the reserved id, since another start may advance nextPlayId before this
			// response arrives.
			private int		requestId	= nextPlayId;
			// Start of the first request. The reported elapsed milliseconds therefore include
			// every retry.
			private long	startTime	= System.currentTimeMillis();

			@Override
			public void onResponse(int errCode, Object response) {
				HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy",
						"[yhl_test]startPlay jce getvinfo response:errcode:" + errCode + ",response:"
								+ (response instanceof TVK_GetInfoResponse ? new PlayInfo((TVK_GetInfoResponse) response).toString() : String.valueOf(response)));
				// Any response of the vinfo type ends in either a retry or playback, whatever its
				// error fields hold. Only a null response or one of another type counts as a
				// failure.
				if (response != null && response instanceof TVK_GetInfoResponse) {
					retryLeft--;
					TVK_GetInfoResponse vinfo = (TVK_GetInfoResponse) response;
					// error 85/-3: keep the returned values and request again, at most three times
					if (vinfo.b.a == 85 && vinfo.b.b == -3 && retryLeft >= 0) {
						// The server values are stored in VinfoTiming, with the local elapsed
						// time, before the request is sent again. The retry passes this same
						// callback, so retryLeft and startTime carry over.
						VinfoTiming.curTime = vinfo.b.d;
						VinfoTiming.rand = vinfo.b.e;
						VinfoTiming.receivedAt = SystemClock.elapsedRealtime();
						requester.requestVinfo(param, headers.get("previd"), stat_info.get("play_sequence_id"), headers, this);
					} else {
						// Reports the finished request, then caches the response under the request
						// key and under the play id, even when b.a is non-zero. On reads,
						// startPlayWithVinfo reuses only entries whose b.a is 0.
						DownloadReporter.getInstance().report(
								DownloadProxy.getContext(),
								1,
								0,
								mVid,
								videoUrl,
								isEncrypt ? 1 : 0,
								System.currentTimeMillis() - startTime,
								2,
								0,
								vinfo.b.a,
								vinfo.b.b,
								2,
								getCurrentVersion()
								);
						VinfoCache.getInstance().putVinfo(jceRequest.toString(), vinfo);
						VinfoCache.getInstance().putVinfoById(requestId, vinfo);
						// The wait-icon value is passed as it came, and the return value is
						// dropped, so a failed remote open is not seen here.
						startPlayByVinfo(context, requestId, mShowWaitingIcon, "", mVid, videoUrl, listener, stat_info,
								new PlayInfo(vinfo).toString());
					}
				} else {
					// Reached on a null response or a response of another type. errCode is
					// reported, and the listener then receives "101;1403000.<errCode>" with the
					// play id; for example, errCode 7 gives "101;1403000.7".
					DownloadReporter.getInstance().report(
							DownloadProxy.getContext(),
							1,
							0,
							mVid,
							videoUrl,
							isEncrypt ? 1 : 0,
							System.currentTimeMillis() - startTime,
							0,
							errCode,
							0,
							0,
							2,
							getCurrentVersion()
							);
					// listener here is this method's argument, not the playListener field.
					if (listener != null) {
						String msg = String.format("%d;%d.%d", Integer.valueOf(101), Integer.valueOf(1403000), Integer.valueOf(errCode));
						listener.setStringObjectValue(requestId, msg, (Object) null);
					}
				}
			}

		};
		HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy", "[yhl_test]startPlay jce getvinfo start:" + "vid:" + mVid + ",format:"
				+ videoUrl + ",preVid:" + (headers == null ? "null" : headers.get("previd")));
		// stat_info and headers are dereferenced here without a null check, so this path needs
		// both. The first request and its retries in the callback pass play_sequence_id from
		// stat_info.
		requester.requestVinfo(param, headers.get("previd"), stat_info.get("play_sequence_id"), headers, callback);
		// Registers the callback under the id text so stopPlay can find it, ask the network
		// listener to cancel it, and remove it.
		VinfoRequester.putCallback(Integer.toString(nextPlayId), callback);
		return nextPlayId;

	}

	/**
	 * Returns upc when NetworkUtils reports any type other than 1, and "" for type 1; the log
	 * labels the first case as not wifi.
	 */
	private String getUpcIfNotWifi() {
		if (NetworkUtils.getNetworkType(DownloadProxy.getContext()) != 1) {
			HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy", "not wifi");
			return upc;
		} else {
			return "";
		}
	}

	@Override
	public int startPlayByVinfo(Context context, int playId, int mShowWaitingIcon, String httpHeader, String mVid, String videoUrl,
			PlayEngine listener, Map<String, String> stat_info, String vinfo) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return 0;
		}
		HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy", "startPlayByVinfo start:" + "vid:" + mVid + ",format:" + videoUrl
				+ ",playId" + playId);
		PlayEventCallback.PlayCallback ss = null;
		if (playListener != null) {
			// This callback differs from the one in startOnlineOrOfflinePlay only in setDataInfo
			// and setStringObjectValue, which fill in data from the vinfo cached for the id.
			ss = new PlayEventCallback.PlayCallback() {

				// Copied when the callback is created, as in startOnlineOrOfflinePlay, so a later
				// setPlayListener does not reach this callback.
				private PlayEngine	playListener	= PlayManager.this.playListener;

				@Override
				public void seekRange(long start, long end) throws RemoteException {
					playListener.seekRange(start, end);
				}

				@Override
				public void setDataInfo(int key, String type, String value) throws RemoteException {
					// An empty type means key is taken as a play id, and the listener receives the
					// vinfo cached under that id in place of type.
					if (TextUtils.isEmpty(type)) {
						playListener.setDataInfo(key, VinfoCache.getInstance().getVinfoById(key), new PlayDataInfo(value));
					} else {
						playListener.setDataInfo(key, type, new PlayDataInfo(value));
					}
				}

				@Override
				public void setStringObjectValue(int reason, String message, String extras) throws RemoteException {
					// When extras is empty, reason is treated as a play id. If the remote side has
					// an error code string for it, the listener receives that string with the
					// cached vinfo instead of message and extras.
					if (TextUtils.isEmpty(extras)) {
						// This makes a further remote call from inside the callback. It yields ""
						// on failure, which passes the event on as it came.
						String newReason = getPlayErrorCodeStr(reason);
						if (!TextUtils.isEmpty(newReason)) {
							playListener.setStringObjectValue(reason, newReason, VinfoCache.getInstance().getVinfoById(reason));
						} else {
							playListener.setStringObjectValue(reason, message, extras);
						}
					} else {
						playListener.setStringObjectValue(reason, message, extras);
					}

				}

				@Override
				public void setIntStringValue(int reason, int infoCode, String extra) throws RemoteException {
					playListener.setIntStringValue(reason, infoCode, extra);
				}

				@Override
				public long getDuration() throws RemoteException {
					return playListener.getDuration();
				}

				@Override
				public long getPosition() throws RemoteException {
					return playListener.getPosition();
				}

				@Override
				public int getState() throws RemoteException {
					return playListener.getState();
				}

				@Override
				public long getSize() throws RemoteException {
					return playListener.getSize();
				}

				@Override
				public void setPairValue(int timeout, int error) throws RemoteException {
					playListener.setPairValue(timeout, error);
				}

				@Override
				public void playAction(int flag) throws RemoteException {
					playListener.playAction(flag);
				}

				@Override
				public void selectIndex(int format) throws RemoteException {
					playListener.selectIndex(format);
				}

				@Override
				public void setState(int state) throws RemoteException {
					playListener.setState(state);
				}

				@Override
				public void setUrl(String name) throws RemoteException {
					playListener.setUrl(name);
				}

				@Override
				public void setPath(String name) throws RemoteException {
					playListener.setPath(name);
				}

				@Override
				public void setKeyValue(String type, String value) throws RemoteException {
					playListener.setKeyValue(type, value);
				}

				@Override
				public void setStringIntValue(String resolution, int value) throws RemoteException {
					playListener.setStringIntValue(resolution, value);
				}

				@Override
				public void invokeCommand(int type, List params) throws RemoteException {
					// Same one-to-three forwarding rule as in startOnlineOrOfflinePlay; an empty
					// list or a longer one is dropped.
					if (params.isEmpty()) {
						return;
					}
					if (params.size() == 1) {
						playListener.invokeCommand(type, params.get(0), null, null);
					} else if (params.size() == 2) {
						playListener.invokeCommand(type, params.get(0), params.get(1), null);
					} else if (params.size() == 3) {
						playListener.invokeCommand(type, params.get(0), params.get(1), params.get(2));
					}
				}

				@Override
				public void setStringValue(int type, String value) throws RemoteException {
					// Writes to DownloadProxyAidlHelper, not to the listener, so it works without
					// one.
					if (value == null) {
						return;
					}
					DownloadProxyAidlHelper.getInstance().putStringValue(type, value);
				}

				@Override
				public String getStringAt(int key) throws RemoteException {
					return playListener.getStringAt(key);
				}

			};
		}
		try {
			// Any Throwable from the remote call is printed and becomes the 0 below.
			return playManagerAidl.openUrl(playId, mShowWaitingIcon, httpHeader, mVid, videoUrl, ss, stat_info, vinfo);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getDlnaUrl(Context context, PlayEngine listener, int mShowWaitingIcon, String httpHeader, String mVid, String videoUrl,
			boolean isEncrypt, boolean isYoutubeLiveUrl, String vinfo, Map intent_action) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return 0;
		}
		try {
			return playManagerAidl.openFile(mShowWaitingIcon, httpHeader, mVid, videoUrl, isEncrypt, isYoutubeLiveUrl, vinfo, intent_action);
		} catch (Throwable e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public String startAdvPlay(String vinfo) throws RemoteException {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return null;
		}
		try {
			return playManagerAidl.getFileName(vinfo);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	@Override
	public void stopPlay(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return;
		}
		try {
			playManagerAidl.pauseTask(playId);
			VinfoCache.getInstance().removeById(playId);
			DownloadProxyAidlHelper.getInstance().removeValues(playId);
			// Looks up the callback registered by startPlayWithVinfo. If an id has no registered
			// callback, onCancelRequest still receives whatever getCallback returns.
			TVK_SDKMgr.NetworkResponseCallback callback = VinfoRequester.getCallback(Integer.toString(playId));
			// Cancelling needs the network listener. The callback is removed from the registry in
			// either case.
			if (DownloadProxy.getNetworkListener() != null) {
				List<TVK_SDKMgr.NetworkResponseCallback> canceledCallbacks = new ArrayList<TVK_SDKMgr.NetworkResponseCallback>();
				canceledCallbacks.add(callback);
				DownloadProxy.getNetworkListener().onCancelRequest(canceledCallbacks);
			}
			VinfoRequester.removeCallback(Integer.toString(playId));
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

	}

	@Override
	public void prepareMP4(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return;
		}
		try {
			playManagerAidl.resumeTask(playId);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public String buildPlayURLMP4(int playId, boolean audiowall) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return null;
		} else {
			try {
				return playManagerAidl.getPlayUrl(playId, audiowall);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	@Override
	public String[] buildPlayURLMP4Back(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return null;
		} else {
			try {
				return playManagerAidl.getSegmentUrls(playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	@Override
	public String buildCaptureImageURLMP4(int playId, boolean audiowall) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return null;
		} else {
			try {
				return playManagerAidl.getPlayerUrl(playId, audiowall);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	@Override
	public int getErrorCode(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return -1;
		} else {
			try {
				return playManagerAidl.getErrorCode(playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return -1;
			}

		}
	}

	@Override
	public boolean isLocalVideo(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return false;
		} else {
			try {
				return playManagerAidl.isPlaying(playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}

		}
	}

	@Override
	public boolean isPermitForceOnline(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return false;
		} else {
			try {
				return playManagerAidl.hasFile(playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}

		}
	}

	@Override
	public long getCurrentOffset(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return 0;
		} else {
			try {
				return DownloadProxyAidlHelper.getInstance().getLongValue(playManagerAidl, playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return 0;
			}

		}
	}

	@Override
	public long getTotalOffset(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return 0;
		} else {
			try {
				return playManagerAidl.getPosition(playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return 0;
			}

		}
	}

	@Override
	public void setAdvDownloadListener(final AdvDownloadListener listener) {
		advDownloadListener = listener;
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				IAdvDownloadListener.AdvCallback acb = new IAdvDownloadListener.AdvCallback() {
					@Override
					public void onAdvDownloaded() throws RemoteException {
						if (PlayManager.this.advDownloadListener == null) {
							return;
						}
						PlayManager.this.advDownloadListener.onAdvDownloaded();
					}
				};
				playManagerAidl.setAdvListener(acb);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void setPlayListener(final PlayEngine listener) {
		playListener = listener;
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL || listener is null");
		} else {
			try {
				PlayEventCallback.PlayCallback ss = new PlayEventCallback.PlayCallback() {
					@Override
					public void seekRange(long start, long end) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.seekRange(start, end);
					}

					@Override
					public void setDataInfo(int key, String type, String value) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setDataInfo(key, type, new PlayDataInfo(value));
					}

					@Override
					public void setStringObjectValue(int reason, String message, String extras) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setStringObjectValue(reason, message, extras);
					}

					@Override
					public void setIntStringValue(int reason, int infoCode, String extra) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setIntStringValue(reason, infoCode, extra);
					}

					@Override
					public long getDuration() throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return 0;
						}
						return PlayManager.this.playListener.getDuration();
					}

					@Override
					public long getPosition() throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return 0;
						}
						return PlayManager.this.playListener.getPosition();
					}

					@Override
					public int getState() throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return 0;
						}
						return PlayManager.this.playListener.getState();
					}

					@Override
					public long getSize() throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return 0;
						}
						return PlayManager.this.playListener.getSize();
					}

					@Override
					public void setPairValue(int timeout, int error) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setPairValue(timeout, error);
					}

					@Override
					public void playAction(int flag) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.playAction(flag);
					}

					@Override
					public void selectIndex(int format) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.selectIndex(format);
					}

					@Override
					public void setState(int state) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setState(state);
					}

					@Override
					public void setUrl(String name) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setUrl(name);
					}

					@Override
					public void setPath(String name) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setPath(name);
					}

					@Override
					public void setKeyValue(String type, String value) throws RemoteException {

						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setKeyValue(type, value);

					}

					@Override
					public void setStringIntValue(String resolution, int value) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}
						PlayManager.this.playListener.setStringIntValue(resolution, value);
					}

					@Override
					public void invokeCommand(int type, List params) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return;
						}

						if (params.isEmpty()) {
							return;
						}
						if (params.size() == 1) {
							PlayManager.this.playListener.invokeCommand(type, params.get(0), null, null);
						} else if (params.size() == 2) {
							PlayManager.this.playListener.invokeCommand(type, params.get(0), params.get(1), null);
						} else if (params.size() == 3) {
							PlayManager.this.playListener.invokeCommand(type, params.get(0), params.get(1), params.get(2));
						}

					}

					// Needs no listener check, because it writes only to DownloadProxyAidlHelper.
					@Override
					public void setStringValue(int type, String value) throws RemoteException {
						if (value == null) {
							return;
						}
						DownloadProxyAidlHelper.getInstance().putStringValue(type, value);
					}

					@Override
					public String getStringAt(int key) throws RemoteException {
						if (PlayManager.this.playListener == null) {
							return null;
						}
						return PlayManager.this.playListener.getStringAt(key);
					}
				};
				playManagerAidl.setListener(ss);

			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void setPrepareListener(final PrepareListener listener) {
		prepareListener = listener;
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return;
		}
		if (listener == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "prepareListener is null");
		}
		try {
			IPrepareListener.PrepareCallback cb = new IPrepareListener.PrepareCallback() {

				@Override
				public void onPrepared(int pos) throws RemoteException {
					if (PlayManager.this.prepareListener == null) {
						return;
					}
					PlayManager.this.prepareListener.onPrepared(pos);
				}

				@Override
				public void onPrepareEnd(int pos) throws RemoteException {
					if (PlayManager.this.prepareListener == null) {
						return;
					}
					PlayManager.this.prepareListener.onPrepared(pos);
				}

			};
			playManagerAidl.setPrepareListener(cb);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public TimecostReport getTimecostReport(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return null;
		} else {
			try {
				final ITimecostReport timeCostReport = playManagerAidl.getPlayerSession(playId);
				if (timeCostReport == null) {
					HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "getTimeCostReport is null");
					return null;
				}
				// The weak reference is read once, when the wrapper is created, into a plain
				// field. The wrapper therefore holds the remote object strongly for as long as it
				// lives.
				final WeakReference<ITimecostReport> ref = new WeakReference<ITimecostReport>(timeCostReport);
				TimecostReport ret = new TimecostReport() {

					ITimecostReport	report	= ref.get();

					@Override
					public int getStartCost() {
						try {
							if (report == null) {
								return 0;
							}
							return report.getStartCost();
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getEndCost() {
						try {
							if (report == null) {
								return 0;
							}
							return report.getEndCost();
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getTotalCost() {
						try {
							if (report == null) {
								return 0;
							}
							return report.getTotalCost();
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getRetryCount() {
						try {
							if (report == null) {
								return 0;
							}
							return report.getRetryCount();
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getStartCostFor(int id) {
						try {
							if (report == null) {
								return 0;
							}
							return report.getStartCostFor(id);
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getEndCostFor(int id) {
						try {
							if (report == null) {
								return 0;
							}
							return report.getEndCostFor(id);
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getTotalCostFor(int id) {
						try {
							if (report == null) {
								return 0;
							}
							return report.getTotalCostFor(id);
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getRetryCountFor(int id) {
						try {
							if (report == null) {
								return 0;
							}
							return report.getRetryCountFor(id);
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public int getCostOf(int id) {
						try {
							if (report == null) {
								return 0;
							}
							return report.getCostOf(id);
						} catch (Throwable e) {
							e.printStackTrace();
							return 0;
						}
					}

					@Override
					public String getReportId() {
						try {
							if (report == null) {
								return null;
							}
							return report.getReportId();
						} catch (Throwable e) {
							e.printStackTrace();
							return null;
						}
					}

					@Override
					public String getReportKey() {
						try {
							if (report == null) {
								return null;
							}
							return report.getReportKey();
						} catch (Throwable e) {
							e.printStackTrace();
							return null;
						}
					}
				};
				return ret;
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	@Override
	public synchronized void setCookie(String cookie) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				this.cookie = cookie;
				playManagerAidl.removeTask(cookie);
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}

		}
	}

	@Override
	public void setOpenApi(String cGuid, String vip, String ckeyVer, String val) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.reportEvent(cGuid, vip, ckeyVer, val);
			} catch (Throwable e) {
				e.printStackTrace();
				return;
			}

		}
	}

	@Override
	public int setNextVid(Context context, String mVid, String newUrl, boolean isEncrypt, boolean isYoutubeLiveUrl, boolean isPlaying,
			long startTime, long duration, Map<String, String> headers) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				if (!ServerConfig.getInstance().isAvailable() || isOfflineRecord(mVid, newUrl) || isCanDonwloadAndPlay(mVid, newUrl)) {
					return playManagerAidl.addStream(mVid, newUrl, isEncrypt, isYoutubeLiveUrl, isPlaying, startTime, duration, headers);
				} else {
					return setNextVidWithVinfo(context, mVid, newUrl, isEncrypt, isYoutubeLiveUrl, isPlaying, startTime, duration, headers);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int setNextVidByVinfo(Context context, int playId, String mVid, String newUrl, boolean isEncrypt, boolean isYoutubeLiveUrl,
			boolean isPlaying, long startTime, long duration, Map<String, String> headers, String vinfo) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				HttpProxyLog.log(null, 30, 4, "PlayManager", "PlayManager setNextVid:" + mVid + "," + newUrl);
				return playManagerAidl.openStream(playId, mVid, newUrl, isEncrypt, isYoutubeLiveUrl, isPlaying, startTime, duration, headers,
						vinfo);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	private synchronized int setNextVidWithVinfo(Context context, String mVid, String newUrl, boolean isEncrypt, boolean isYoutubeLiveUrl,
			boolean isPlaying, long startTime, long duration, Map<String, String> headers) {
		HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy", "[yhl_test]startPlay start:" + "vid:" + mVid + ",format:" + newUrl);
		final Map jceRequest = new HashMap();
		jceRequest.put("upc", getUpcIfNotWifi());
		jceRequest.put("vid", mVid);
		jceRequest.put("format", newUrl);
		jceRequest.put("ischarge", Boolean.toString(isEncrypt));
		jceRequest.put("dltype", Integer.toString(0));
		jceRequest.put("cookie", cookie);
		if (headers != null && headers.containsKey("hevclv")) {
			jceRequest.put("hevclv", headers.get("hevclv"));
		}
		nextPlayId++;
		if (TextUtils.isEmpty(mVid) == false) {
			TVK_GetInfoResponse vinfo = VinfoCache.getInstance().getVinfo(jceRequest.toString());
			// Any cached entry is reused here, with no check of its error field or of encryption,
			// format or upc.
			if (vinfo != null) {
				VinfoCache.getInstance().putVinfoById(nextPlayId, vinfo);
				return setNextVidByVinfo(context, nextPlayId, mVid, newUrl, isEncrypt, isYoutubeLiveUrl, isPlaying, startTime, duration,
						headers, new PlayInfo(vinfo).toString());
			}
		}
		String cKey = DeviceInfoManager.getInstance().getDeviceId();
		String cGuid = DeviceInfoManager.getInstance().getDeviceModel();

		final RequestParams param = new RequestParams.Builder(mVid).setUserAgent(newUrl).setOffset(0).setLength(isEncrypt ? 1 : 0)
				.setRetryCount(1).setBitrate(8).setCacheKey(cKey).setVideoId(cGuid).setToken(PlayerConfigManager.getInstance().getToken())
				.setHeaders(headers).setReferer(getUpcIfNotWifi()).build();
		final VinfoRequester requester = new VinfoRequester();
		TVK_SDKMgr.NetworkResponseCallback callback = new TVK_SDKMgr.NetworkResponseCallback() {

			// Same retry budget as in startPlayWithVinfo: three 85/-3 retries, then the fourth
			// typed response is used.
			private int		retryLeft	= 3;
			private int		requestId	= nextPlayId;
			private long	requestTime	= System.currentTimeMillis();

			@Override
			public void onResponse(int errCode, Object response) {
				HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy",
						"[yhl_test]startPlay jce getvinfo response:errcode:" + errCode + ",response:"
								+ (response instanceof TVK_GetInfoResponse ? new PlayInfo((TVK_GetInfoResponse) response).toString() : String.valueOf(response)));
				// A null response or one of another type falls through with no action, so the
				// reserved id is never opened in that case.
				if (response != null && response instanceof TVK_GetInfoResponse) {
					retryLeft--;
					TVK_GetInfoResponse vinfo = (TVK_GetInfoResponse) response;
					// error 85/-3: keep the returned values and request again, at most three times
					if (vinfo.b.a == 85 && vinfo.b.b == -3 && retryLeft >= 0) {
						VinfoTiming.curTime = vinfo.b.d;
						VinfoTiming.rand = vinfo.b.e;
						VinfoTiming.receivedAt = SystemClock.elapsedRealtime();
						requester.requestVinfo(param, headers.get("previd"), headers.get("flowId"), headers, this);
					} else {
						DownloadReporter.getInstance().report(
								DownloadProxy.getContext(),
								1,
								0,
								mVid,
								newUrl,
								isEncrypt ? 1 : 0,
								System.currentTimeMillis() - requestTime,
								2,
								0,
								vinfo.b.a,
								vinfo.b.b,
								2,
								getCurrentVersion()
								);
						// Caches the response under the request key and the id, then opens it and
						// ignores the result.
						VinfoCache.getInstance().putVinfo(jceRequest.toString(), vinfo);
						VinfoCache.getInstance().putVinfoById(requestId, vinfo);
						setNextVidByVinfo(context, requestId, mVid, newUrl, isEncrypt, isYoutubeLiveUrl, isPlaying, startTime, duration,
								headers, new PlayInfo(vinfo).toString());
					}
				}
			}
		};
		HttpProxyLog.log("PlayManager.java", 0, 4, "downloadProxy", "[yhl_test]startPlay jce getvinfo start:" + "vid:" + mVid + ",format:"
				+ newUrl + ",preVid:" + (headers == null ? "null" : headers.get("previd")));
		requester.requestVinfo(param, headers.get("previd"), headers.get("flowId"), headers, callback);
		return nextPlayId;
	}

	@Override
	public int setErrorCode(int record, int errcode) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getProgress(record, errcode);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int startLivePlay(String id, String vod_type, String token, int errcode, String vinfo) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.addTask(id, vod_type, token, errcode, vinfo);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public void stopLivePlay(int id) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.seekTo(id);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int setLiveLibraryPath(String library) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getFileSize(library);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public void setMaxUseMemory(int connectTimeout) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setBitrate(connectTimeout);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getCurrentPlayURL() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getVersion();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getCurrentPlayCDNURL(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return DownloadProxyAidlHelper.getInstance().getStringValue(playManagerAidl, playId);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void pauseDownloadOn3G() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.pauseAll();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resumeDownloadOn3G() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.resumeAll();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int StartPlayByUrl(int playId, int id, int type, String url, String key, int code, boolean encrypt, String vod_type, int token,
			int bufferSize, String extra) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.startDownloadTask(playId, id, type, url, key, code, encrypt, vod_type, token, bufferSize, extra);

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int setNextVidByUrl(int id, int type, String url, String key, int code, boolean encrypt, String vod_type, String sdk_ver) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.startLocalTask(id, type, url, key, code, encrypt, vod_type, sdk_ver);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public int GetDownloadSpeed(int playId, int timeout) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getRetryCount(playId, timeout);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public void deinit() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.clearCache();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void clearChargeVideoInfo() {
	}

	@Override
	public void setUserData(Map<String, Object> configs) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setConfig(configs);
				if (configs != null && configs.size() != 0) {
					try {
						for (Map.Entry<String, Object> entry : configs.entrySet()) {
							if (entry != null) {
								try {
									if (entry.getValue() != null) {
										PlayerConfigManager.getInstance().setConfig(entry.getKey(), entry.getValue());
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}

							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setIsVip(boolean isVip) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setMuted(isVip);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setServerConfig(String cfg) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.deleteFile(cfg);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getDWType() {
		return 0;
	}

	@Override
	public void setRemainTime(int fullDuration, int currentDuration) {

	}

	@Override
	public int getCkeyVer() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getDownloadCount();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public String getCurrentVersion() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getCurrentFile();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void pushEvent(int isP2P) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setVolume(isP2P);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void appToBack() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.stopAll();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void appToFront() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.releaseAll();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isExistP2P() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.isReady();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean isOfflineRecord(String mVid, String newUrl) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.checkFile(mVid, newUrl);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public int getRecordDuration(String mVid, String newUrl) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.compareVersion(mVid, newUrl);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public void setUpc(String upc) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				this.upc = upc;
				playManagerAidl.deleteCache(upc);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setModuleUpdateP2PVersion(String version) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setFilePath(version);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setPlayingState(int playId, int playingState) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setRange(playId, playingState);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setUpdateModleServerConfig(String config) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.setCookie(config);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getPlayInfo(int playId, String key) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return "";
		} else {
			try {
				return playManagerAidl.getPlayInfo(playId, key);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	@Override
	public String getPlayErrorCodeStr(int playId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return "";
		} else {
			try {
				return playManagerAidl.getLocalPath(playId);
			} catch (Throwable e) {
				e.printStackTrace();
				return "";
			}

		}
	}

	@Override
	public int getAppCurrentSpeed() {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getBitrate();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public long getCurrentDuration(int playId) {
		// empty impl
		return 0;
	}

	@Override
	public int getPlayPropertyInfo(int playId, int keyId) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.getBufferSize(playId, keyId);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public void setPlayInfo(int playId, String key, String vale) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				playManagerAidl.updateTask(playId, key, vale);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isCanDonwloadAndPlay(String mVid, String newUrl) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
		} else {
			try {
				return playManagerAidl.isSameFile(mVid, newUrl);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void stopAllPlay() {

	}

	@Override
	public String getSubTitlePath(int playId, String newUrl) {
		if (playManagerAidl == null) {
			HttpProxyLog.log("PlayManager.java", 0, 6, "downloadProxy", "mPlayManagerAIDL is null");
			return "";
		} else {
			try {
				return playManagerAidl.getTaskInfo(playId, newUrl);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}
