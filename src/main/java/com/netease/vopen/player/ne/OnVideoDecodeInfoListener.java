package com.netease.vopen.player.ne;

import com.netease.vopen.player.beans.VideoDecodeInfo;

/**
 * Asked (off the main thread) for the decode info of a protected video before it is prepared.
 */
public interface OnVideoDecodeInfoListener {

    VideoDecodeInfo onVideoDecodeInfo();
}
