package com.netease.cm.core.module.task.internal.base;

public interface TaskPool {
    void execute(Task task);

    void remove(Task task);
}
