package com.tencent.httpproxy.api;

/**
 * The offline download manager FactoryManager hands out; no member is called yet.
 */
public interface IDownloadManager {
}
