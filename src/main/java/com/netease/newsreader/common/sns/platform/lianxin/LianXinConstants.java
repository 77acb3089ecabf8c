/*
 * Holds the Bundle key under which both Intents built by LianXinShareSns store their scene value.
 */
package com.netease.newsreader.common.sns.platform.lianxin;

public class LianXinConstants {
    public static String SCENE_KEY = "_lxapi_req_scene";
}
