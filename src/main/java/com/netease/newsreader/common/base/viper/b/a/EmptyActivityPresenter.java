/*
 * Activity presenter base whose lifecycle callbacks all do nothing, so a subclass overrides only
 * the events it needs. View, interactor and router all start as null.
 */
package com.netease.newsreader.common.base.viper.b.a;

import android.os.Bundle;

import com.netease.newsreader.common.base.viper.a.Lifecycle2;
import com.netease.newsreader.common.base.viper.b.BasePresenter;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;

/**
 * 一个空的Presenter基类，各个模块可以实现需要的方法即可
 */

public class EmptyActivityPresenter<V extends ContextHost, I extends Interactor, R extends ViperHost> extends BasePresenter<V, I, R> implements Lifecycle2, ActivityPresenter<V> {

    protected EmptyActivityPresenter() {
        // Passes a null view, so the view stays null until a delegate's onCreate calls setView.
        // Interactor and router stay null, since BasePresenter offers no setter for them.
        super(null);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetach() {
    }
}
