/*
 * Contract through which the host app supplies platform, device and app identity and a debug flag,
 * and receives report events; DownloadProxy passes it to HttpProxyLog.
 */
package com.tencent.httpproxy.api;

public abstract interface ProxyReporter
{
  public abstract int getPlatform();

  public abstract String getQua();

  public abstract String getGuid();

  public abstract String getDeviceId();

  public abstract String getAppVersion();

  public abstract void report(String name, int code, int subCode, String info, String extra);

  public abstract boolean isDebug();
}
