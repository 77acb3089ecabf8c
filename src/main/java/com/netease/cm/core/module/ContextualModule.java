/*
 * Extends the configurable module with workers bound to an Android component's lifecycle. The
 * context is resolved to its lifecycle through the lifecycle manager, and subclasses turn that
 * lifecycle into a worker.
 */
package com.netease.cm.core.module;

import android.content.Context;

import com.netease.cm.core.lifecycle.Lifecycle2;
import com.netease.cm.core.lifecycle.LifecycleManager;

public abstract class ContextualModule<Worker, Config> extends ConfigurableModule<Worker, Config> {
    public ContextualModule(String name, Config config) {
        super(name, config);
    }

    /**
     * 获取或者创建一个Worker，其行为和生命周期是和{@param context}绑定的<br/>
     * <em>调用方不应该缓存此方法的返回值，因为这样会使得创建Worker时{@param lifecycle}的管理失效</em><br/>
     *
     * @param context the context of current component
     */
    public Worker createWorkerFromContext(Context context) {
        Lifecycle2 lifecycle = LifecycleManager.getInstance().getLifecycle(context);
        return createWorkerFromLifecycle(lifecycle);
    }

    protected abstract Worker createWorkerFromLifecycle(Lifecycle2 lifecycle);
}
