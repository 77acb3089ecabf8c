/*
 * Matching is exact and case-sensitive, so "QQ" or a null platform also yields null.
 */
package com.netease.newsreader.common.galaxy.util;

public class PlatformCodeMapper {

    /**
     * 将客户端平台号映射为服务端需要的code，未知平台返回null
     */
    public static String mapPlatformCode(String platform) {
        if ("sina".equals(platform)) {
            return "sw";
        } else if ("qq".equals(platform)) {
            return "qq";
        } else if ("weixin".equals(platform)) {
            return "wx";
        }
        return null;
    }
}
