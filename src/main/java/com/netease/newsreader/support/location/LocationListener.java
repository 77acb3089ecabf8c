package com.netease.newsreader.support.location;

/**
 * Told the result of a locate run by a {@link Locator}; the info is null when no fix was obtained.
 */
public interface LocationListener extends LocationCallback {
}
