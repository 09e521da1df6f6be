/*
 * Lazily creates and hands out shared objects: the download manager, the encrypted file IO and the
 * play manager. It starts and binds PlayService. The ServiceConnection stores the AIDL proxy and
 * notifies weakly held listeners; on disconnect it clears the proxy, resets the AIDL flag,
 * notifies the listeners and binds again. getPlayManager chooses between a wrapper around the
 * bound service and a local VodCgiPlayManager, based on ServerConfig.isUseService and whether a
 * binder exists; with use-service off it returns a lazily created LocalPlayManager. Most accessors
 * lock on the class, but the connection callbacks, ensurePlayManagerService and getUseAIDL do not.
 */
package com.tencent.httpproxy.apiinner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.DownloadManagerImpl;
import com.tencent.httpproxy.LocalPlayManager;
import com.tencent.httpproxy.aidl.PlayManager;
import com.tencent.httpproxy.api.DownloadProxy;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.httpproxy.service.PlayService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FactoryManager
{
  /**
   * Same text as the literal compared in getPlayManager: a remote service reporting exactly this
   * version is replaced by the local VodCgiPlayManager.
   */
  public static final String DEFAULT_VERSION = "<default>";
  private static final String FILE_NAME = "FactoryManager.java";
  public static final int JAVA_DW_LIB = 3;
  public static final int PLAY = 101;
  private static final String TAG = "downloadProxy";
  private static IDownloadManager downloadManager;
  private static EncryptFileIO encryptFileIO;
  /**
   * Cleared by deinit, so the next getDownloadManager call builds a fresh DownloadManagerImpl even
   * though the old reference is still held.
   */
  private static boolean hasDownloadManger;
  private static ServiceConnection mConnection = new ServiceConnection()
  {
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
      FactoryManager.playManagerAIDL = PlayManager.Stub.asInterface(binder);
      HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", "on service connected");
      if (FactoryManager.playManagerAIDL == null)
      {
        Log.d("test", "playManagerAIDL is null");
        HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", "playManagerAIDL is null");
      }
      else
      {
        Log.d("test", "playManagerAIDL not null");
        // Entries whose listener was garbage-collected are skipped here but stay in the list.
        for (int i = 0; i < FactoryManager.serviceListener.size(); i++)
        {
          WeakReference reference = (WeakReference)FactoryManager.serviceListener.get(i);
          PlayManagerServiceListener listener;
          if (reference == null)
            listener = null;
          else
            listener = (PlayManagerServiceListener)reference.get();
          if (listener != null)
            listener.onServiceConnected();
        }
      }
    }

    public void onServiceDisconnected(ComponentName name)
    {
      HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", "on service dis connected");
      Log.d("test", "on service dis connected");
      FactoryManager.playManagerAIDL = null;
      // With the flag reset and the binder gone, the next getPlayManager call rebuilds
      // playManagerOut and falls back to VodCgiPlayManager.
      FactoryManager.setUseAIDL(false);
      for (int i = 0; i < FactoryManager.serviceListener.size(); i++)
      {
        WeakReference reference = (WeakReference)FactoryManager.serviceListener.get(i);
        PlayManagerServiceListener listener;
        if (reference == null)
          listener = null;
        else
          listener = (PlayManagerServiceListener)reference.get();
        if (listener != null)
          listener.onServiceDisconnected();
      }
      // Starts and binds the service again right away, so a restarted PlayService reconnects
      // through this same connection.
      FactoryManager.ensurePlayManagerService();
    }
  };
  private static boolean mUseAIDL;
  private static PlayManager playManagerAIDL;
  private static IPlayManager playManagerOut;
  private static List<WeakReference<PlayManagerServiceListener>> serviceListener = new ArrayList();

  public static synchronized IDownloadManager getDownloadManager()
  {
    synchronized (FactoryManager.class)
    {
      if ((downloadManager == null) || (!hasDownloadManger))
      {
        downloadManager = new DownloadManagerImpl();
        hasDownloadManger = true;
      }
      IDownloadManager manager = downloadManager;
      return manager;
    }
  }

  public static synchronized EncryptFileIO getEncryptFileIO()
  {
    synchronized (FactoryManager.class)
    {
      if (encryptFileIO == null)
        encryptFileIO = new com.tencent.httpproxy.utils.EncryptFileIOImpl();
      EncryptFileIO fileIO = encryptFileIO;
      return fileIO;
    }
  }

  public static synchronized IPlayManager getPlayManager()
  {
    if (!ServerConfig.getInstance().isUseService())
      return getPlayManagerService();
    // Rebuilds when there is no instance yet or the current one is not AIDL-backed, so a local
    // fallback is swapped for the wrapper once the service connects; after mUseAIDL is true the
    // instance is reused.
    if ((playManagerOut == null) || ((ServerConfig.getInstance().isUseService()) && (!mUseAIDL)))
    {
      if ((ServerConfig.getInstance().isUseService()) && (playManagerAIDL != null))
      {
        playManagerOut = new com.tencent.httpproxy.helper.PlayManager(playManagerAIDL);
        try
        {
          String currentVersion = playManagerOut.getCurrentVersion();
          HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", new StringBuilder().append("new playManagerOut ,version ").append(TextUtils.isEmpty(currentVersion) ? "null" : currentVersion).toString());
          // Pushes the cached server and update-module configs into the new remote manager so the
          // service sees the client's current settings.
          playManagerOut.setServerConfig(ServerConfig.getInstance().getServerConfig());
          playManagerOut.setUpdateModleServerConfig(ServerConfig.getInstance().getUpdateModuleConfig());
          // Example: a version of "<default>" swaps in VodCgiPlayManager, yet mUseAIDL still
          // becomes true below, so that local manager is reused until the service disconnects.
          if ((!TextUtils.isEmpty(currentVersion)) && ("<default>".equals(currentVersion)))
            playManagerOut = new com.tencent.qqlive.mediaplayer.vodcgi.VodCgiPlayManager();
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
        mUseAIDL = true;
      }
      else
      {
        playManagerOut = new com.tencent.qqlive.mediaplayer.vodcgi.VodCgiPlayManager();
      }
    }
    return playManagerOut;
  }

  public static IPlayManager getPlayManagerService()
  {
    return PlayManagerHolder.instance;
  }

  /**
   * A null listener is only logged. Adding the same listener twice stores two entries, and each
   * entry is notified.
   */
  public static synchronized void setPlayManagerServiceListener(PlayManagerServiceListener listener)
  {
    synchronized (FactoryManager.class)
    {
      if (listener == null)
      {
        HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", "setPlayManagerServiceListener is null ");
        return;
      }
      WeakReference reference = new WeakReference(listener);
      serviceListener.add(reference);
    }
  }

  /**
   * Compares each stored referent by identity and removes only the first match.
   */
  public static synchronized void removePlayManagerServiceListener(PlayManagerServiceListener listener)
  {
    for (int i = 0; i < serviceListener.size(); i++)
    {
      if (((WeakReference)serviceListener.get(i)).get() == listener)
      {
        serviceListener.remove(i);
        break;
      }
    }
  }

  /**
   * Does nothing when DownloadProxy holds no context.
   */
  public static void unInitPlayManagerService()
  {
    Context context = DownloadProxy.getContext();
    if (context != null)
      context.unbindService(mConnection);
  }

  /**
   * startService keeps PlayService running independently of the binding; flag 1 is
   * Context.BIND_AUTO_CREATE. Returns true whenever these calls don't throw, even if bindService
   * reported failure, and false when there is no context or a call throws.
   */
  public static boolean ensurePlayManagerService()
  {
    Context appContext;
    if (DownloadProxy.getContext() != null)
      appContext = DownloadProxy.getContext().getApplicationContext();
    else
      appContext = null;
    HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", "ensurePlayManagerService" + (appContext == null ? "context is null" : "ok"));
    if (appContext != null)
    {
      try
      {
        Intent intent = new Intent(appContext, PlayService.class);
        appContext.startService(intent);
        if (!appContext.bindService(intent, mConnection, 1))
          HttpProxyLog.printLog("FactoryManager.java", 0, 4, "downloadProxy", "on service bindService failed");
        return true;
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        return false;
      }
    }
    return false;
  }

  public static boolean getIsUseService()
  {
    return ServerConfig.getInstance().isUseService();
  }

  public static synchronized void setUseAIDL(boolean useAIDL)
  {
    mUseAIDL = useAIDL;
  }

  public static boolean getUseAIDL()
  {
    return mUseAIDL;
  }

  public static synchronized void deinit()
  {
    hasDownloadManger = false;
  }

  /**
   * Holder class: the LocalPlayManager is created on the first getPlayManagerService call, and the
   * JVM's class initialization makes that creation thread-safe.
   */
  private static class PlayManagerHolder
  {
    public static IPlayManager instance = new LocalPlayManager();
  }
}
