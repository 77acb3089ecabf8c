/*
 * Keeps one instance of each VariableProvider class per scope, where a scope is a ProviderStore
 * keyed by the string of a bound Lifecycle2. bindLifecycle sets the shared currentKey, creates
 * that scope's store and registers a ProviderCleanupListener that drops the whole store on
 * destroy. getProvider then looks up or creates providers in whichever store currentKey names at
 * that moment. Before any binding, providers go into a shared placeholder store, which any later
 * removal also drops. The public entry points hand back the one singleton.
 */
package com.netease.newsreader.newarch.base.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.lifecycle.Lifecycle2;
import com.netease.cm.core.lifecycle.LifecycleEvents.LifecycleListener;
import com.netease.cm.core.module.ContextualModule;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.base.cache.provider.ProviderStore;
import com.netease.newsreader.newarch.base.cache.provider.VariableProvider;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VariableProviderManager extends ContextualModule {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VariableProviderManager instance;
    /**
     * Scope key read by getCurrentStore; each bindLifecycle overwrites it, and all later
     * getProvider calls use it until the next bind.
     */
    private volatile String currentKey;
    private HashMap<String, ProviderStore> providers;
    private AtomicInteger anonymousKeyCounter;

    @Override
    protected Object createWorkerFromLifecycle(Lifecycle2 lifeCycle) {
        return bindLifecycle(lifeCycle);
    }

    @Override
    protected Object createWorker(Object context) {
        return resolveWorker(context);
    }

    private VariableProviderManager() {
        super("com.netease.cm.core", null);
    }

    /**
     * A null or destroyed activity gets the bare singleton without binding a scope.
     */
    public static VariableProviderManager getForActivity(@NonNull Activity activity) {
        if (isActivityGone(activity)) {
            return getInstance();
        }
        return (VariableProviderManager) getInstance().createWorkerFromContext((Context) activity);
    }

    @NonNull
    public static VariableProviderManager getInstance() {
        if (instance == null) {
            synchronized (VariableProviderManager.class) {
                if (instance == null) {
                    instance = new VariableProviderManager();
                }
            }
        }
        return instance;
    }

    @MainThread
    @NonNull
    public <T extends VariableProvider> T getProvider(@NonNull Class<T> modelClass) {
        // The key is "VariableProviders:" plus the canonical name, e.g.
        // "VariableProviders:com.example.Foo", so each class has one slot per store.
        String canonicalName = modelClass.getCanonicalName();
        // Anonymous and local classes have no canonical name, so each call takes the next counter
        // value ("VariableProviders:0", then "VariableProviders:1"); such a key never finds an
        // earlier provider.
        if (TextUtils.isEmpty(canonicalName)) {
            if (anonymousKeyCounter == null) {
                anonymousKeyCounter = new AtomicInteger(0);
            }
            canonicalName = String.valueOf(anonymousKeyCounter.getAndIncrement());
        }
        return getOrCreateProvider("VariableProviders:" + canonicalName, modelClass);
    }

    @MainThread
    @NonNull
    private <T extends VariableProvider> T getOrCreateProvider(@NonNull String key, @NonNull Class<T> modelClass) {
        ProviderStore store = getCurrentStore();
        VariableProvider provider = store.getProvider(key);
        // A missing entry fails isInstance(null) and falls through to creation; putProvider then
        // calls onCleared on any provider it replaces.
        if (modelClass.isInstance(provider)) {
            return (T) provider;
        }

        // newInstance needs an accessible no-arg constructor. If it throws, the exception is
        // rethrown with its cause and nothing is stored.
        try {
            provider = modelClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }

        store.putProvider(key, provider);
        return (T) provider;
    }

    private ProviderStore getCurrentStore() {
        if (providers == null) {
            providers = new HashMap<>();
        }

        // Without a bound lifecycle, every provider lands in this one shared placeholder store.
        if(TextUtils.isEmpty(currentKey)){
            currentKey = "INVALID KEY";
        }

        ProviderStore store = providers.get(currentKey);
        if (store != null) {
            return store;
        }

        store = new ProviderStore();
        providers.put(currentKey, store);
        return store;
    }

    /**
     * Drops the store for the given scope key and then the placeholder store too; returns early
     * when CollectionUtils.isValid rejects the map.
     */
    public void removeProvider(String key) {
        if (!CollectionUtils.isValid((Object) providers)) {
            return;
        }
        providers.remove(key);
        removeInvalidKeyEntry();
    }

    private void removeInvalidKeyEntry() {
        if (!providers.containsKey("INVALID KEY")) {
            return;
        }
        providers.remove("INVALID KEY");
    }

    protected VariableProviderManager resolveWorker(Object context) {
        return null;
    }

    /**
     * Scopes are keyed by lifeCycle.toString(), so lifecycles with equal strings share a store. A
     * store that already has a listener is not registered again, so rebinding adds no second
     * cleanup. A null lifecycle leaves the current key as it was.
     */
    protected VariableProviderManager bindLifecycle(Lifecycle2 lifeCycle) {
        if (lifeCycle == null) {
            return getInstance();
        }

        currentKey = lifeCycle.toString();

        ProviderStore store = getCurrentStore();

        if (CollectionUtils.isValid(store.getLifecycleListener())) {
            return getInstance();
        }

        ProviderCleanupListener listener = new ProviderCleanupListener(currentKey);
        store.setLifecycleListener(listener);

        lifeCycle.addListener(listener);

        return getInstance();
    }

    private static boolean isActivityGone(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices count only a null
        // activity as gone.
        return activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * onDestroy removes the store for the key this listener was built with, going through the
     * singleton; the other callbacks do nothing.
     */
    private static class ProviderCleanupListener implements LifecycleListener {

        private String key;

        ProviderCleanupListener(String key) {
            this.key = key;
        }

        @Override
        public void onDestroy() {
            VariableProviderManager.getInstance()
                    .removeProvider(key);
        }

        public void onStart() {

        }

        public void onResume() {

        }

        public void onPause() {

        }

        public void onStop() {

        }
    }


}
