/*
 * Lazily creates and caches each AR use case the presenter asks for. Every getter uses the same
 * pattern: an unlocked null check, then a second check and the creation inside a block
 * synchronized on this interactor. A getter therefore returns the same instance on every later
 * call for the lifetime of this object. ArPresenter sets the request values and callback on the
 * returned instance just before each execute call. No use case is built until its getter first
 * runs.
 */
package com.netease.newsreader.newarch.capture.ar.presenter;

import com.netease.newsreader.newarch.capture.ar.interactor.ArActivityInfoUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArDataSizeUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArEventDataSizeUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArEventsUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArNormalDownloadUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArReportUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArSaveBitmapUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArScriptUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.ArShareUseCase;
import com.netease.newsreader.newarch.capture.ar.interactor.CloudArDownloadUseCase;

/**
 * 按需创建各个 UseCase
 */
public class ArInteractorImpl implements ArContract.ArInteractor {

    /**
     * Each field starts null and is filled only by its own getter. No constructor or other method
     * assigns them.
     */
    private CloudArDownloadUseCase loadArResourceUseCase;
    private ArDataSizeUseCase resourceSizeUseCase;
    private ArEventDataSizeUseCase eventSizeUseCase;
    private ArNormalDownloadUseCase loadEventArUseCase;
    private ArActivityInfoUseCase arConfigUseCase;
    private ArEventsUseCase fetchDataUseCase;
    private ArScriptUseCase executeScriptUseCase;
    private ArReportUseCase returnScriptUseCase;
    private ArSaveBitmapUseCase screenshotUseCase;
    private ArShareUseCase shareUseCase;

    @Override
    public ArDataSizeUseCase getResourceSizeUseCase() {
        // The outer check avoids locking once the instance exists. The inner check, under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (resourceSizeUseCase == null) {
            synchronized (this) {
                if (resourceSizeUseCase == null) {
                    resourceSizeUseCase = new ArDataSizeUseCase();
                }
            }
        }
        return resourceSizeUseCase;
    }

    /**
     * Event-mode size query. ArPresenter passes it arData when the device is off Wi‑Fi and no
     * cloud mode is active.
     */
    @Override
    public ArEventDataSizeUseCase getEventSizeUseCase() {
        if (eventSizeUseCase == null) {
            synchronized (this) {
                if (eventSizeUseCase == null) {
                    eventSizeUseCase = new ArEventDataSizeUseCase();
                }
            }
        }
        return eventSizeUseCase;
    }

    /**
     * Cloud-mode download. ArPresenter.loadResource picks it when arData is visible, and otherwise
     * uses getLoadEventArUseCase.
     */
    @Override
    public CloudArDownloadUseCase getLoadArResourceUseCase() {
        if (loadArResourceUseCase == null) {
            synchronized (this) {
                if (loadArResourceUseCase == null) {
                    loadArResourceUseCase = new CloudArDownloadUseCase();
                }
            }
        }
        return loadArResourceUseCase;
    }

    @Override
    public ArNormalDownloadUseCase getLoadEventArUseCase() {
        if (loadEventArUseCase == null) {
            synchronized (this) {
                if (loadEventArUseCase == null) {
                    loadEventArUseCase = new ArNormalDownloadUseCase();
                }
            }
        }
        return loadEventArUseCase;
    }

    @Override
    public ArShareUseCase getShareUseCase() {
        if (shareUseCase == null) {
            synchronized (this) {
                if (shareUseCase == null) {
                    shareUseCase = new ArShareUseCase();
                }
            }
        }
        return shareUseCase;
    }

    /**
     * Event-data fetch. In event mode loadData runs it before asking for permission, and in cloud
     * mode it is never requested.
     */
    @Override
    public ArEventsUseCase getFetchDataUseCase() {
        if (fetchDataUseCase == null) {
            synchronized (this) {
                if (fetchDataUseCase == null) {
                    fetchDataUseCase = new ArEventsUseCase();
                }
            }
        }
        return fetchDataUseCase;
    }

    @Override
    public ArActivityInfoUseCase getArConfigUseCase() {
        if (arConfigUseCase == null) {
            synchronized (this) {
                if (arConfigUseCase == null) {
                    arConfigUseCase = new ArActivityInfoUseCase();
                }
            }
        }
        return arConfigUseCase;
    }

    /**
     * Screenshot use case, built only the first time a 3D event message asks for a screenshot.
     */
    @Override
    public ArSaveBitmapUseCase getScreenshotUseCase() {
        if (screenshotUseCase == null) {
            synchronized (this) {
                if (screenshotUseCase == null) {
                    screenshotUseCase = new ArSaveBitmapUseCase();
                }
            }
        }
        return screenshotUseCase;
    }

    @Override
    public ArScriptUseCase getExecuteScriptUseCase() {
        if (executeScriptUseCase == null) {
            synchronized (this) {
                if (executeScriptUseCase == null) {
                    executeScriptUseCase = new ArScriptUseCase();
                }
            }
        }
        return executeScriptUseCase;
    }

    /**
     * Report use case that sends the common message, carried in arData's imageUrl, back to the
     * server.
     */
    @Override
    public ArReportUseCase getReturnScriptUseCase() {
        if (returnScriptUseCase == null) {
            synchronized (this) {
                if (returnScriptUseCase == null) {
                    returnScriptUseCase = new ArReportUseCase();
                }
            }
        }
        return returnScriptUseCase;
    }
}
