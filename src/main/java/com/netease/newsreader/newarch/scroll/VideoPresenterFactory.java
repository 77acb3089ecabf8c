/*
 * Style 1 gets a ListScrollPresenter, and every other style is delegated to the base factory's
 * createListener.
 */
package com.netease.newsreader.newarch.scroll;

import com.netease.newsreader.newarch.scroll.ScrollPlayerContract.ScrollPlayerListener;

public class VideoPresenterFactory extends ScrollHelperFactory {

    @Override
    public ScrollPlayerListener createListener(int styleType) {
        if (styleType != 1) {
            return super.createListener(styleType);
        }
        return new ListScrollPresenter();
    }
}
