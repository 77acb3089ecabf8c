/*
 * Decides for ExoPlayer when to keep loading media and when the buffer is enough to start
 * playback. shouldContinueLoading checks buffered duration against a min/max band and allocated
 * bytes against a target size set in onTracksSelected. As loading starts and stops, it adds and
 * removes the playback priority on a shared PriorityTaskManager. shouldStartPlayback needs a
 * speed-adjusted buffer whose required length grows on every non-rebuffer call. onPrepared,
 * onStopped and onReleased restore that length and clear the loading state.
 */
package com.netease.newsreader.common.player.cache.exo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

/**
 * 控制缓存与开始播放条件的{@link LoadControl}
 *
 * 播放条件：缓存时长达到指定时长，或不以时间优先时缓存数据量达到目标(见{@link BufferLoadControl#prioritizeTime})
 */

public class BufferLoadControl implements LoadControl {

    private final DefaultAllocator allocator;

    // 最小缓存时长
    private final long minBufferUs;
    // 最大缓存时长
    private final long maxBufferUs;
    /**
     * Required playout buffer before the first start; also the initial and reset value of
     * playbackDelayUs.
     */
    private final long bufferForPlaybackUs;
    /**
     * Required playout buffer when resuming after a stall; unlike playbackDelayUs it never grows.
     */
    private final long bufferForRebufferUs;
    // 指定的目标缓存字节数，-1时按轨道计算
    private final int targetBufferOverride;
    // 是否优先按照时间缓存，否则优先按照文件大小缓存
    private final boolean prioritizeTime;
    /**
     * Holds C.PRIORITY_PLAYBACK while this control is loading, so work that calls proceed with a
     * lower priority on the same manager waits.
     */
    private final PriorityTaskManager priorityTaskManager;

    /**
     * 非重新缓冲时开始播放所需的缓存时长，每次检查后递增
     */
    private long playbackDelayUs;
    /** 目标缓存字节数 */
    private int targetBufferSize;
    private boolean isLoading;
    // playbackDelayUs每次递增的量
    private int bufferMultiplier;

