package com.netease.vopen.video.callback;

import com.netease.vopen.video.VideoView;

public interface OnErrorListener {

    /**
     * @return true if the error was handled
     */
    boolean onError(VideoView view, int what, int extra);
}
