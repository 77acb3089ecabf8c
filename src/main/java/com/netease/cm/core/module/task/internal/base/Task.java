package com.netease.cm.core.module.task.internal.base;

/**
 * A unit the TaskPool runs; the pool orders waiting tasks by priority, then by id.
 */
public interface Task<Params> extends Runnable {

    /**
     * Priority levels, lowest first, as CallableTask maps LOW..IMMEDIATE onto them.
     */
    interface PriorityLevel {
        int SHORT = 1;
        int TALL = 2;
        int DEFAULT = TALL;
        int GRANDE = 3;
        int VENTI = 4;
    }

    Task<Params> start(Params... params);

    long getId();

    int getPriority();

    void cancel();
}
