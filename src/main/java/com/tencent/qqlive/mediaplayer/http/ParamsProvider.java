package com.tencent.qqlive.mediaplayer.http;

import java.util.Map;

/**
 * Gives the form parameters of a request when it is sent.
 */
public interface ParamsProvider {

    Map<String, String> getParams();
}
