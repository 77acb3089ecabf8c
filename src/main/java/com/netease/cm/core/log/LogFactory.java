package com.netease.cm.core.log;

/**
 * Makes independent log clients.
 */
public class LogFactory {
    public static LogClient create() {
        return new LogClient();
    }
}
