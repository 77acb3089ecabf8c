package com.netease.vopen.account.observer;

/**
 * Told when the news app's user logs in or out.
 */
public interface LoginObserverSubject {

    void onLogin();

    void onLogout();
}
