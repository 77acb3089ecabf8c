/*
 * Holds the per-sample arrays that buildReportJson joins into comma-separated report values, where
 * entries at the same index belong to one sample. The arrays are not allocated here, and
 * useArrayLength selects whether sampleCount or each array's own length bounds reading.
 */
package com.netease.neliveplayer.proxy.statistics;

import java.util.ArrayList;

/**
 * 当前播放器的统计采样信息
 */

public final class StatisticsSamples {
    private final int capacity = 60;
    private int step = 1;
    public int sampleCount;
    public String videoResolution;

    public long[] printTimes;

    public int[] realVFps;
    public int[] realPVFps;
    public int[] realVKbps;
    public int[] realAKbps;
    public int[] realBlockNum;
    public int[] realFlushBufNum;
    public int[] bsContent;

    public long[] ptsDiffs;
    public long[] decodeTimes;
    public long[] displayTimeDiffs;
    public long[] timeDelays;

    public long[] vCacheDurations;
    public long[] vCacheBytes;
    public long[] vCachePackets;

    public long[] aCacheDurations;
    public long[] aCacheBytes;
    public long[] aCachePackets;

    public float[] avPtsDiffs;

    public ArrayList<String> blockTimes;

    public String[] resolutions;//每次采样时的分辨率

    /**
     * False by default, so sampleCount bounds reading.
     */
    public boolean useArrayLength = false;
}
