package com.tencent.httpproxy.apiinner;

/**
 * Reads and writes the proxy's encrypted cache files; FactoryManager hands it out, no member is
 * called yet.
 */
public interface EncryptFileIO {
}
