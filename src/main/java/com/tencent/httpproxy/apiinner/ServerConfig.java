/*
 * Lazily created singleton holding server-pushed settings: the httpproxy_config section of a JSON
 * string and an update-module config string. Both setters forward to the play manager only when it
 * is AIDL-backed, so the service process sees the same settings. useService and available start
 * true and nothing here changes them.
 */
package com.tencent.httpproxy.apiinner;

import android.text.TextUtils;

import com.tencent.httpproxy.api.DownloadProxy;

import org.json.JSONObject;

public class ServerConfig
{
  private static ServerConfig instance;
  private boolean available = true;
  private String serverConfig;
  private String updateModuleConfig;
  private boolean useService = true;

  private ServerConfig()
  {
  }

  public static synchronized ServerConfig getInstance()
  {
    if (instance == null)
      instance = new ServerConfig();
    return instance;
  }

  public boolean isAvailable()
  {
    // Also requires a network listener registered through DownloadProxy.
    return (this.available) && (DownloadProxy.getNetworkListener() != null);
  }

  public boolean isUseService()
  {
    return this.useService;
  }

  public String getServerConfig()
  {
    return this.serverConfig;
  }

  /**
   * Empty input is ignored, and invalid JSON returns before anything is forwarded. If the key is
   * absent the stored section is left unchanged, yet the whole original string is still forwarded.
   */
  public void updateServerConfig(String config)
  {
    if (TextUtils.isEmpty(config))
      return;
    try
    {
      JSONObject root = new JSONObject(config);
      if (root.has("httpproxy_config"))
      {
        JSONObject proxyConfig = new JSONObject(root, new String[] { "httpproxy_config" });
        this.serverConfig = proxyConfig.toString();
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      return;
    }
    // getPlayManager can itself create or rebuild the manager, so this check has that side effect.
    if ((FactoryManager.getPlayManager() != null) && (FactoryManager.getUseAIDL()))
      FactoryManager.getPlayManager().setServerConfig(config);
  }

  public String getUpdateModuleConfig()
  {
    return this.updateModuleConfig;
  }

  public void setUpdateModuleConfig(String config)
  {
    this.updateModuleConfig = config;
    if ((FactoryManager.getPlayManager() != null) && (FactoryManager.getUseAIDL()))
      FactoryManager.getPlayManager().setUpdateModleServerConfig(config);
  }
}
