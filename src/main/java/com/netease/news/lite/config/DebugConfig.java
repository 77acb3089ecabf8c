package com.netease.news.lite.config;

import com.netease.newsreader.activity.debug.DebugToolsHelper;

/**
 * Whether this is a debug build, for the web container's debugging switch.
 */
public class DebugConfig {
    public static final boolean isDebug = DebugToolsHelper.DEBUG;
}
