package com.netease.newsreader.common.serverconfig;

/**
 *
 * 服务器配置项解析器
 */
public interface ServerConfigParser {
    /***
     * 解析服务器接口配置数据
     */
    void parse(ServerConfigData serverConfigData);
}
