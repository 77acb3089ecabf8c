/*
 * Holds one snapshot of playback statistics as private fields, each with a plain getter and
 * setter, grouped under item1 to item6 markers. Setters store values as given with no range check
 * or unit conversion, every field starts at zero, and toString prints all twenty fields in
 * declaration order for logging.
 */
package com.netease.neliveplayer.proxy.statistics;

/**
 * Setters write plain fields without synchronization, so a reader on another thread is only
 * guaranteed to see a complete snapshot if the handoff between threads is itself synchronized.
 */
public class StatisticsModel {
    //item1
    private int videoReceiveBitRate;//视频码率
    /**
     * Frame rates are int, so a fractional rate must be rounded or truncated by the caller before
     * it is stored.
     */
    private int videoReceiveFrameRate;
    private int videoPlayFrameRate;

    //item2
    private int audioReceiveBitrate;//音频码率
    /**
     * These int values are never changed by the class on its own; only their setters write them.
     */
    private int blockCount;
    private int flushBuffer;
    /**
     * Width and height are kept as two ints; toString prints them as separate fields, e.g.
     * videoWidth=1280, videoHeight=720, not as one combined string.
     */
    private int videoWidth;
    private int videoHeight;

    //item3
    private int bitrateStreamContent;
    /**
     * From item3 on, time and cache values are long, so they can hold values past the int limit of
     * 2,147,483,647 without overflow.
     */
    private long decodeTime;//解码时间
    private long ptsDiff;
    private long deplaytimeDiff;
    private long timeDelay;

    //item4
    private long videoCacheDuration;//视频cache时间ms
    /**
     * Being long, a byte count above 2 GiB is still stored exactly.
     */
    private long videoCacheBytes;//视频cache大小
    private long videoCachePackets;//视频cache包数

    //item5
    private long audioCacheDuration;//音频cache时间ms
    private long audioCacheBytes;//音频cache大小
    private long audioCachePackets;

    //item6
    private float avPtsDiff;//音视频ptsDiff

    public int getVideoReceiveBitRate() {
        return videoReceiveBitRate;
    }

    public void setVideoReceiveBitRate(int videoReceiveBitRate) {
        this.videoReceiveBitRate = videoReceiveBitRate;
    }

    public int getVideoReceiveFrameRate() {
        return videoReceiveFrameRate;
    }

    public void setVideoReceiveFrameRate(int videoReceiveFrameRate) {
        this.videoReceiveFrameRate = videoReceiveFrameRate;
    }

    public int getVideoPlayFrameRate() {
        return videoPlayFrameRate;
    }

    public void setVideoPlayFrameRate(int videoPlayFrameRate) {
        this.videoPlayFrameRate = videoPlayFrameRate;
    }

    public int getAudioReceiveBitrate() {
        return audioReceiveBitrate;
    }

    public void setAudioReceiveBitrate(int audioReceiveBitrate) {
        this.audioReceiveBitrate = audioReceiveBitrate;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getFlushBuffer() {
        return flushBuffer;
    }

    public void setFlushBuffer(int flushBuffer) {
        this.flushBuffer = flushBuffer;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getBitrateStreamContent() {
        return bitrateStreamContent;
    }

    public void setBitrateStreamContent(int bitrateStreamContent) {
        this.bitrateStreamContent = bitrateStreamContent;
    }

    public long getDecodeTime() {
        return decodeTime;
    }

    public void setDecodeTime(long decodeTime) {
        this.decodeTime = decodeTime;
    }

    public long getPtsDiff() {
        return ptsDiff;
    }

    public void setPtsDiff(long ptsDiff) {
        this.ptsDiff = ptsDiff;
    }

    public long getDeplaytimeDiff() {
        return deplaytimeDiff;
    }

    public void setDeplaytimeDiff(long deplaytimeDiff) {
        this.deplaytimeDiff = deplaytimeDiff;
    }

    public long getTimeDelay() {
        return timeDelay;
    }

    public void setTimeDelay(long timeDelay) {
        this.timeDelay = timeDelay;
    }

    public long getVideoCacheDuration() {
        return videoCacheDuration;
    }

    public void setVideoCacheDuration(long videoCacheDuration) {
        this.videoCacheDuration = videoCacheDuration;
    }

    public long getVideoCacheBytes() {
        return videoCacheBytes;
    }

    public void setVideoCacheBytes(long videoCacheBytes) {
        this.videoCacheBytes = videoCacheBytes;
    }

    public long getVideoCachePackets() {
        return videoCachePackets;
    }

    public void setVideoCachePackets(long videoCachePackets) {
        this.videoCachePackets = videoCachePackets;
    }

    public long getAudioCacheDuration() {
        return audioCacheDuration;
    }

    public void setAudioCacheDuration(long audioCacheDuration) {
        this.audioCacheDuration = audioCacheDuration;
    }

    public long getAudioCacheBytes() {
        return audioCacheBytes;
    }

    public void setAudioCacheBytes(long audioCacheBytes) {
        this.audioCacheBytes = audioCacheBytes;
    }

    public long getAudioCachePackets() {
        return audioCachePackets;
    }

    public void setAudioCachePackets(long audioCachePackets) {
        this.audioCachePackets = audioCachePackets;
    }

    /**
     * With the AV capitalization, JavaBeans introspection names this property AVPtsDiff, because a
     * name whose first two letters are uppercase is not decapitalized; the field itself is
     * avPtsDiff.
     */
    public float getAVPtsDiff() {
        return avPtsDiff;
    }

    /**
     * Stored as float, unlike the long ptsDiff, so a fraction such as 12.5 is kept, within float
     * precision.
     */
    public void setAVPtsDiff(float avPtsDiff) {
        this.avPtsDiff = avPtsDiff;
    }

    /**
     * Rebuilds the string on every call by concatenation; untouched fields appear as 0, and
     * avPtsDiff prints through Float.toString, e.g. 0.0 when never set.
     */
    @Override
    public String toString() {
        return "StatisticsModel{" +
                "videoReceiveBitRate=" + videoReceiveBitRate +
                ", videoReceiveFrameRate=" + videoReceiveFrameRate +
                ", videoPlayFrameRate=" + videoPlayFrameRate +
                ", audioReceiveBitrate=" + audioReceiveBitrate +
                ", blockCount=" + blockCount +
                ", flushBuffer=" + flushBuffer +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", bitrateStreamContent=" + bitrateStreamContent +
                ", decodeTime=" + decodeTime +
                ", ptsDiff=" + ptsDiff +
                ", deplaytimeDiff=" + deplaytimeDiff +
                ", timeDelay=" + timeDelay +
                ", videoCacheDuration=" + videoCacheDuration +
                ", videoCacheBytes=" + videoCacheBytes +
                ", videoCachePackets=" + videoCachePackets +
                ", audioCacheDuration=" + audioCacheDuration +
                ", audioCacheBytes=" + audioCacheBytes +
                ", audioCachePackets=" + audioCachePackets +
                ", avPtsDiff=" + avPtsDiff +
                '}';
    }
}
