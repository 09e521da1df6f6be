/*
 * Runs an Android bound service that hands a PlayManager binder to client processes and relays
 * each remote call to an in-process IPlayManager obtained from FactoryManager. onBind creates one
 * PlayBinder and returns that same instance on every later bind. Each binder method first runs
 * ensurePlayManager and then forwards its arguments to one manager method. Client callbacks are
 * wrapped in local adapters that catch and print every failure, so an error in a client never
 * reaches the engine. The service records the pid of the app's main process on bind and rebind,
 * and on unbind it stops all playback if that process is gone or its pid has changed.
 */
package com.tencent.httpproxy.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.aidl.IAdvDownloadListener;
import com.tencent.httpproxy.aidl.IPrepareListener;
import com.tencent.httpproxy.aidl.ITimecostReport;
import com.tencent.httpproxy.aidl.PlayEventCallback;
import com.tencent.httpproxy.aidl.PlayManager;
import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.httpproxy.apiinner.PlayDataInfo;
import com.tencent.httpproxy.apiinner.PlayEngine;
import com.tencent.httpproxy.apiinner.PrepareListener;
import com.tencent.httpproxy.apiinner.TimecostReport;
import com.tencent.moduleupdate.ModuleUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayService extends Service {

	/**
	 * Created lazily in onBind and shared by every client that binds. onRebind also uses it to
	 * read the version string, so it must exist before that runs.
	 */
	private PlayManager.Stub binder = null;
	/**
	 * Pid last seen for the process named like the package. It stays -1 until the first sighting,
	 * and that first sighting counts as the process existing rather than as a restart.
	 */
	private int lastPid = -1;

	@Override
	public IBinder onBind(Intent intent) {
		// Creating the binder only once means every bind shares the same PlayBinder and therefore
		// the same cached playManager.
		if (binder == null) {
			binder = new PlayBinder();
		}
		// The result is ignored here. The call is made so that lastPid is recorded, which lets a
		// later onUnbind detect a changed pid.
		isAppMainProcessExist();
		return binder;
	}

	/**
	 * Every method follows the same pattern: call ensurePlayManager, then forward to one
	 * IPlayManager method. The target often has a different name from the stub method, for example
	 * play goes to setPlayCapacity and pauseTask goes to stopPlay. Follow the target call, not the
	 * stub name, when changing behaviour.
	 */
	public class PlayBinder extends PlayManager.Stub {
		/**
		 * Stays null until the first binder call. After that it caches the manager returned by
		 * FactoryManager for as long as this binder lives.
		 */
		private IPlayManager playManager = null;

		/**
		 * Only the first call, while playManager is null, fetches the manager and checks the
		 * shared context. Later calls return at once. A context that is already set in
		 * DownloadProxy is kept, and the application context is used only when none exists.
		 */
		private void ensurePlayManager() {
			if (playManager == null) {
				playManager = FactoryManager.getPlayManagerService();
				if (DownloadProxy.getContext() == null) {
					DownloadProxy.setContext(getApplicationContext());
				}
			}
		}

		@Override
		public void play(int taskid) throws RemoteException {
			ensurePlayManager();
			// The task id is passed unchanged to setPlayCapacity.
			playManager.setPlayCapacity(taskid);
		}

		@Override
		public int openUrlWithHeaders(int timeoutSec, String url,
				String userdata, String xgsver, boolean needPay,
				boolean isDownloadOnly, int flag,
				final PlayEventCallback callback, Map vars,
				Map headers) throws RemoteException {
			// This runs outside the try below, so a failure while fetching the manager is not
			// converted into the plain RemoteException that the later catch produces.
			ensurePlayManager();
			try {
				// A null callback leaves engine null, and the manager then receives no event sink
				// for this task.
				PlayEngine engine = null;
				if (callback != null) {
					// The adapter turns engine events into calls on the remote callback. Each
					// method catches any Throwable, including a RemoteException from a client that
					// has died, prints it and carries on.
					engine = new PlayEngine() {
						@Override
						public void seekRange(long start, long end) {
							try {
								callback.seekRange(start, end);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setDataInfo(int type, Object key,
								PlayDataInfo info) {
							try {
								// The key is cast to String and info is dereferenced inside the
								// try. A non-String key or a null info therefore ends in the catch
								// and sends nothing to the client.
								callback.setDataInfo(type, (String) key, info.getData());
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setStringObjectValue(int type, String key,
								Object value) {
							try {
								// The value must be a String or null. Any other type fails the
								// cast, and the event is dropped inside the catch.
								callback.setStringObjectValue(type, key, (String) value);
							} catch (Throwable e) {
								e.printStackTrace();
							}

						}

						@Override
						public long getDuration() {
							try {
								return callback.getDuration();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// If the client call fails, the engine receives 0 as the duration. The
							// other numeric getters below fall back to 0 in the same way.
							return 0;
						}

						@Override
						public long getPosition() {
							try {
								return callback.getPosition();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public int getState() {
							try {
								return callback.getState();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public long getSize() {
							try {
								return callback.getSize();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public void setPairValue(int first, int second) {
							try {
								callback.setPairValue(first, second);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void playAction(int action) {
							try {
								callback.playAction(action);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void selectIndex(int index) {
							try {
								callback.selectIndex(index);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setIntStringValue(int type, int value,
								String text) {
							try {
								callback.setIntStringValue(type, value, text);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setState(int state) {
							try {
								callback.setState(state);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setUrl(String url) {
							try {
								callback.setUrl(url);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setPath(String path) {
							try {
								callback.setPath(path);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setKeyValue(String key, String value) {
							try {
								callback.setKeyValue(key, value);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setStringIntValue(String key, int value) {
							try {
								callback.setStringIntValue(key, value);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public Object invokeCommand(int command, Object first,
								Object second, Object third) {
							try {
								// The three arguments are packed in order into a list of size 3,
								// with null entries kept. For example (7, "a", null, 5) sends
								// command 7 with the list ["a", null, 5].
								List<Object> list = new ArrayList<Object>();
								list.add(first);
								list.add(second);
								list.add(third);
								callback.invokeCommand(command, list);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// The engine always receives null, whatever the callback did, because
							// invokeCommand discards the client's result.
							return null;
						}

						@Override
						public void setStringValue(int type, String value) {
							// A null string is dropped before it reaches the client, so no call is
							// made in that case.
							if (value == null) {
								return;
							}
							try {
								callback.setStringValue(type, value);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public String getStringAt(int index) {
							try {
								return callback.getStringAt(index);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							// If the client call fails, the engine receives an empty string rather
							// than null.
							return "";
						}
					};
				}
				// The first argument is always null. The engine, which may itself be null, is
				// passed along with vars and headers unchanged.
				return playManager.startOnlineOrOfflinePlay(null, timeoutSec,
						url, userdata, xgsver, needPay, isDownloadOnly, flag,
						engine, vars, headers);
			} catch (Throwable e) {
				// Any failure here is printed locally and then rethrown as a RemoteException with
				// no message, so the client learns only that the call failed.
				e.printStackTrace();
				throw new RemoteException();
			}
		}

		@Override
		public int openUrl(int timeoutSec, int isReCreadte, String url,
				String userdata, String xgsver, final PlayEventCallback callback,
				Map headers, String gVKey) throws RemoteException {
			// This method builds the same adapter and follows the same null-callback rule as
			// openUrlWithHeaders. The difference is that it starts playback through
			// startPlayByVinfo, which takes isReCreadte and gVKey.
			ensurePlayManager();
			try {
				PlayEngine engine = null;
				if (callback != null) {
					engine = new PlayEngine() {
						@Override
						public void seekRange(long start, long end) {
							try {
								callback.seekRange(start, end);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setDataInfo(int type, Object key,
								PlayDataInfo info) {
							try {
								callback.setDataInfo(type, (String) key, info.getData());
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setStringObjectValue(int type, String key,
								Object value) {
							try {
								callback.setStringObjectValue(type, key, (String) value);
							} catch (Throwable e) {
								e.printStackTrace();
							}

						}

						@Override
						public long getDuration() {
							try {
								return callback.getDuration();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public long getPosition() {
							try {
								return callback.getPosition();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public int getState() {
							try {
								return callback.getState();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public long getSize() {
							try {
								return callback.getSize();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						public void setPairValue(int first, int second) {
							try {
								callback.setPairValue(first, second);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void playAction(int action) {
							try {
								callback.playAction(action);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void selectIndex(int index) {
							try {
								callback.selectIndex(index);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setIntStringValue(int type, int value,
								String text) {
							try {
								callback.setIntStringValue(type, value, text);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setState(int state) {
							try {
								callback.setState(state);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setUrl(String url) {
							try {
								callback.setUrl(url);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setPath(String path) {
							try {
								callback.setPath(path);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setKeyValue(String key, String value) {
							try {
								callback.setKeyValue(key, value);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public void setStringIntValue(String key, int value) {
							try {
								callback.setStringIntValue(key, value);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public Object invokeCommand(int command, Object first,
								Object second, Object third) {
							try {
								List<Object> list = new ArrayList<Object>();
								list.add(first);
								list.add(second);
								list.add(third);
								callback.invokeCommand(command, list);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						public void setStringValue(int type, String value) {
							if (value == null) {
								return;
							}
							try {
								callback.setStringValue(type, value);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}

						@Override
						public String getStringAt(int index) {
							try {
								return callback.getStringAt(index);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return "";
						}
					};
				}
				// As in openUrlWithHeaders, the leading argument is null. Failures in this call
				// are turned into a bare RemoteException below.
				return playManager.startPlayByVinfo(null, timeoutSec,
						isReCreadte, url, userdata, xgsver, engine, headers,
						gVKey);
			} catch (Throwable e) {
				e.printStackTrace();
				throw new RemoteException();
			}
		}

		@Override
		public int openFile(int timeoutSec, String url, String userdata,
				String xgsver, boolean needPay, boolean h265, String vars,
				Map headers) throws RemoteException {
			// No try block is used here, so an exception thrown by getDlnaUrl reaches the binder
			// unchanged instead of being wrapped.
			ensurePlayManager();
			// The context is read after ensurePlayManager runs. On the first binder call, it is
			// therefore the application context if none had been set before.
			Context context = DownloadProxy.getContext();
			return playManager.getDlnaUrl(context, null,timeoutSec, url,
					userdata, xgsver, needPay, h265, vars, headers);
		}

		@Override
		public String getFileName(String value) throws RemoteException {
			ensurePlayManager();
			try {
				// The string is forwarded to startAdvPlay. Any failure becomes a plain
				// RemoteException, as in the open methods.
				return playManager.startAdvPlay(value);
			} catch (Throwable e) {
				e.printStackTrace();
				throw new RemoteException();
			}
		}

		@Override
		public void pauseTask(int taskid) throws RemoteException {
			ensurePlayManager();
			playManager.stopPlay(taskid);
		}

		@Override
		public void resumeTask(int taskid) throws RemoteException {
			ensurePlayManager();
			// The task id is passed to prepareMP4.
			playManager.prepareMP4(taskid);
		}

		@Override
		public String getPlayUrl(int taskid, boolean h265) throws RemoteException {
			ensurePlayManager();
			// The play URL comes from buildPlayURLMP4, and h265 is passed through unchanged.
			return playManager.buildPlayURLMP4(taskid, h265);
		}

		@Override
		public String[] getSegmentUrls(int taskid) throws RemoteException {
			ensurePlayManager();
			return playManager.buildPlayURLMP4Back(taskid);
		}

		@Override
		public String getPlayerUrl(int taskid, boolean h265) throws RemoteException {
			ensurePlayManager();
			// The URL comes from buildCaptureImageURLMP4, not from a play URL builder.
			return playManager.buildCaptureImageURLMP4(taskid, h265);
		}

		@Override
		public int getErrorCode(int taskid) throws RemoteException {
			// When FactoryManager reports that the service mode is off, the method returns -1 at
			// once. It never touches or creates the manager in that case.
			if (!FactoryManager.getIsUseService()) {
				return -1;
			}
			ensurePlayManager();
			return playManager.getErrorCode(taskid);
		}

		@Override
		public boolean isPlaying(int taskid) throws RemoteException {
			ensurePlayManager();
			// The result is whatever isLocalVideo reports for this task.
			return playManager.isLocalVideo(taskid);
		}

		@Override
		public long getDuration(int taskid) throws RemoteException {
			ensurePlayManager();
			// The value returned as duration is the manager's getCurrentOffset. getPosition below
			// returns getTotalOffset.
			return playManager.getCurrentOffset(taskid);
		}

		@Override
		public long getPosition(int taskid) throws RemoteException {
			ensurePlayManager();
			return playManager.getTotalOffset(taskid);
		}

		@Override
		public void setAdvListener(final IAdvDownloadListener listener)
				throws RemoteException {
			ensurePlayManager();
			// A new adapter is built on each call and handed to the manager. A null listener fails
			// inside the try when onAdvDownloaded fires, and that failure is only printed.
			com.tencent.httpproxy.apiinner.AdvDownloadListener advLis = new com.tencent.httpproxy.apiinner.AdvDownloadListener() {
				@Override
				public void onAdvDownloaded() {
					try {
						listener.onAdvDownloaded();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};
			playManager.setAdvDownloadListener(advLis);
		}

		@Override
		public void setListener(final PlayEventCallback listener)
				throws RemoteException {
			ensurePlayManager();
			// Unlike the open methods, this builds the adapter even when the listener is null.
			// Every relay then fails inside its try, so getters return 0 or an empty string and
			// setters do nothing.
			PlayEngine engine = new PlayEngine() {
				@Override
				public void seekRange(long start, long end) {
					try {
						listener.seekRange(start, end);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setDataInfo(int type, Object key,
						PlayDataInfo info) {
					try {
						listener.setDataInfo(type, (String) key, info.getData());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setStringObjectValue(int type, String key,
						Object value) {
					try {
						listener.setStringObjectValue(type, key, (String) value);
					} catch (Throwable e) {
						e.printStackTrace();
					}

				}

				@Override
				public long getDuration() {
					try {
						return listener.getDuration();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}

				@Override
				public long getPosition() {
					try {
						return listener.getPosition();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}

				@Override
				public int getState() {
					try {
						return listener.getState();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}

				@Override
				public long getSize() {
					try {
						return listener.getSize();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return 0;
				}

				@Override
				public void setPairValue(int first, int second) {
					try {
						listener.setPairValue(first, second);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void playAction(int action) {
					try {
						listener.playAction(action);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void selectIndex(int index) {
					try {
						listener.selectIndex(index);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setIntStringValue(int type, int value, String text) {
					try {
						listener.setIntStringValue(type, value, text);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setState(int state) {
					try {
						listener.setState(state);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setUrl(String url) {
					try {
						listener.setUrl(url);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setPath(String path) {
					try {
						listener.setPath(path);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setKeyValue(String key, String value) {
					try {
						listener.setKeyValue(key, value);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public void setStringIntValue(String key, int value) {
					try {
						listener.setStringIntValue(key, value);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public Object invokeCommand(int command, Object first, Object second,
						Object third) {
					try {
						List<Object> list = new ArrayList<Object>();
						list.add(first);
						list.add(second);
						list.add(third);
						listener.invokeCommand(command, list);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				public void setStringValue(int type, String value) {
					if (value == null) {
						return;
					}
					try {
						listener.setStringValue(type, value);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				@Override
				public String getStringAt(int index) {
					try {
						return listener.getStringAt(index);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					return "";
				}
			};
			// The listener is installed manager-wide, not tied to a task id.
			playManager.setPlayListener(engine);
		}

		@Override
		public void setPrepareListener(final IPrepareListener listener) throws RemoteException {
			ensurePlayManager();
			// Each onPrepared from the manager is relayed with its task id. Failures, including
			// those from a null listener, are only printed.
			PrepareListener prepare = new PrepareListener() {
				@Override
				public void onPrepared(int taskid) {
					try {
						listener.onPrepared(taskid);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};
			playManager.setPrepareListener(prepare);
		}

		@Override
		public ITimecostReport getPlayerSession(final int taskid)
				throws RemoteException {
			ensurePlayManager();
			// The report is captured once, and the stub below reads it live on every remote call.
			// It therefore reflects later changes the manager makes to that same object.
			final TimecostReport report = playManager.getTimecostReport(taskid);
			if (report == null) {
				// When the manager has no report for this task, the client receives null instead
				// of a stub.
				return null;
			}

			// A new stub is built on each call. Its methods have no try blocks, so an exception
			// thrown by the report propagates through the binder.
			return new ITimecostReport.Stub() {

				@Override
				public int getStartCost() throws RemoteException {
					return report.getStartCost();
				}

				@Override
				public int getEndCost() throws RemoteException {
					return report.getEndCost();
				}

				@Override
				public int getTotalCost() throws RemoteException {
					return report.getTotalCost();
				}

				@Override
				public int getRetryCount() throws RemoteException {
					return report.getRetryCount();
				}

				@Override
				public int getStartCostFor(int dwTime) throws RemoteException {
					return report.getStartCostFor(dwTime);
				}

				@Override
				public int getEndCostFor(int dwTime) throws RemoteException {
					return report.getEndCostFor(dwTime);
				}

				@Override
				public int getTotalCostFor(int dwTime) throws RemoteException {
					return report.getTotalCostFor(dwTime);
				}

				@Override
				public int getRetryCountFor(int dwTime) throws RemoteException {
					return report.getRetryCountFor(dwTime);
				}

				@Override
				public int getCostOf(int index) throws RemoteException {
					return report.getCostOf(index);
				}
				
				@Override
				public String getReportId() throws RemoteException {
					return report.getReportId();
				}

				@Override
				public String getReportKey() throws RemoteException {
					return report.getReportKey();
				}				
			};
		}

		@Override
		public void removeTask(String value) throws RemoteException {
			ensurePlayManager();
			// The string is forwarded to setCookie.
			playManager.setCookie(value);
		}

		@Override
		public void reportEvent(String pValue, String fValue, String eValue, String cnt) throws RemoteException {
			ensurePlayManager();
			// All four strings are passed in order to setOpenApi.
			playManager.setOpenApi(pValue, fValue, eValue, cnt);
		}

		@Override
		public int getTaskCount() throws RemoteException {
			ensurePlayManager();
			// The count returned is the manager's getDWType.
			return playManager.getDWType();
		}

		@Override
		public int addStream(String streamInfo, String appKey,
				boolean supportMutiBitrate, boolean needPay, boolean backForm,
				long time, long accurateTime, Map headers) throws RemoteException {
			ensurePlayManager();
			// Uses the shared DownloadProxy context, as openFile does. All stream arguments go to
			// setNextVid unchanged.
			Context context = DownloadProxy.getContext();
			return playManager.setNextVid(context, streamInfo, appKey,
					supportMutiBitrate, needPay, backForm, time, accurateTime, headers);
		}
		
		 @Override
		public int openStream(int optType, String streamInfo, String appKey,
				boolean supportMutiBitrate, boolean needPay, boolean backForm,
				long time, long accurateTime, Map headers, String gVKey) throws RemoteException {
			ensurePlayManager();
			Context context = DownloadProxy.getContext();
			// Same as addStream, except that optType and gVKey are added and the call goes to
			// setNextVidByVinfo.
			return playManager.setNextVidByVinfo(context, optType, streamInfo, appKey,
					supportMutiBitrate, needPay, backForm, time, accurateTime, headers, gVKey);
		}

		@Override
		public int getProgress(int taskid, int errorCode) throws RemoteException {
			ensurePlayManager();
			// The error code is written through setErrorCode, and that method's return value is
			// passed back to the client.
			return playManager.setErrorCode(taskid, errorCode);
		}

		@Override
		public int addTask(String url, String fileName, String appKey, int n,
				String extraInfo) throws RemoteException {
			ensurePlayManager();
			// All five arguments are passed in order to startLivePlay.
			return playManager.startLivePlay(url, fileName, appKey, n, extraInfo);
		}

		@Override
		public void seekTo(int taskid) throws RemoteException {
			ensurePlayManager();
			// The task id is passed to stopLivePlay.
			playManager.stopLivePlay(taskid);
		}

		@Override
		public int getFileSize(String path) throws RemoteException {
			ensurePlayManager();
			// The path is forwarded to setLiveLibraryPath, and its int result is returned to the
			// client.
			return playManager.setLiveLibraryPath(path);
		}

		@Override
		public void setBitrate(int value) throws RemoteException {
			ensurePlayManager();
			// The value is passed to setMaxUseMemory.
			playManager.setMaxUseMemory(value);
		}

		@Override
		public String getVersion() throws RemoteException {
			ensurePlayManager();
			return playManager.getCurrentPlayURL();
		}

		@Override
		public String getHeader(int taskid) throws RemoteException {
			ensurePlayManager();
			return playManager.getCurrentPlayCDNURL(taskid);
		}

		@Override
		public void pauseAll() throws RemoteException {
			ensurePlayManager();
			// The call is forwarded to pauseDownloadOn3G. resumeAll below forwards to
			// resumeDownloadOn3G.
			playManager.pauseDownloadOn3G();
		}

		@Override
		public void resumeAll() throws RemoteException {
			ensurePlayManager();
			playManager.resumeDownloadOn3G();
		}

		@Override
		public int startDownloadTask(int type, int flag, int option, String url,
				String key, int index, boolean enabled, String extra, int start,
				int end, String appInfo) throws RemoteException {
			ensurePlayManager();
			// All eleven arguments are passed in order to StartPlayByUrl, and the returned int is
			// sent back to the client.
			return playManager.StartPlayByUrl(type, flag, option, url, key,
					index, enabled, extra, start, end, appInfo);
		}

		@Override
		public int startLocalTask(int type, int flag, String url,
				String key, int index, boolean enabled, String extra, String appInfo)
				throws RemoteException {
			ensurePlayManager();
			// The same argument order is used with setNextVidByUrl, but without the option, start
			// and end values.
			return playManager.setNextVidByUrl(type, flag, url, key,
					index, enabled, extra, appInfo);
		}

		@Override
		public int getRetryCount(int taskid, int type) throws RemoteException {
			ensurePlayManager();
			// The count is taken from GetDownloadSpeed with the same task id and type.
			return playManager.GetDownloadSpeed(taskid, type);
		}

		@Override
		public void setConfig(Map map) throws RemoteException {
			ensurePlayManager();
			playManager.setUserData(map);
		}

		@Override
		public void clearCache() throws RemoteException {
			ensurePlayManager();
			// The call is forwarded to deinit. The cached playManager reference is kept
			// afterwards, and later calls reuse it.
			playManager.deinit();
		}

		@Override
		public void setMuted(boolean enabled) throws RemoteException {
			ensurePlayManager();
			playManager.setIsVip(enabled);
		}

		@Override
		public void deleteFile(String config) throws RemoteException {
			ensurePlayManager();
			playManager.setServerConfig(config);
		}

		@Override
		public int getDownloadCount() throws RemoteException {
			ensurePlayManager();
			// The count is the manager's getCkeyVer.
			return playManager.getCkeyVer();
		}

		@Override
		public String getCurrentFile() throws RemoteException {
			ensurePlayManager();
			// The version string returned here is also what onRebind pushes into ModuleUpdater.
			return playManager.getCurrentVersion();
		}

		@Override
		public void setVolume(int event) throws RemoteException {
			ensurePlayManager();
			playManager.pushEvent(event);
		}

		@Override
		public void stopAll() throws RemoteException {
			ensurePlayManager();
			// The call is forwarded to appToBack. releaseAll below forwards to appToFront.
			playManager.appToBack();
		}

		@Override
		public void releaseAll() throws RemoteException {
			ensurePlayManager();
			playManager.appToFront();
		}

		@Override
		public boolean isReady() throws RemoteException {
			ensurePlayManager();
			return playManager.isExistP2P();
		}

		@Override
		public boolean checkFile(String pValue, String fValue) throws RemoteException {
			ensurePlayManager();
			// Both strings are passed to isOfflineRecord, and its boolean result is returned.
			return playManager.isOfflineRecord(pValue,fValue);
		}

		@Override
		public int compareVersion(String encodeStr, String appInfo) throws RemoteException {
			ensurePlayManager();
			// The int result is the manager's getRecordDuration.
			return playManager.getRecordDuration(encodeStr, appInfo);
		}

		@Override
		public long getBytesRead(int pos) throws RemoteException {
			ensurePlayManager();
			return playManager.getCurrentDuration(pos);
		}

		@Override
		public boolean hasFile(int taskid) throws RemoteException {
			ensurePlayManager();
			// The boolean comes from isPermitForceOnline for this task.
			return playManager.isPermitForceOnline(taskid);
		}

		@Override
		public void deleteCache(String path) throws RemoteException {
			ensurePlayManager();
			playManager.setUpc(path);
		}

		@Override
		public void setFilePath(String path) throws RemoteException {
			ensurePlayManager();
			playManager.setModuleUpdateP2PVersion(path);
		}

		@Override
		public void setRange(int low, int up) throws RemoteException {
			ensurePlayManager();
			// The low and up values are passed to setPlayingState in that order.
			playManager.setPlayingState(low, up);
		}

		@Override
		public void setCookie(String cookie) throws RemoteException {
			ensurePlayManager();
			playManager.setUpdateModleServerConfig(cookie);
		}

		@Override
		public String getPlayInfo(int taskid, String key) throws RemoteException {
			ensurePlayManager();
			// The task id and key are forwarded unchanged to getPlayInfo.
			return playManager.getPlayInfo(taskid,key);
		}

		@Override
		public String getLocalPath(int taskid) throws RemoteException {
			ensurePlayManager();
			// The path returned to the client is the manager's getPlayErrorCodeStr.
			return playManager.getPlayErrorCodeStr(taskid);
		}

		@Override
		public int getBitrate() throws RemoteException {
			ensurePlayManager();
			return playManager.getAppCurrentSpeed();
		}

		@Override
		public int getBufferSize(int taskid, int bufferIndex)
				throws RemoteException {
			ensurePlayManager();
			// The buffer index is passed as the property selector for getPlayPropertyInfo.
			return playManager.getPlayPropertyInfo(taskid, bufferIndex);
		}

		@Override
		public void updateTask(int taskid, String key, String url) throws RemoteException {
			ensurePlayManager();
			playManager.setPlayInfo(taskid, key, url);
		}

		@Override
		public boolean isSameFile(String path, String url) throws RemoteException {
			ensurePlayManager();
			// The path and url are forwarded to isCanDonwloadAndPlay.
			return playManager.isCanDonwloadAndPlay(path, url);
		}

		@Override
		public String getTaskInfo(int taskid, String type) throws RemoteException {
			ensurePlayManager();
			// The task id and type are passed to getSubTitlePath.
			return playManager.getSubTitlePath(taskid,type);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("p2pproxy", "onUnbind");
		// The process check runs only when a shared context exists. That is the case once
		// ensurePlayManager has run or the context was set elsewhere.
		Context gContext = DownloadProxy.getContext();
		if (gContext != null) {
			if (!isAppMainProcessExist()) {
				// Playback is stopped through a manager fetched freshly from FactoryManager, not
				// through the binder's cached one. This happens when the main process is missing,
				// has a new pid, or the lookup failed.
				FactoryManager.getPlayManagerService().stopAllPlay();
			}
		}
		super.onUnbind(intent);
		// Returning true makes the system call onRebind, not onBind, when clients bind again. That
		// is where the pid is refreshed and the module version is pushed.
		return true;
	}

	// Returns true only if the app's main process is running with the same pid
	// as seen last time; a changed pid means the main process was restarted.
	private boolean isAppMainProcessExist() {
		// Any failure, such as the system returning no process list, is caught and counted as the
		// main process not existing.
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
			for (RunningAppProcessInfo pi : list) {
				String mainProess = pi.processName;
				// The main process is recognised by its process name equalling the package name.
				// Other processes of the app are skipped.
				if (!TextUtils.isEmpty(mainProess)
						&& mainProess.equals(getPackageName())) {
					// Trace: lastPid -1 and pid 1234 found gives lastPid 1234 and true. Pid 1234
					// again also gives true. Pid 5678 then gives lastPid 5678 and false, and the
					// next call gives true again.
					if (lastPid != -1 && (lastPid != pi.pid)) {
						lastPid = pi.pid;
						return false;
					}
					lastPid = pi.pid;
					Log.d("p2pproxy", "app main exist");
					return true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// This is reached when no matching process is found or an error occurred. In both cases
		// lastPid is left unchanged.
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d("p2pproxy", "onrebind");
		// Refreshing lastPid here means a restart that happened between unbind and rebind is
		// absorbed. A later onUnbind then compares against the current pid.
		isAppMainProcessExist();
		if (binder != null) {
			try {
				ModuleUpdater.init();
				// getCurrentFile also runs ensurePlayManager, so this may create the manager. Any
				// failure only prints and does not stop the rebind.
				ModuleUpdater.setModuleVersion("p2p", binder.getCurrentFile());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		super.onRebind(intent);

	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY tells the system not to recreate this service after it kills it. It
		// only comes back when it is started or bound again.
		return START_NOT_STICKY;
	}
}
