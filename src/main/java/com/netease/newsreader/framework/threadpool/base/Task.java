package com.netease.newsreader.framework.threadpool.base;

/**
 * Description :任务接口
 */
public interface Task<Params> extends Runnable {

    void cancel();

    Task<Params> execute(Params... args);

    long getId();

    int getPriority();

    /**
     * 任务状态
     */
    enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED
    }

    /**
     * Priorities rise by one from LOW = 1 to CRITICAL = 5. The fields are static but not final, so
     * any code can reassign them and shift every level above.
     */
    class PriorityLevels {

        /**
         * LOW优先级
         */
        static public int LOW = 1;
        /**
         * NORMAL优先级
         */
        static public int NORMAL = LOW + 1;
        /**
         * HIGH优先级
         */
        static public int HIGH = NORMAL + 1;
        /**
         * URGENT优先级
         */
        static public int URGENT = HIGH + 1;
        /**
         * CRITICAL优先级
         */
        static public int CRITICAL = URGENT + 1;
    }
}
