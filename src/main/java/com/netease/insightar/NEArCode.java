/*
 * Defines the SDK's integer result codes: 0 for success, and negative codes grouped by hundreds,
 * with -1xx for network failures, -2xx for download failures and -300 for an unzip failure. Within
 * the download group, -200 is the general error and -201 to -206 are the specific cases named by
 * the constants.
 */
package com.netease.insightar;

/**
 * SDK错误码
 */
public class NEArCode {
    public static final int OK = 0;

    public static final int NETWORK_ERROR = -100;
    public static final int NO_NETWORK_ERROR = -101;

    /**
     * 下载系错误码
     */
    public static final int DOWNLOAD_ERROR = -200;
    public static final int DOWNLOAD_ERROR_MODEL_DB = -201;
    public static final int DOWNLOAD_ERROR_MODEL_NO_LOCAL = -202;
    public static final int DOWNLOAD_ERROR_MODEL_NO_URL = -203;
    public static final int DOWNLOAD_ERROR_SCENE_NO_TYPE = -204;
    public static final int DOWNLOAD_ERROR_CLOUD_NO_URL = -205;
    public static final int DOWNLOAD_ERROR_SCENE_NO_COMMON_ALG = -206;

    /**
     * 解压缩错误码
     */
    public static final int UNZIP_ERROR = -300;

}
