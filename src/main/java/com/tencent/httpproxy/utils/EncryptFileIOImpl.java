package com.tencent.httpproxy.utils;

import com.tencent.httpproxy.apiinner.EncryptFileIO;

public class EncryptFileIOImpl implements EncryptFileIO {
}
