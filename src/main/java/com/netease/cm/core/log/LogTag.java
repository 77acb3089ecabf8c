package com.netease.cm.core.log;

/**
 * Names the source of log lines.
 */
public interface LogTag {
    String getTag();
}
