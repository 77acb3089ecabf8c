/*
 * Declares how a host hands out its presenter; PresenterDelegate calls getPresenter first and
 * falls back to getOrCreatePresenter only when that returns null.
 */
package com.netease.newsreader.common.base.viper.a;

import android.support.annotation.RestrictTo;

import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.d.ContextHost;

/**
 * 用于定义获取Presenter的机制
 */

public interface PresenterProvider<V extends ContextHost, P extends Presenter<V>> {
    P getOrCreatePresenter();

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    P getPresenter();
}
