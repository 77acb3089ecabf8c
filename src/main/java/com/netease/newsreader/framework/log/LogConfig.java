/*
 * Holds logging settings that are set through chained setters, each of which returns this. Fields
 * not set keep Java defaults: a null logger and tag, level 0, and false for the async, console and
 * fileOutput flags. Only the getters expose the values; nothing in this class applies them.
 */
package com.netease.newsreader.framework.log;

import com.netease.cm.core.log.LogOutput;

public class LogConfig {

    private LogOutput logger;
    private int level;
    private boolean async;
    private String tag;

    private boolean console;
    private boolean fileOutput;

    public LogConfig setLogger(LogOutput logger) {
        this.logger = logger;
        return this;
    }

    public LogConfig setLevel(int level) {
        this.level = level;
        return this;
    }

    public LogConfig setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public LogOutput getLogger() {
        return logger;
    }

    public int getLevel() {
        return level;
    }

    public boolean isAsync() {
        return async;
    }

    public String getTag() {
        return tag;
    }

    public LogConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isConsole() {
        return console;
    }

    public LogConfig setConsole(boolean console) {
        this.console = console;
        return this;
    }

    public boolean isFileOutput() {
        return fileOutput;
    }

    public LogConfig setFileOutput(boolean fileOutput) {
        this.fileOutput = fileOutput;
        return this;
    }

}
