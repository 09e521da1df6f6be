/*
 * Caches values fetched from a remote PlayManager so callers don't wait on the binder call: each
 * getter posts a fetch to a background handler and returns at once with whatever an earlier fetch
 * stored. The handler thread is shared and started once. Results go into two int-keyed maps, each
 * guarded by its own lock. removeValues drops the entries for a key, and putStringValue seeds a
 * string directly.
 */
package com.tencent.httpproxy.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.httpproxy.aidl.PlayManager;

import java.util.HashMap;
import java.util.Map;

public class DownloadProxyAidlHelper
{
  private static DownloadProxyAidlHelper instance;
  private static HandlerThread handlerThread = null;
  private Handler handler = null;
  private Map<Integer, Long> longValues = new HashMap();
  private Map<Integer, String> stringValues = new HashMap();

  private DownloadProxyAidlHelper()
  {
  }

  /**
   * Every call builds a new Handler on the chosen looper. getLooper waits until the thread has
   * started, so the main or current looper is used only if the thread's looper is null; in the
   * last branch both arms pass currentLooper.
   */
  public static synchronized DownloadProxyAidlHelper getInstance()
  {
    if (instance == null)
      instance = new DownloadProxyAidlHelper();
    if (handlerThread == null)
    {
      handlerThread = new HandlerThread("DownloadProxyAIDLHelperHandlerThread");
      // 5 is Thread.NORM_PRIORITY.
      handlerThread.setPriority(5);
      handlerThread.start();
    }
    Looper looper;
    if ((handlerThread != null) && ((looper = handlerThread.getLooper()) != null))
    {
      instance.initHandler(looper);
    }
    else
    {
      Looper mainLooper = Looper.getMainLooper();
      if (mainLooper != null)
      {
        instance.initHandler(mainLooper);
      }
      else
      {
        Looper currentLooper = Looper.myLooper();
        if (currentLooper != null)
          instance.initHandler(currentLooper);
        else
          instance.initHandler(currentLooper);
      }
    }
    return instance;
  }

  /**
   * Runs on the handler thread. Case 1 caches getDuration results in longValues. Case 2 caches
   * getHeader results in stringValues only when they are non-empty, so an empty reply keeps the
   * previous value. A throwing call leaves the cache unchanged.
   */
  private void handleMessage(Message message)
  {
    if (message == null)
      return;
    switch (message.what)
    {
    case 1:
    {
      PlayManager playManager = (PlayManager)message.obj;
      if (playManager != null)
      {
        int key = message.arg1;
        try
        {
          long value = playManager.getDuration(key);
          synchronized (this.longValues)
          {
            this.longValues.put(Integer.valueOf(key), Long.valueOf(value));
          }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
      }
      break;
    }
    case 2:
    {
      PlayManager playManager = (PlayManager)message.obj;
      if (playManager != null)
      {
        int key = message.arg1;
        try
        {
          String value = playManager.getHeader(key);
          if (!TextUtils.isEmpty(value))
          {
            synchronized (this.stringValues)
            {
              this.stringValues.put(Integer.valueOf(key), value);
            }
          }
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * The message travels inside a Runnable rather than through the handler's own dispatch, so only
   * handleMessage reads its what, obj and arg1.
   */
  private synchronized void postMessage(final Message message)
  {
    this.handler.post(new Runnable()
    {
      public void run()
      {
        DownloadProxyAidlHelper.this.handleMessage(message);
      }
    });
  }

  private void initHandler(Looper looper)
  {
    if (looper != null)
    {
      this.handler = new Handler(looper);
      return;
    }
    this.handler = new Handler();
  }

  // Schedules an asynchronous refresh and returns the last cached value (0 if none yet).
  public synchronized long getLongValue(PlayManager playManager, int key)
  {
    Message message = new Message();
    message.what = 1;
    message.obj = playManager;
    message.arg1 = key;
    postMessage(message);
    // Example: the first call for key 7 returns 0 and queues a fetch; once that fetch has run, the
    // next call returns the stored duration, which can be stale by one fetch.
    long result = 0L;
    synchronized (this.longValues)
    {
      Long cached = this.longValues.get(Integer.valueOf(key));
      if (cached != null)
        result = cached.longValue();
      return result;
    }
  }

  /**
   * Clears both caches for the key, so the next getters return 0 and "" until a new fetch
   * completes.
   */
  public synchronized void removeValues(int key)
  {
    synchronized (this.longValues)
    {
      this.longValues.remove(Integer.valueOf(key));
    }
    synchronized (this.stringValues)
    {
      this.stringValues.remove(Integer.valueOf(key));
    }
  }

  /**
   * Null values are dropped, so the string cache never holds null.
   */
  public synchronized void putStringValue(int key, String value)
  {
    if (value == null)
      return;
    synchronized (this.stringValues)
    {
      this.stringValues.put(Integer.valueOf(key), value);
    }
  }

  // Schedules an asynchronous refresh and returns the last cached value (an empty string if none yet).
  public synchronized String getStringValue(PlayManager playManager, int key)
  {
    Message message = new Message();
    message.what = 2;
    message.obj = playManager;
    message.arg1 = key;
    postMessage(message);
    // Like the long getter, the returned value comes from an earlier fetch, not the one just
    // posted.
    String result = "";
    synchronized (this.stringValues)
    {
      String cached = this.stringValues.get(Integer.valueOf(key));
      if (cached != null)
        result = cached;
      return result;
    }
  }
}
