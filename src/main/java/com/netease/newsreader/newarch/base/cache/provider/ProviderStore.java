/*
 * Holds one scope's providers by key, plus one lifecycle listener slot. putProvider replaces
 * whatever is under the key and calls onCleared on the replaced provider; getProvider returns null
 * for an unknown key. VariableProviderManager checks the listener slot to tell whether the scope
 * is already registered with its lifecycle.
 */
package com.netease.newsreader.newarch.base.cache.provider;

import com.netease.cm.core.lifecycle.LifecycleEvents.LifecycleListener;

import java.util.HashMap;

public class ProviderStore {
    private final HashMap<String, VariableProvider> providers = new HashMap<>();

    public final void putProvider(String key, VariableProvider provider) {
        VariableProvider oldProvider = providers.put(key, provider);
        if (oldProvider != null) {
            oldProvider.onCleared();
        }
    }

    public final VariableProvider getProvider(String key) {
        return providers.get(key);
    }

    private LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }
}
