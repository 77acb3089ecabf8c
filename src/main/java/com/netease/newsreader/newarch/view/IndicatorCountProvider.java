/*
 * Declares one method through which an implementer reports an integer indicator count.
 */
package com.netease.newsreader.newarch.view;

public interface IndicatorCountProvider {
    int getIndicatorCount();
}
