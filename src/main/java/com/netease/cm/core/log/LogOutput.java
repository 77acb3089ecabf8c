package com.netease.cm.core.log;

/**
 * Where log lines go.
 */
public interface LogOutput {
    void output(int level, String tag, String message);
}
