// Stand-in for the maker's router library interface com.netease.router.common.RouterLogger.
package com.netease.router.common;

public interface RouterLogger {
    void error(Throwable throwable);

    void log(String msg, Object... args);
}
