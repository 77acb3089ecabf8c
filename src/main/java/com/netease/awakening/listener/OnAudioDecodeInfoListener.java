package com.netease.awakening.listener;

import com.netease.awakening.music.bean.AudioDecodeInfo;

/**
 * Supplies the decode tokens of an encrypted audio; called off the main thread and may block.
 */
public interface OnAudioDecodeInfoListener {
    AudioDecodeInfo getAudioDecodeInfo(String audioId);
}
