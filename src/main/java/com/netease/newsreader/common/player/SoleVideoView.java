/*
 * Video view whose instances all play through one BasePlayer, created with the application context
 * when the class loads, rather than one each. Each view keeps its own active flag, which the
 * parent reads through isActive.
 */
package com.netease.newsreader.common.player;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.cm.core.CoreContext;

/**
 * Video view whose instances all share one player.
 */
public class SoleVideoView extends NTESVideoView {
    /**
     * Static, so it outlives every view; releasing it through one view affects all the others.
     */
    private static PlayerControl sharedPlayer = new BasePlayer(CoreContext.getContext());
    /**
     * Starts true; setActive changes it for this view only.
     */
    private boolean active = true;

    public SoleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoleVideoView(Context context) {
        this(context, null);
    }

    @Override
    protected PlayerControl createPlayer(Context context) {
        return sharedPlayer;
    }

    @Override
    protected boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
