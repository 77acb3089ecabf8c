package com.netease.vopen.miniplayer;

import android.app.Activity;

/**
 * Set by the host app, which attaches its mini player to vopen pages.
 */
public interface MiniPlayerStateListener {

    void onMiniPlayerEventListener(Activity activity, MiniPlayerEvent event);
}
