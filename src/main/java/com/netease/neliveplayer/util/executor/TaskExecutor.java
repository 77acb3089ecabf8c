package com.netease.neliveplayer.util.executor;

/**
 * The GSLB pool made from a Config.
 */
public class TaskExecutor extends com.netease.neliveplayer.util.task.TaskExecutor {

    public TaskExecutor(String name, Config config) {
        super(name, config.maxThreads);
    }

    public static class Config {
        public int maxThreads = 4;
    }
}
