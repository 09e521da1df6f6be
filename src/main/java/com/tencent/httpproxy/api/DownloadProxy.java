/*
 * Holds process-wide static state for the download proxy: the first context supplied, the app id,
 * the extra parameters, a single network listener and an initialized flag. init2 checks the
 * context and initializes module updating. It then checks that the p2p proxy exists and stores the
 * reporter and params. Next it initializes CKeyFacade once, and finally starts the proxy and binds
 * the play service through FactoryManager. getOfflineFilePath builds a file path under an offline
 * logo directory: on external storage when that is available, otherwise in an internal directory.
 */
package com.tencent.httpproxy.api;

import android.content.Context;
import android.os.Environment;

import com.tencent.httpproxy.ProxyInitializer;
import com.tencent.httpproxy.PlayerConfigManager;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.utils.FileUtils;
import com.tencent.httpproxy.utils.StorageUtils;
import com.tencent.httpproxy.utils.HttpProxyLog;
import com.tencent.moduleupdate.ModuleUpdater;
import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.io.File;
import java.util.Map;

public class DownloadProxy
{
  private static String appId = "";
  private static Context context;
  private static Map<String, Object> extraParams;
  private static boolean initialized;
  private static String logoDirName = "offlineLogo";
  private static TVK_SDKMgr.NetworkUtilsListener networkListener;
  private static boolean sdkReady;

  /**
   * Returns -1 when the context is null or the p2p proxy is missing, otherwise 1. Only the first
   * non-null context is kept, but every call passes its own context to ModuleUpdater.
   */
  public static int init2(Context newContext, String newAppId, ProxyReporter reporter, Map<String, Object> params)
  {
    if (newContext == null)
    {
      HttpProxyLog.printLog("TencentDownloadProxy.java", 0, 6, "DownloadProxy", "init downloadProxy error, context is null");
      return -1;
    }
    if (context == null)
      context = newContext;
    ModuleUpdater.init(newContext);
    if (!ProxyInitializer.isP2pProxyExist())
    {
      HttpProxyLog.printLog("TencentDownloadProxy.java", 0, 6, "DownloadProxy", "p2pproxy is not exist");
      return -1;
    }
    // The params and reporter are replaced on each call that gets past the p2p check, and so is
    // the app id below.
    extraParams = params;
    HttpProxyLog.setReporter(reporter);
    HttpProxyLog.printLog("TencentDownloadProxy.java", 0, 4, "DownloadProxy", "init downloadProxy start");
    appId = newAppId;
    // The initialized flag guards this so CKeyFacade is set up only on the first successful call.
    if (!initialized)
      CKeyFacade.instance().init(newContext, PlayerConfigManager.getInstance().getCKeyInitParam());
    initialized = true;
    // initProxy, startProxy and the PlayService binding run on every successful call.
    ProxyInitializer.initProxy();
    ProxyInitializer.startProxy();
    FactoryManager.ensurePlayManagerService();
    return 1;
  }

  public static void setReportListener(ProxyReporter reporter)
  {
    HttpProxyLog.setReporter(reporter);
  }

  public static Context getContext()
  {
    return context;
  }

  /**
   * Keeps the first non-null context. The module updater is then initialized with the argument
   * whenever any context is stored.
   */
  public static void setContext(Context newContext)
  {
    if (context == null)
      context = newContext;
    if (context != null)
      ModuleUpdater.init(newContext);
  }

  public static boolean isInitialized()
  {
    return initialized;
  }

  public static String getAppId()
  {
    return appId;
  }

  public static Map<String, Object> getExtraParams()
  {
    return extraParams;
  }

  /**
   * The first listener wins and later calls are ignored. ServerConfig.isAvailable reports false
   * until one is set.
   */
  public static void setNetworkListener(TVK_SDKMgr.NetworkUtilsListener listener)
  {
    if (networkListener == null)
      networkListener = listener;
  }

  public static TVK_SDKMgr.NetworkUtilsListener getNetworkListener()
  {
    return networkListener;
  }

  /**
   * External example: <external root>/Android/data/<package>/files/offlineLogo/<fileName>. When
   * there is no stored context, the call on it throws, the catch prints the error, and "" is
   * returned.
   */
  public static String getOfflineFilePath(String fileName)
  {
    try
    {
      Context appContext = context;
      String dirName = logoDirName;
      File file = null;
      if (StorageUtils.isExternalStorageAvailable())
      {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File filesDir;
        if (externalStorageDirectory == null)
        {
          filesDir = null;
        }
        else
        {
          String path = externalStorageDirectory.getAbsolutePath() + File.separator + "Android" + File.separator
              + "data" + File.separator + appContext.getPackageName() + File.separator + "files";
          filesDir = new File(path);
        }
        File logoDir;
        if (filesDir == null)
          logoDir = null;
        else
          logoDir = new File(filesDir.getAbsolutePath() + File.separator + dirName);
        if (logoDir != null)
          file = new File(logoDir, fileName);
      }
      else
      {
        File logoDir = FileUtils.getInternalDir(appContext, dirName);
        if (logoDir != null)
          file = new File(logoDir, fileName);
      }
      // When no directory could be resolved, file is still null here, so this throws and the
      // method falls through to return "".
      return file.getAbsolutePath();
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    return "";
  }
}
