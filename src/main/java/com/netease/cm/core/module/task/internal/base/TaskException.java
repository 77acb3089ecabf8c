/*
 * Checked exception that carries only a message and no cause.
 */
package com.netease.cm.core.module.task.internal.base;

public class TaskException extends Exception {
    public TaskException(String message) {
        super(message);
    }
}
