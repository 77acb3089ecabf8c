/*
 * Keeps the application and the library's shared modules in static fields. Task modules are kept
 * per name in a map guarded by its own lock. The HTTP and image modules are single instances,
 * created lazily with double-checked locking on the class. Most public methods are aliases: the
 * context methods return the same application, and the no-argument executor methods all end in
 * getExecutor(NAME). The context methods return null until init has been given an application.
 */
package com.netease.cm.core;

import android.app.Application;
import android.content.Context;

import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.http.HttpCalls;
import com.netease.cm.core.module.http.HttpModule;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.task.TaskDispatcher;
import com.netease.cm.core.module.task.TaskModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The application context and the shared modules of the core library: background tasks, HTTP
 * and images. init() is called once from the application; the modules are built on first use.
 */
public class CoreContext {
    private static final String NAME = "com.netease.cm.core";
    /**
     * volatile, so an application set on one thread is seen by the others.
     */
    private static volatile Application application;
    /**
     * A plain HashMap, so every access goes through taskModule under its lock.
     */
    private static final Map<String, TaskModule> taskModules = new HashMap<>();
    private static volatile HttpModule httpModule;
    private static volatile ImageModule imageModule;
    /**
     * Created eagerly; its getters still create the modules on demand.
     */
    private static final Modules modules = new Modules();

    public static void init(Application app) {
        // A provider created before the application is attached passes no application: the one
        // already given stays.
        if (app != null) {
            application = app;
        }
    }

    public static Context getContext() {
        return application;
    }

    public static Context context() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static TaskModule getTaskModule() {
        return taskModule(NAME);
    }

    private static TaskModule taskModule(String name) {
        // Holding the lock across the get and the put keeps two threads from creating two modules
        // for one name.
        synchronized (taskModules) {
            TaskModule module = taskModules.get(name);
            if (module == null) {
                module = new TaskModule(name);
                taskModules.put(name, module);
            }
            return module;
        }
    }

    public static TaskDispatcher getExecutor(String name) {
        // Each call builds a new dispatcher, but all dispatchers for one name share one
        // TaskModule; the priority is always NORMAL.
        return new TaskDispatcher(taskModule(name), Priority.NORMAL);
    }

    public static TaskDispatcher getTaskExecutor(String name) {
        return getExecutor(name);
    }

    public static TaskDispatcher getExecutor() {
        return getExecutor(NAME);
    }

    public static TaskDispatcher executor() {
        return getExecutor();
    }

    public static TaskDispatcher getThreadPool() {
        return getExecutor();
    }

    public static TaskDispatcher threadPool() {
        return getExecutor();
    }

    public static TaskDispatcher getTaskExecutor() {
        return getExecutor();
    }

    public static TaskDispatcher getDefaultTaskExecutor() {
        return getExecutor();
    }

    public static TaskDispatcher getTaskManager() {
        return getExecutor();
    }

    public static TaskDispatcher taskManager() {
        return getExecutor();
    }

    public static TaskDispatcher task() {
        return getExecutor();
    }

    public static TaskDispatcher newTask() {
        return getExecutor();
    }

    public static TaskDispatcher getTaskDispatcher() {
        return getExecutor();
    }

    public static TaskDispatcher getTaskQueue() {
        return getExecutor();
    }

    public static TaskDispatcher getTaskRunner() {
        return getExecutor();
    }

    public static TaskDispatcher getScheduler() {
        return getExecutor();
    }

    public static TaskDispatcher getCallFactory() {
        return getExecutor();
    }

    public static HttpModule getHttpModule() {
        // The unlocked check skips locking once the module exists; volatile makes the fully built
        // module visible to threads that skip the lock.
        if (httpModule == null) {
            synchronized (CoreContext.class) {
                if (httpModule == null) {
                    // Built once with the library name; each getHttpClient call wraps this one
                    // module with HttpCalls.of.
                    httpModule = new HttpModule(NAME);
                }
            }
        }
        return httpModule;
    }

    public static HttpCalls<okhttp3.Response> getHttpClient() {
        return HttpCalls.of(getHttpModule());
    }

    public static HttpCalls<okhttp3.Response> getNetwork() {
        return getHttpClient();
    }

    public static HttpCalls<okhttp3.Response> http() {
        return getHttpClient();
    }

    public static ImageModule getImageModule() {
        if (imageModule == null) {
            synchronized (CoreContext.class) {
                // Same double-checked pattern as the HTTP module; getImageLoader, imageLoader and
                // image are aliases of this getter.
                if (imageModule == null) {
                    imageModule = new ImageModule(NAME);
                }
            }
        }
        return imageModule;
    }

    public static ImageModule getImageLoader() {
        return getImageModule();
    }

    public static ImageModule imageLoader() {
        return getImageModule();
    }

    public static ImageModule image() {
        return getImageModule();
    }

    public static Modules getModules() {
        return modules;
    }

    /**
     * The shared modules by kind.
     */
    public static class Modules {
        public ImageConfig getImage() {
            // Returns the image module's configuration rather than the module, creating the module
            // if needed.
            return getImageModule().getConfig();
        }

        public HttpModule getHttp() {
            return getHttpModule();
        }

        public TaskModule getTask() {
            return getTaskModule();
        }
    }
}