    /**
     * Uses a trimming allocator with ExoPlayer's default segment size.
     */
    public BufferLoadControl() {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    public BufferLoadControl(DefaultAllocator allocator) {
        // Defaults: 15 s minimum, 30 s maximum, 2.5 s to start, 5 s after a rebuffer, a byte
        // target computed from the tracks, and time prioritized over size.
        this(allocator, 15000, 30000,
                2500, 5000,
                C.LENGTH_UNSET, true);
    }

    public BufferLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
            int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
                targetBufferBytes, prioritizeTimeOverSizeThresholds, null);
    }

    public BufferLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
            int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds, PriorityTaskManager priorityTaskManager) {
        this.allocator = allocator;
        // Milliseconds become microseconds through long arithmetic, so 30000 ms gives 30,000,000
        // µs without int overflow.
        minBufferUs = minBufferMs * 1000L;
        maxBufferUs = maxBufferMs * 1000L;
        bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        bufferForRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        targetBufferOverride = targetBufferBytes;
        prioritizeTime = prioritizeTimeOverSizeThresholds;
        // A null manager falls back to the process-wide one from CacheHolder, so playback shares
        // one priority queue with downloads that pass that same manager.
        this.priorityTaskManager = priorityTaskManager == null ? CacheHolder.getInstance().priorityTaskManager : priorityTaskManager;

        playbackDelayUs = bufferForPlaybackUs;
        // Read once per instance; the value is added to playbackDelayUs unchanged, as
        // microseconds, on each non-rebuffer start check.
        bufferMultiplier = ServerConfigManager2.getInstance().getPlayerLoadBufferAdaptive();
    }

    @Override
    public void onPrepared() {
        // Allocator memory is kept on prepare; only stop and release reset it.
        resetState(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
            TrackSelectionArray trackSelections) {
        // C.LENGTH_UNSET means no override, so the size is summed from the selected tracks; any
        // other value is used as given, and the result is pushed to the allocator.
        targetBufferSize = targetBufferOverride == C.LENGTH_UNSET
                ? calculateTargetBufferSize(renderers, trackSelections) : targetBufferOverride;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        resetState(true);
    }

    @Override
    public void onReleased() {
        resetState(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public long getBackBufferDurationUs() {
        // No back buffer is kept behind the playback position.
        return 0;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    /**
     * 是否继续缓存
     *
     * @param bufferedDurationUs 已缓存的时长
     * @param playbackSpeed 播放速率
     */
    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, float playbackSpeed) {
        // 当前缓存的数据量是否达到指定范围，不代表缓存时间范围
        boolean targetBufferReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        // Kept to detect transitions, so the priority manager sees exactly one remove for each
        // add.
        boolean wasLoading = isLoading;
        // Example with defaults and time priority: at 20 s buffered, while loading and under
        // target, loading continues; once the byte target is reached it stops and stays stopped
        // until the buffer drops below 15 s. Right after a reset targetBufferSize is 0, so the
        // target counts as reached until tracks are selected.
        if (prioritizeTime) {
            // 时间优先：缓存时长小于Min时继续缓存；
            // 在Min和Max之间时，仅当正在缓存且未达到目标数据量时继续缓存
            isLoading = bufferedDurationUs < minBufferUs
                    || (bufferedDurationUs <= maxBufferUs && isLoading && !targetBufferReached);
        } else {
            // 数据量优先：未达到目标数据量时，
            // 缓存时长小于Min，或在Min和Max之间且正在缓存，则继续缓存
            isLoading = !targetBufferReached
                    && (bufferedDurationUs < minBufferUs
                    || (bufferedDurationUs <= maxBufferUs && isLoading));
        }
        // Only a change of state touches the manager, which keeps its PRIORITY_PLAYBACK entries
        // balanced.
        if (priorityTaskManager != null && isLoading != wasLoading) {
            if (isLoading) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }
        return isLoading;
    }

    /**
     * 是否可以开始播放
     *
     * @param bufferedDurationUs 已缓存的时长
     * @param playbackSpeed 播放速率
     * @param rebuffering 是否处于重新缓冲
     */
    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed,
            boolean rebuffering) {
        // Buffered media time converted to playout time: at speed 2.0, 4 s of media counts as 2 s.
        long bufferedDurationUsAdjustedForSpeed =
                Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        // 缓存到一定时间，才会开始播放
        long minBufferDurationUs =
                rebuffering ? bufferForRebufferUs : playbackDelayUs;
        // The threshold for this call is read before the increment, so the first check uses
        // bufferForPlaybackUs (2,500,000 by default) and each later one uses the raised value,
        // 2,500,000 plus bufferMultiplier and so on.
        if (!rebuffering) {
            // 非重新缓冲时，逐次增加开始播放所需的缓存时长
            playbackDelayUs += bufferMultiplier;
        }

        // 设置的缓存时间小于等于0 或者
        // 当前缓存时间大于等于指定的缓存时间 或者
        // 不以时间优先 且 缓存数据量达到目标，那么可以播放；否则不能播放
        return minBufferDurationUs <= 0
                || bufferedDurationUsAdjustedForSpeed >= minBufferDurationUs
                || (!prioritizeTime && allocator.getTotalBytesAllocated() >= targetBufferSize);
    }

    /**
     * Sums ExoPlayer's default buffer size for the track type of each renderer that has a selected
     * track; renderers and selections are matched by index.
     */
    protected int calculateTargetBufferSize(Renderer[] renderers, TrackSelectionArray trackSelectionArray) {
        int targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelectionArray.get(i) != null) {
                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        return targetBufferSize;
    }

    /**
     * Restores the start threshold and zeroes the byte target. If loading, it removes the playback
     * priority so it is not left registered. The allocator is reset only when asked.
     */
    private void resetState(boolean resetAllocator) {
        playbackDelayUs = bufferForPlaybackUs;
        targetBufferSize = 0;
        if (priorityTaskManager != null && isLoading) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isLoading = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }
}
