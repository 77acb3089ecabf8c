package com.netease.httpdns.resolver;

/**
 * 请求服务器地址池
 */
public interface DefaultServers {

    /**
     * 默认前置服务器IP
     */
    String[] defaultIps = new String[]{"203.0.113.10", "203.0.113.9"};
}
