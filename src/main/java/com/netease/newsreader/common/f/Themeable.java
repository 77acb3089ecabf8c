/*
 * Contract for objects that restyle themselves in applyTheme2; refreshTheme only forwards to it.
 */
package com.netease.newsreader.common.f;

public interface Themeable {

    void applyTheme2();

    default void refreshTheme() {
        applyTheme2();
    }
}
