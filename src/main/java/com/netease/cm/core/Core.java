/*
 * Static shortcuts onto CoreContext. Both context methods return the application, and the four
 * task methods each return a dispatcher for the default task module. image() returns the shared
 * image module.
 */
package com.netease.cm.core;

import android.content.Context;

import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.task.TaskDispatcher;

/**
 * Short entry to {@link CoreContext}.
 */
public class Core {

    public static Context context() {
        return CoreContext.getContext();
    }

    public static Context getContext() {
        return CoreContext.getContext();
    }

    public static TaskDispatcher task() {
        return CoreContext.getExecutor();
    }

    public static TaskDispatcher tasks() {
        return CoreContext.getExecutor();
    }

    public static TaskDispatcher getTaskExecutor() {
        return CoreContext.getExecutor();
    }

    public static TaskDispatcher queue() {
        return CoreContext.getExecutor();
    }

    public static ImageModule image() {
        return CoreContext.getImageModule();
    }
}
