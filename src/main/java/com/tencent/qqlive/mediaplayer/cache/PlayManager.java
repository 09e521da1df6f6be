package com.tencent.qqlive.mediaplayer.cache;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_IDownloadMgr;

/**
 * The uniform cache proxy's play manager (found by VideoProxyFactory). A cache service (by type)
 * keeps files in a folder; a task (by handle) downloads a file from its URLs, index 1 on for its
 * sections, and serves it at a local play URL.
 */
public interface PlayManager {

    /** 0 when the service runs */
    int initCache(Context context, int serviceType, String dir);

    void setCacheListener(int serviceType, TVK_IDownloadMgr.ICallBackListener listener);

    boolean isCached(int serviceType, String fileName, int flag);

    long getCachedSize(int serviceType, String fileName, int flag);

    /** the task's handle */
    int addTask(int serviceType, String url, int flag, String fileName, long size, int duration);

    String getPlayUrl(int handle);

    long getCurrentBytes(int handle);

    long getTotalBytes(int handle);

    /** cdnUrls: the URLs joined by ';' */
    int addTaskWithVid(int serviceType, String cdnUrls, String vid, long size, int duration, String dir, int flag);

    void setPriority(int serviceType, int handle, int priority);

    int addTaskByFile(int serviceType, int flag, String fileName, boolean playing, int extra);

    /** url: the section's URLs joined by ';' */
    void setTaskUrl(int handle, int index, String url, long size, int duration);

    void stopTask(int serviceType, int handle);

    void closeCache(int serviceType);

    String getSectionUrl(int handle, int index);

    void setState(int state);
}
