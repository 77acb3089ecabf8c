/*
 * Declares loading server configuration through a request plus listener, and registering parser
 * classes applied to each loaded result.
 */
package com.netease.newsreader.common;

import com.netease.newsreader.common.serverconfig.ServerConfigListener;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;

import java.util.List;

public interface ServerConfigLoader {

    void loadServerConfig(String url, String v, ServerConfigListener listener);

    void registerServerConfigClasses(List<Class<? extends ServerConfigParser>> configParserClasses);
}
