package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IDownloadManager;

public class DownloadManagerImpl implements IDownloadManager {
}
