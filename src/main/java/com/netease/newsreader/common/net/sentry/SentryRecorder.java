/*
 * Contract for recording network samples: hand out per-domain sample ids, test them against the
 * sample rate, and queue records.
 */
package com.netease.newsreader.common.net.sentry;

import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

public interface SentryRecorder {

    void enqueueRecord(SentryNetRecord record);

    /**
     * 出现同样可以后，递增sampleId
     */
    int nextSampleId(String domain);

    /**
     * 是否采样
     */
    boolean isSampled(int sampleId);
}
