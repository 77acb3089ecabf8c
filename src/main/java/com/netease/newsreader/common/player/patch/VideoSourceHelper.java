/*
 * Static helpers that read fields from a MediaSource2 by checking its runtime type with isTypeOf
 * and narrowing with asType. They return null, 0 or false when the source is null or of another
 * type. VideoSource is checked first, then RetrySource or AdSource. For the BaseSource subclasses
 * shown these are separate branches, so at most one of them matches.
 */
package com.netease.newsreader.common.player.patch;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.biz.video.VideoUtils;

public class VideoSourceHelper {

    public static <T> boolean hasSource(MediaSource2 source, Class<T> clazz) {
        return source != null && source.isTypeOf(clazz);
    }

    /** 获取视频vid或流地址，类型为6、7、9的视频源返回null */
    public static String getVideoUrl(MediaSource2 source) {
        if (source == null) {
            return null;
        }

        if (source.isTypeOf(VideoSource.class)) {
            VideoSource videoSource = source.asType(VideoSource.class);
            // Types 6, 7 and 9 give null even when a vid is set.
            return matchesType(videoSource, 6, 7, 9) ?
                    null : videoSource.getVid();
        } else if (source.isTypeOf(RetrySource.class)) {
            // The stream URL is null unless a caller set it.
            return source.asType(RetrySource.class).getStreamUrl();
        }

        return null;
    }

    /** 获取视频源封面url */
    public static String getCoverUrl(MediaSource2 source) {
        if (source == null) {
            return null;
        }

        if (source.isTypeOf(VideoSource.class)) {
            return source.asType(VideoSource.class).getCover();
        } else if (source.isTypeOf(AdSource.class)) {
            return source.asType(AdSource.class).getImgUrl();
        }

        return null;
    }

    /** 获取{@link VideoSource}的type，如果不是{@link VideoSource}，返回0 */
    public static int getSourceType(MediaSource2 source) {
        if (source == null) {
            return 0;
        }

        if (source.isTypeOf(VideoSource.class)) {
            return source.asType(VideoSource.class).getType();
        }

        return 0;
    }

    public static boolean isRepeatable(MediaSource2 source) {
        if (source == null) {
            return false;
        }

        if (source.isTypeOf(RetrySource.class)) {
            return source.asType(RetrySource.class).isRepeatable();
        }

        return false;
    }

    /** 根据视频源判断是否自动播放 */
    public static boolean isAutoPlay(MediaSource2 source) {
        if (source == null) {
            return false;
        }

        if (source.isTypeOf(VideoSource.class)) {
            VideoSource videoSource = source.asType(VideoSource.class);

            // With video auth enabled, only type 5 may auto-play; for example, a portrait type-9
            // source returns false.
            if (VideoUtils.isVideoAuthEnabled() &&
                    !matchesType(videoSource, 5)) {
                return false;
            }

            return videoSource.isAutoPlay();
        }

        return false;
    }

    /** 获取视频比例 */
    public static float getVideoRatio(MediaSource2 source) {
        if (source == null || !source.isTypeOf(VideoSource.class)) {
            return 0;
        }

        return source.asType(VideoSource.class).getVideoRatio();
    }

    /** 获取视频源的vid、流地址或广告id */
    public static String getPlayUrl(MediaSource2 source) {
        if (source == null) {
            return null;
        }

        if (source.isTypeOf(VideoSource.class)) {
            // Unlike getVideoUrl, this returns the vid for every type.
            return source.asType(VideoSource.class).getVid();
        } else if (source.isTypeOf(RetrySource.class)) {
            return source.asType(RetrySource.class).getStreamUrl();
        } else if (source.isTypeOf(AdSource.class)) {
            return source.asType(AdSource.class).getAdId();
        }

        return null;
    }

    /** 检查视频源类型是否为给定值之一 */
    public static boolean matchesType(VideoSource source, int... values) {
        if (source == null) {
            return false;
        }

        // With no values given the loop never runs and the result is false.
        for (int value : values) {
            if (value == source.getType()) {
                return true;
            }
        }

        return false;
    }

    /** 检查视频源类型是否为给定值之一 */
    public static boolean matchesSourceType(MediaSource2 source, int... values) {
        if (source == null) {
            return false;
        }

        // A source that is not a VideoSource narrows to null, which matchesType treats as no
        // match.
        return matchesType(source.asType(VideoSource.class), values);
    }

    /** 检查广告源的播放模式是否为给定值之一 */
    public static boolean matchesMode(AdSource adSource, int... values) {
        if (adSource == null) {
            return false;
        }

        for (int value : values) {
            if (value == adSource.getMode()) {
                return true;
            }
        }

        return false;
    }

    /** 检查广告源的播放模式是否为给定值之一 */
    public static boolean matchesAdMode(MediaSource2 source, int... values) {
        if (source == null) {
            return false;
        }

        // A source that is not an AdSource narrows to null, which matchesMode treats as no match.
        return matchesMode(source.asType(AdSource.class), values);
    }

}
