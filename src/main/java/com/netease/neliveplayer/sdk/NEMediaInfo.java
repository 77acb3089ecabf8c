package com.netease.neliveplayer.sdk;

/**
 * Player name plus the decoder mode and stream type of the video and audio tracks.
 */
public class NEMediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoderMode;
    public String mVideoStreamType;
    public String mAudioDecoderMode;
    public String mAudioStreamType;
}
