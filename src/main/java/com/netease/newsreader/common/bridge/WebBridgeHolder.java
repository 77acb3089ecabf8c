/*
 * Keeps one process-wide holder through which code reaches the web bridge callbacks: each of the
 * five contracts from WebBridgeContracts is stored in a field by its setter and returned as is by
 * its getter, null until set. Building web intents and opening pages does not touch those fields;
 * it goes to the web router singleton. The alias methods at the end only forward to the main
 * getters and setters, so a value set through any name is visible through every other name for the
 * same contract.
 */
package com.netease.newsreader.common.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.newsreader.common.base.fragment.web.WebRouterImpl;

public class WebBridgeHolder {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * threads that skip the lock.
     */
    private static volatile WebBridgeHolder instance = null;

    private WebBridgeContracts.ObjectListener objectListener;
    private WebBridgeContracts.ValueProvider valueProvider;
    private WebBridgeContracts.MessageSender messageSender;
    private WebBridgeContracts.SchemeHandler schemeHandler;
    private WebBridgeContracts.WebHandler webHandler;

    /**
     * Private, so getInstance is the only way to obtain the holder.
     */
    private WebBridgeHolder() {
    }

    /**
     * The web page intents and opening go through the web router.
     */
    public Intent createWebIntent(Context context, String url) {
        return WebRouterImpl.getInstance().buildIntent(context, url);
    }

    public Intent createWebIntent(Context context, String url, String title, Bundle args) {
        return WebRouterImpl.getInstance().buildIntent(context, url, title, args);
    }

    public void openWeb(Context context, String url, String title, Bundle args) {
        WebRouterImpl.getInstance().open(context, url, title, args);
    }

    public static WebBridgeHolder getInstance() {
        // The first check avoids locking once the holder exists; the second, inside the lock,
        // stops two threads that both saw null from each creating a holder.
        if (instance == null) {
            synchronized (WebBridgeHolder.class) {
                if (instance == null) {
                    instance = new WebBridgeHolder();
                }
            }
        }
        return instance;
    }

    public WebBridgeContracts.ObjectListener getObjectListener() {
        return objectListener;
    }

    public void setObjectListener(WebBridgeContracts.ObjectListener objectListener) {
        this.objectListener = objectListener;
    }

    public WebBridgeContracts.ValueProvider getValueProvider() {
        return valueProvider;
    }

    public void setValueProvider(WebBridgeContracts.ValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    public WebBridgeContracts.MessageSender getMessageSender() {
        return messageSender;
    }

    public void setMessageSender(WebBridgeContracts.MessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public WebBridgeContracts.SchemeHandler getSchemeHandler() {
        return schemeHandler;
    }

    public void setSchemeHandler(WebBridgeContracts.SchemeHandler schemeHandler) {
        this.schemeHandler = schemeHandler;
    }

    /**
     * Returns the holder itself so a caller can chain further calls after setting the web handler.
     */
    public WebBridgeHolder setWebHandler(WebBridgeContracts.WebHandler webHandler) {
        this.webHandler = webHandler;
        return this;
    }

    public WebBridgeContracts.WebHandler getWebHandler() {
        return this.webHandler;
    }

    // ---- other names callers use for the members above ----

    public WebBridgeContracts.WebHandler getWebHelper() {
        return getWebHandler();
    }

    public WebBridgeContracts.WebHandler getDeviceManager() {
        return getWebHandler();
    }

    public WebBridgeContracts.WebHandler getTrashIdHelper() {
        return getWebHandler();
    }

    public WebBridgeContracts.MessageSender getShareReporter() {
        return getMessageSender();
    }

    /**
     * Drops the holder that setWebHandler returns; the same field is set either way.
     */
    public void setWebCallback(WebBridgeContracts.WebHandler webHandler) {
        setWebHandler(webHandler);
    }

    public void setSyncCallback(WebBridgeContracts.SchemeHandler schemeHandler) {
        setSchemeHandler(schemeHandler);
    }

    public void setStatCallback(WebBridgeContracts.MessageSender messageSender) {
        setMessageSender(messageSender);
    }

    public void setHistoryCallback(WebBridgeContracts.ValueProvider valueProvider) {
        setValueProvider(valueProvider);
    }

    public void setAdCallback(WebBridgeContracts.ObjectListener objectListener) {
        setObjectListener(objectListener);
    }
}
