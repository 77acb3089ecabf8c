package com.netease.newsreader.common.base;

/**
 * Launch information of the app, as read by the url builders.
 */
public class OpenConfig {

    /**
     * How the app was opened (push, scheme...): the fields of global.OpenInfo.
     */
    public static class OpenInfo extends com.netease.newsreader.common.base.global.OpenInfo {
    }
}
