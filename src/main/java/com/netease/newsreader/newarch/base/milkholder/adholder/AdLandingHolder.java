package com.netease.newsreader.newarch.base.milkholder.adholder;

/**
 * Marks a list ad holder whose click opens the ad's landing page (ListItemClickHandler, action
 * 1003). Implementers are AdBaseHolder subclasses.
 */
public interface AdLandingHolder {
}
