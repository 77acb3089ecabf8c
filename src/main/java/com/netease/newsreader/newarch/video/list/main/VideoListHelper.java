package com.netease.newsreader.newarch.video.list.main;

/**
 * Column names (columnD, ename) of the video lists opened from NewsJumper: the list's kind
 * joined with the category, topic or id it shows.
 */
public class VideoListHelper {

    private static final String FOCUS = "focus";
    private static final String HOT = "hot";
    private static final String LOCAL = "local";

    public static String getFocusTypeName() {
        return FOCUS;
    }

    public static String getHotTypeName() {
        return HOT;
    }

    public static String buildFocusTitle(String category) {
        return FOCUS + "_" + category;
    }

    public static String buildHotTitle(String topicName) {
        return HOT + "_" + topicName;
    }

    public static String buildLocalTitle(String id) {
        return LOCAL + "_" + id;
    }
}
