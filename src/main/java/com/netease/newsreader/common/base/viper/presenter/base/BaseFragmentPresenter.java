/*
 * Adds no behaviour of its own: it exposes EmptyFragmentPresenter under another class name, with
 * the same three type bounds, and passes the view, interactor and router straight to the
 * superclass constructor.
 */
package com.netease.newsreader.common.base.viper.presenter.base;

import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;

/**
 * The fragment presenter (EmptyFragmentPresenter) under the name the picture-set page uses.
 */
public class BaseFragmentPresenter<V extends ContextHost, I extends Interactor, R extends ViperHost>
        extends EmptyFragmentPresenter<V, I, R> {

    public BaseFragmentPresenter(V view, I interactor, R router) {
        super(view, interactor, router);
    }
}
