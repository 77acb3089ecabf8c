package com.netease.newsreader.newarch.base.milkholder.adholder;

/**
 * Marks a holder of one item inside an ad card whose click opens the ad's landing page, like
 * AdLandingHolder. Implementers are AdBaseHolder subclasses.
 */
public interface AdLandingItemHolder {
}
