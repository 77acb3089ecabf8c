package com.netease.newsreader.common.base.viper.b.b;

import com.netease.newsreader.common.base.viper.a.FragmentLifecycle;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.d.ContextHost;

/**
 * 为Fragment提供了一个单独的接口
 */

public interface FragmentPresenter<T extends ContextHost> extends FragmentLifecycle, Presenter<T> {
}
