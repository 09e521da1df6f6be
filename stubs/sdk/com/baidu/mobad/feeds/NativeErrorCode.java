// Stand-in for the Baidu mobads load error codes, which no registry serves.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
