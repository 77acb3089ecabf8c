/*
 * Keeps one shared list of login listeners with no duplicates. On each change it calls every
 * listener's onLogin or onLogout in registration order.
 */
package com.netease.vopen.account.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the LoginObserverSubjects and tells them of login changes.
 */
public class LoginObserver {

    private static LoginObserver sInstance;

    private final List<LoginObserverSubject> mObservers = new ArrayList<>();

    public static synchronized LoginObserver getInstance() {
        if (sInstance == null) {
            sInstance = new LoginObserver();
        }
        return sInstance;
    }

    public synchronized void registerObserver(LoginObserverSubject observer) {
        // Null listeners and listeners already in the list are ignored.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregisterObserver(LoginObserverSubject observer) {
        mObservers.remove(observer);
    }

    public void notifyLogin() {
        // Loops over a copy taken under the lock. A listener may register or unregister during its
        // callback without breaking the loop, and the callbacks run outside the lock.
        for (LoginObserverSubject observer : copy()) {
            observer.onLogin();
        }
    }

    public void notifyLogout() {
        for (LoginObserverSubject observer : copy()) {
            observer.onLogout();
        }
    }

    private synchronized List<LoginObserverSubject> copy() {
        return new ArrayList<>(mObservers);
    }
}
