package com.netease.vopen.config;

/**
 * Keys of the vopen module. The real keys are not part of this source; placeholders stand in.
 */
public class Constants {

    /** AES key of the encrypted paid media URLs (PayMusicInfo.getSource). */
    public static final String pay_video_key = "YOUR_16_BYTE_KEY";

    /** App key handed to the player for decoding protected media. */
    public static final String MEDIA_DECODE_APP_KEY = "YOUR_APP_KEY";
}
