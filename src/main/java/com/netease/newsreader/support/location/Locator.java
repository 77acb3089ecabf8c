package com.netease.newsreader.support.location;

/**
 * Starts locate runs on a location service and passes their results to listeners.
 */
public class Locator {
    private final LocationService service;

    public Locator(LocationService service) {
        this.service = service;
    }

    public void startLocate() {
        service.requestLocation(0);
    }

    /**
     * Stops a run in progress, so the next startLocate locates afresh.
     */
    public void reset() {
        service.stop();
    }

    public void addListener(LocationListener listener) {
        service.addCallback(listener);
    }

    public void removeListener(LocationListener listener) {
        service.removeCallback(listener);
    }
}
