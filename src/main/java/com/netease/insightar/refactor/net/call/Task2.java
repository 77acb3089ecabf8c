/*
 * Minimal task contract: execute runs the task and getCreatedTime reports when it was created.
 */
package com.netease.insightar.refactor.net.call;

public interface Task2 {

    void execute();

    long getCreatedTime();

}
