/*
 * Told when playback of the given VideoView reaches its end.
 */
package com.netease.vopen.video.callback;

import com.netease.vopen.video.VideoView;

public interface OnCompletionListener {

    void onCompletion(VideoView view);
}
