package com.tencent.httpproxy.apiinner;

/**
 * The data string that goes with a PlayEngine.setDataInfo event.
 */
public class PlayDataInfo {

    private final String data;

    public PlayDataInfo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
