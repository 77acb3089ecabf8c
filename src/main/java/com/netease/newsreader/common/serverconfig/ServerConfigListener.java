/*
 * Callbacks for a config fetch result and for the parsed data with a message.
 */
package com.netease.newsreader.common.serverconfig;

/**
 * Description : 服务器配置回调
 */

public interface ServerConfigListener {

    void onConfigResult(boolean success, ServerConfigData data);

    void onConfigParsed(ServerConfigData data, String msg);
}
