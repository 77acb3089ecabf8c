/*
 * Minimal presenter contract: take a view, release resources, and detach.
 */
package com.netease.newsreader.common.base.viper.b;

import com.netease.newsreader.common.base.viper.d.ContextHost;

public interface Presenter<T extends ContextHost> {
    void setView(T view);

    void destroy();

    Presenter detach();
}
