/*
 * Holds shared constants: resource file and folder names, Bundle keys used by the fragments'
 * newInstance methods, a package name, two integer states and the folder names for capture
 * resources.
 */
package com.netease.insightar;

public class InsightConstants {

    /**
     * AR相关配置文件名、以及文件夹名
     */
    public static final String AR_RESOURCE_CONFIG = "config";
    public static final String AR_RESOURCE_SCENE = "scene";
    // Insight App的下载地址
    public static final String INSIGHT_APP_DOWNLOAD_URL_LINK = "https://insight-app.example/app.html";

    /**
     * AR 离线 及 在线 模式下的页面传参键值
     */
    public static final String KEY_IS_ONLINE_RESOURCE = "key_is_online_resource";
    /**
     * Written by both fragment factories together with KEY_IS_ONLINE_RESOURCE and
     * KEY_DOWNLOAD_EVENT_ON_ALL.
     */
    public static final String KEY_LOCAL_PATH = "key_local_path";
    public static final String KEY_DOWNLOAD_EVENT_ON_ALL = "key_download_event_on_all";
    /**
     * Only InsightNormalEventFragment.newInstance sets this key; the cloud fragment puts no event
     * id in its arguments.
     */
    public static final String KEY_EVENT_ID = "key_event_id";

    public static final String INSIGHT_APP_PACKAGE_NAME = "com.netease.ar.dongjian";
    /**
     * The two states are the distinct ints 1 and 2; compare against these names rather than the
     * literals.
     */
    public static final int STATE_SO_RELEASE = 1;
    public static final int STATE_SO_DEBUG = 2;

    /**
     * Insight拍摄各文件夹名称
     */
    public static final String AR_BEAUTY_FACE_FILE_NAME = "beauty_face";
    public static final String AR_BEAUTY_FILTER_FILE_NAME = "beauty_filter";
    public static final String AR_RECO_PACKAGE_FILE_NAME = "base";
    public static final String AR_REDIRECT_URL = "ar_redirect_url";
    /**
     * Starts and ends with a slash, so it can join two path parts without extra separators.
     */
    public static final String PATH_RELATIVE_BEAUTY = "/scene/";
    public static final String COMMON_ALGO_DIR_NAME = "common";
}
