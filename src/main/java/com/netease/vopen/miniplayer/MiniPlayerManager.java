/*
 * Forwards the page start and end events to a single listener set by the host. Events are dropped
 * while none is set. A new listener replaces the old one, and null turns forwarding off.
 */
package com.netease.vopen.miniplayer;

import android.app.Activity;

/**
 * Passes the page events of vopen screens (see BaseActivity.hasMiniPlayer) to the host's
 * MiniPlayerStateListener.
 */
public class MiniPlayerManager {

    private static MiniPlayerManager sInstance;

    private MiniPlayerStateListener mListener;

    public static synchronized MiniPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MiniPlayerManager();
        }
        return sInstance;
    }

    public void setMiniPlayerStateListener(MiniPlayerStateListener listener) {
        mListener = listener;
    }

    public void onEvent(Activity activity, MiniPlayerEvent event) {
        if (mListener != null) {
            mListener.onMiniPlayerEventListener(activity, event);
        }
    }
}
