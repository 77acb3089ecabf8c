package com.netease.publisher.common;

/**
 * Selection limits of the media detail screen: at most 9 images or 1 video.
 */
public class PublisherConfig {

    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_VIDEO_COUNT = 1;
}
