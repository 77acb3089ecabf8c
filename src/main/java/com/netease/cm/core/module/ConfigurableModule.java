/*
 * Holds a named configuration and builds a worker from it, either lazily on first use or eagerly
 * whenever the configuration is replaced. Subclasses supply the factory and may react to each
 * newly created worker through the hook.
 */
package com.netease.cm.core.module;

import android.support.annotation.NonNull;

public abstract class ConfigurableModule<Worker, Config> {
    private String name;
    private Config config;
    private volatile Worker worker;

    public ConfigurableModule(String name, Config config) {
        this.name = name;
        this.config = config;
    }

    public synchronized void setConfig(@NonNull Config config) {
        this.config = config;
        // Replacing the config rebuilds the worker at once, so later getWorker calls see a worker
        // built from the new config.
        worker = createWorker(config);
        onWorkerCreated(worker);
    }

    public Config getConfig() {
        return config;
    }

    protected Worker getWorker() {
        // Double-checked locking on the volatile field: only the first caller builds the worker
        // under the lock, and later callers skip the lock entirely.
        if (worker == null) {
            synchronized (this) {
                if (worker == null) {
                    worker = createWorker(config);
                    onWorkerCreated(worker);
                }
            }
        }

        return worker;
    }

    protected void onWorkerCreated(Worker worker) {

    }

    protected abstract Worker createWorker(Config config);
}
