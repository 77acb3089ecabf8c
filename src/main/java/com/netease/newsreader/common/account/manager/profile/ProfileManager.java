/*
 * The single instance loads the stored json lazily on the first init or getData and holds the
 * parsed BeanProfile in memory. On each update or clear it writes the preferences first, then
 * swaps the held object, then pushes the new value to the LiveData after leaving the lock.
 */
package com.netease.newsreader.common.account.manager.profile;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.ProfileManager2;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.router.function.AccountUpdater;

/**
 * The profile of the logged-in user, kept as json in shared preferences and watched through a
 * LiveData.
 */
public class ProfileManager implements ProfileManager2 {

    public static final ProfileManager INSTANCE = new ProfileManager();

    private static final String KEY_PROFILE = "key_profile";

    private final MutableLiveData<BeanProfile> liveData = new MutableLiveData<>();
    private ConfigStore store;
    private BeanProfile data;

    private ProfileManager() {
    }

    private ConfigStore getStore() {
        // Created on first use; every caller runs under the instance lock, so at most one store is
        // made.
        if (store == null) {
            store = new ConfigStore(CoreContext.getContext(), 1, "profile");
        }
        return store;
    }

    @Override
    public synchronized void init() {
        BeanProfile profile = GsonUtils.fromJson2(getStore().getString(KEY_PROFILE, ""), BeanProfile.class);
        // When the parse yields null, a fresh empty BeanProfile is used instead, so data is never
        // null after init.
        data = profile == null ? new BeanProfile() : profile;
        publish(data);
    }

    @Override
    public void update(AccountUpdater<BeanProfile, BeanProfile> updater) {
        if (updater == null) {
            return;
        }
        BeanProfile updated;
        synchronized (this) {
            // The updater works on a copy, so a failed update leaves the held profile as it was.
            BeanProfile copy = GsonUtils.fromJson2(GsonUtils.toJson(getData()), BeanProfile.class);
            updated = updater.call(copy == null ? new BeanProfile() : copy);
            // A null result from the updater cancels the change: nothing is stored or published.
            if (updated == null) {
                return;
            }
            // Preferences are written before data is swapped, so the held profile never runs ahead
            // of what is stored.
            getStore().putString(KEY_PROFILE, GsonUtils.toJson(updated));
            data = updated;
        }
        publish(updated);
    }

    @NonNull
    @Override
    public synchronized BeanProfile getData() {
        if (data == null) {
            init();
        }
        return data;
    }

    @Override
    public void clearProfile() {
        BeanProfile empty = new BeanProfile();
        synchronized (this) {
            getStore().remove(KEY_PROFILE);
            data = empty;
        }
        publish(empty);
    }

    @Override
    public void bindAndObserve(LifecycleOwner owner, Observer<BeanProfile> observer) {
        // The observer gets the current profile at once, then later changes through the LiveData,
        // which may deliver its latest value again when the owner becomes active.
        observer.onChanged(getData());
        liveData.observe(owner, observer);
    }

    @Override
    public void observeForever(Observer<BeanProfile> observer) {
        liveData.observeForever(observer);
    }

    @Override
    public void removeObserver(Observer<BeanProfile> observer) {
        liveData.removeObserver(observer);
    }

    private void publish(BeanProfile profile) {
        // setValue is allowed only on the main thread; other threads use postValue, which delivers
        // later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(profile);
        } else {
            liveData.postValue(profile);
        }
    }
}
