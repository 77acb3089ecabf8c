package com.netease.publisher.media;

/**
 * Selection counts at which the selector is full: 9 images or 1 video.
 */
public class SelectMode {

    public static final int IMAGE_FULL = 9;
    public static final int VIDEO_FULL = 1;
}
