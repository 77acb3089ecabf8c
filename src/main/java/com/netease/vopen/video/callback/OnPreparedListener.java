/*
 * Told once the given VideoView has prepared its source and can play.
 */
package com.netease.vopen.video.callback;

import com.netease.vopen.video.VideoView;

public interface OnPreparedListener {

    void onPrepared(VideoView view);
}
