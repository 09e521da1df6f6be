package com.tencent.httpproxy.api;

/**
 * The outcome of a reported play: its state and duration.
 */
public interface IReportResult {

    int getState();

    int getDuration();
}
