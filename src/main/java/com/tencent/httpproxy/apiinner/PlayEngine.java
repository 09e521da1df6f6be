/*
 * Contract for a play engine: it takes a source by URL or path, typed key/value settings, ranges,
 * index selection and play actions. It reports duration, position, size, state and strings by
 * index, and invokeCommand gives a generic command channel with up to three arguments.
 */
package com.tencent.httpproxy.apiinner;

public abstract interface PlayEngine
{
  public abstract long getDuration();

  public abstract Object invokeCommand(int command, Object arg1, Object arg2, Object arg3);

  public abstract void playAction(int action);

  public abstract void seekRange(long start, long end);

  public abstract void selectIndex(int index);

  public abstract void setUrl(String url);

  public abstract void setPath(String path);

  public abstract void setStringValue(int key, String value);

  public abstract void setStringObjectValue(int key, String value, Object extra);

  public abstract void setIntStringValue(int key, int intValue, String value);

  public abstract void setStringIntValue(String key, int value);

  public abstract void setKeyValue(String key, String value);

  public abstract void setPairValue(int first, int second);

  public abstract long getPosition();

  public abstract long getSize();

  public abstract int getState();

  public abstract void setState(int state);

  public abstract void setDataInfo(int key, Object data, PlayDataInfo dataInfo);

  public abstract String getStringAt(int index);
}
