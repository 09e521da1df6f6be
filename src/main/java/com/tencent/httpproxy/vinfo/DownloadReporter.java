package com.tencent.httpproxy.vinfo;

import android.content.Context;

import com.tencent.httpproxy.api.ProxyReporter;
import com.tencent.httpproxy.utils.HttpProxyLog;

/**
 * Reports how a video-info request went to the host's ProxyReporter.
 */
public class DownloadReporter {

    private static DownloadReporter instance;

    public static synchronized DownloadReporter getInstance() {
        if (instance == null) {
            instance = new DownloadReporter();
        }
        return instance;
    }

    private DownloadReporter() {
    }

    /**
     * result is 2 when a video info came back, 0 when none did; netError is the network's code then.
     * The host gets report("getvinfo", vinfoError, vinfoSubError, the fields as a query, version).
     */
    public void report(Context context, int step, int retry, String vid, String format, int charge, long costMs,
            int result, int netError, int vinfoError, int vinfoSubError, int source, String version) {
        ProxyReporter reporter = HttpProxyLog.getReporter();
        if (reporter == null) {
            return;
        }
        String info = "step=" + step + "&retry=" + retry + "&vid=" + vid + "&format=" + format + "&charge=" + charge
                + "&cost=" + costMs + "&result=" + result + "&neterr=" + netError + "&source=" + source;
        reporter.report("getvinfo", vinfoError, vinfoSubError, info, version);
    }
}
