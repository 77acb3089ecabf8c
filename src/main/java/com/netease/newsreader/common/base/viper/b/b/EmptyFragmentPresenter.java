/*
 * Fragment presenter base whose lifecycle and configuration callbacks all do nothing, so
 * subclasses override only the events they use. Unlike the activity variant, it takes view,
 * interactor and router in its constructor.
 */
package com.netease.newsreader.common.base.viper.b.b;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.base.viper.b.BasePresenter;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;

/**
 * 一个空的Presenter基类.注意，如果想用到相关回调，
 * 可以在派生的类中重写对应的方法。
 */

public class EmptyFragmentPresenter<V extends ContextHost, I extends Interactor, R extends ViperHost> extends BasePresenter<V, I, R> implements FragmentPresenter<V> {

    public EmptyFragmentPresenter(V view, I interactor, R router) {
        // The view given here is replaced when FragmentPresenterDelegate.onAttach calls setView
        // with its provider.
        super(view, interactor, router);
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    /**
     * The delegate calls this before destroy, so child presenters have not yet received destroy at
     * this point.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * The delegate calls detach right after this, which clears the view for a BasePresenter.
     */
    @Override
    public void onDetach() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

}
