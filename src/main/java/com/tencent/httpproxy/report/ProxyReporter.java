/*
 * Declares the callbacks through which reporting data is passed on: playback state, a playback
 * outcome with its IReportResult, the play URL, and a set of key-based entries carrying a type,
 * detail text, a duration or transfer figures. It holds no behaviour; each implementation decides
 * how to record or forward the calls.
 */
package com.tencent.httpproxy.report;

import com.tencent.httpproxy.api.IReportResult;

public interface ProxyReporter {

    public void reportState(int errorState);
    public void reportPlayback(int type, int code, int reason, String errorMsg, IReportResult result);
    public void reportUrl(String playUrl);

    public void reportDetail(String key, int type, String detail);
    public void reportFailure(String key, int type, String detail);
    public void reportWarning(String key, int type, String detail);
    public void reportEvent(String key, int type, String detail);
    public void reportNote(String key, String detail);
    public void reportResult(String key, int type, String detail);
    public void reportErrorCode(String key, int type);
    public void reportStep(String key, int type, String detail);
    public void reportTag(String key, String detail);
    public void reportStart(String key);
    public void reportDuration(String key, int type, long duration);
    public void reportAttribute(String key, String detail);
    /**
     * size and speed are passed as long while time is an int, so implementations receive the three
     * figures in those widths.
     */
    public void reportTransfer(String key, long size, int time, long speed, String detail);
    public void reportValue(String key, String detail);
    public void reportPair(String key, String detail);
}
