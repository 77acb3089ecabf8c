/*
 * Record of one playback attempt. Origin URL, player type, autoplay flag and mode are fixed at
 * construction. Buffer count, duration, CDN URL, retry count and last position are set through
 * setters. updateCacheState refreshes the cached flag from the shared cache holder. copy and clone
 * build a separate instance that keeps the same playId.
 */
package com.netease.newsreader.common.player.model;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.player.cache.exo.CacheHolder;
import com.netease.newsreader.common.utils.app.SystemUtils;

public class PlayFlow implements Cloneable {
    private String playId;

    private String originUrl;

    private boolean cached;

    private String playerType;

    private boolean autoPlay;

    private int mode;

    private int bufferCount;

    private long duration;

    private String cdnUrl;

    private int retryCount;

    private long lastPosition;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public PlayFlow(String originUrl, String playerType, boolean autoPlay, int mode) {
        // The id joins the current millis, this object's identity hash and the galaxy id with
        // underscores, as in <millis>_<hash>_<galaxyId>.
        this.playId = System.currentTimeMillis() + "_" + hashCode() + "_" + SystemUtils.getGalaxyId();
        this.originUrl = originUrl;
        this.playerType = playerType;
        this.autoPlay = autoPlay;
        this.mode = mode;
        Logger.log("PlayerLog-PlayFlow", "playId ---- " + this.playId);
        Logger.log("PlayerLog-PlayFlow", "originUrl ---- " + this.originUrl);
        Logger.log("PlayerLog-PlayFlow", "playerType ---- " + this.playerType);
    }

    public String getPlayId() {
        return playId;
    }

    public String getPlayerType() {
        return playerType;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getMode() {
        return mode;
    }

    public long getDuration() {
        return duration;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    /**
     * Leaves cached unchanged when the holder has no cache. Otherwise it asks whether 1024 bytes
     * starting at the given position are cached under originUrl. The parameter hides the field, so
     * the stored lastPosition is neither read nor updated.
     */
    public void updateCacheState(long lastPosition) {
        if (CacheHolder.getInstance().cache != null)
            cached = CacheHolder.getInstance().cache.isCached(originUrl, lastPosition, 1024L);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public void incrementRetryCount() {
        this.retryCount++;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setBufferCount(int bufferCount) {
        this.bufferCount = bufferCount;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * The constructor generates a new playId and logs it, so the copy then overwrites it with this
     * flow's id. The log line shows the discarded id.
     */
    public PlayFlow copy() {
        PlayFlow playFlow = new PlayFlow(originUrl, playerType, autoPlay, mode);
        playFlow.playId = this.playId;
        playFlow.cached = this.cached;
        playFlow.bufferCount = this.bufferCount;
        playFlow.duration = this.duration;
        playFlow.cdnUrl = this.cdnUrl;
        playFlow.retryCount = this.retryCount;
        playFlow.lastPosition = this.lastPosition;
        return playFlow;
    }
}
