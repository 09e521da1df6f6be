/*
 * Parses a result string as a JSON object once at construction and exposes its "state" and
 * "duration" integers. A null, empty or unparsable string leaves json null; each getter then
 * returns -1 because the resulting NullPointerException is caught.
 */
package com.tencent.httpproxy.info;

import android.text.TextUtils;

import com.tencent.httpproxy.api.IReportResult;

import org.json.JSONObject;

public class ReportResult implements IReportResult {

    private JSONObject json = null;

    public ReportResult(String resultString) {
        if (!TextUtils.isEmpty(resultString)) {
            try {
                json = new JSONObject(resultString);
            } catch (Throwable t) {
                t.printStackTrace();
                json = null;
            }
        }
    }

    @Override
    public synchronized int getState() {
        int state = -1;
        try {
            // optInt gives 0 when the key is absent or not numeric, so -1 appears only when no
            // JSON object was parsed.
            state = json.optInt("state");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return state;
    }

    @Override
    public synchronized int getDuration() {
        int duration = -1;
        try {
            duration = json.optInt("duration");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return duration;
    }
}
