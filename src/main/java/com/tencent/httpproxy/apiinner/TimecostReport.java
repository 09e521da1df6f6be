package com.tencent.httpproxy.apiinner;

/**
 * Time costs (ms) and retries of one play, in total and per CDN URL index.
 */
public interface TimecostReport {

    int getStartCost();

    int getEndCost();

    int getTotalCost();

    int getRetryCount();

    int getStartCostFor(int index);

    int getEndCostFor(int index);

    int getTotalCostFor(int index);

    int getRetryCountFor(int index);

    int getCostOf(int index);

    String getReportId();

    String getReportKey();
}
