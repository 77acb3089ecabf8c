package com.netease.newsreader.common.base.viper.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.newsreader.common.base.viper.a.FragmentLifecycle;
import com.netease.newsreader.common.base.viper.a.PresenterProvider;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenterDelegate;
import com.netease.newsreader.common.base.viper.d.ContextHost;

public abstract class MvpFragmentWrapper<V extends ContextHost, P extends FragmentPresenter<V>>
    extends Fragment
    implements FragmentLifecycle, PresenterProvider, ContextHost {

    private FragmentPresenterDelegate<V, P> presenterDelegate;

    public MvpFragmentWrapper() {
        // Created in the constructor so it is ready before onAttach, the first callback forwarded.
        presenterDelegate = new FragmentPresenterDelegate<>(this);
    }

    @Override
    public Presenter getOrCreatePresenter() {
        // Each call returns createPresenter's result directly, with no caching in this class.
        return createPresenter();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    @Override
    public Presenter getPresenter() {
        return getFragmentPresenter();
    }

    @SuppressWarnings("unchecked")
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public P getFragmentPresenter() {
        // Unchecked cast of the delegate's presenter to P.
        return presenterDelegate.getPresenter();
    }

    public abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenterDelegate.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated view is passed on so the presenter can bind to it once super has finished.
        presenterDelegate.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenterDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume();
    }

    @Override
    public void onPause() {
        presenterDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenterDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Delegate first, so the presenter releases view references before the fragment's view is
        // torn down.
        presenterDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenterDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        presenterDelegate.onDetach();
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super so the presenter sees the fragment already updated.
        presenterDelegate.onConfigurationChanged(newConfig);
    }

}
