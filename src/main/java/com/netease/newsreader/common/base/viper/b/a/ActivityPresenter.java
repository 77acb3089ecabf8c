package com.netease.newsreader.common.base.viper.b.a;

import com.netease.newsreader.common.base.viper.a.Lifecycle2;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.d.ContextHost;

/**
 * 为Activity分开提供了一套接口
 */

public interface ActivityPresenter<T extends ContextHost> extends Lifecycle2, Presenter<T> {
}
