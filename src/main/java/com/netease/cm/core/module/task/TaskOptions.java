/*
 * Immutable pool sizing for TaskModule.createExecutor: core size, max size and keep-alive seconds,
 * copied from a Builder at build time. ThreadPoolManager treats each value as a floor over its own
 * defaults, so values of 0 or below leave those defaults in place.
 */
package com.netease.cm.core.module.task;

public class TaskOptions {

    private int corePoolSize;
    private int maxPoolSize;
    private int keepAliveSeconds;

    private TaskOptions(Builder builder) {
        this.corePoolSize = builder.corePoolSize;
        this.maxPoolSize = builder.maxPoolSize;
        this.keepAliveSeconds = builder.keepAliveSeconds;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public int getKeepAliveSeconds() {
        return keepAliveSeconds;
    }


    public static class Builder {
        private int corePoolSize;
        private int maxPoolSize;
        private int keepAliveSeconds;

        public TaskOptions build() {
            return new TaskOptions(this);
        }

    }
}
