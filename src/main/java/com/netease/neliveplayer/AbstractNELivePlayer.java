/*
 * Stores one listener of each kind that an NELivePlayer accepts and gives subclasses helpers that
 * fire some of them. Each setter replaces the held listener, and passing null clears it;
 * resetListeners clears them all at once. Events that have no helper here, such as prepared,
 * error, seek and buffering, are left to subclasses, which read the protected fields directly.
 * Every helper checks its listener for null first, so an event raised with no listener set is
 * dropped.
 */
package com.netease.neliveplayer;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * Holds the listeners every player shares and delivers the common notifications to them.
 */
public abstract class AbstractNELivePlayer extends NELivePlayer {

    /**
     * Set through the matching setter and read by subclasses; null means nobody is listening.
     */
    protected NELivePlayer.OnPreparedListener onPreparedListener;
    protected NELivePlayer.OnCompletionListener onCompletionListener;
    protected NELivePlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    protected NELivePlayer.OnSeekCompleteListener onSeekCompleteListener;
    protected NELivePlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    protected NELivePlayer.OnErrorListener onErrorListener;
    protected NELivePlayer.OnInfoListener onInfoListener;
    protected NELivePlayer.OnSubtitleListener onSubtitleListener;
    protected NELivePlayer.OnVideoParseErrorListener onVideoParseErrorListener;
    protected NELivePlayer.OnDefinitionListener onDefinitionListener;

    @Override
    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(NELivePlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSubtitleListener(NELivePlayer.OnSubtitleListener listener) {
        onSubtitleListener = listener;
    }

    @Override
    public void setOnVideoParseErrorListener(NELivePlayer.OnVideoParseErrorListener listener) {
        onVideoParseErrorListener = listener;
    }

    @Override
    public void setOnDefinitionListener(NELivePlayer.OnDefinitionListener listener) {
        onDefinitionListener = listener;
    }

    /**
     * Drops every listener so that no further event reaches them; a setter must be called again
     * afterwards to receive events.
     */
    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSubtitleListener = null;
        onVideoParseErrorListener = null;
        onDefinitionListener = null;
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /**
     * Passes the size and the sample aspect ratio numerator and denominator through unchanged.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    /**
     * Returns the listener's answer, or false when no info listener is set; the && skips the call
     * when the field is null.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    /**
     * Unlike the other helpers, this one does not pass the player to the listener.
     */
    protected final void notifyOnSubtitle(boolean show, int masterId, String text) {
        if (onSubtitleListener != null) {
            onSubtitleListener.onSubtitle(show, masterId, text);
        }
    }
}
