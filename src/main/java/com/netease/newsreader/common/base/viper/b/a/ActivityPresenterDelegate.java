/*
 * Forwards activity lifecycle events to the presenter supplied by a PresenterProvider. onCreate is
 * the only step that obtains the presenter and hands it the provider as its view. Every other
 * event passes straight through and does nothing while no presenter is stored. onDestroy also runs
 * the presenter's destroy and then detach.
 */
package com.netease.newsreader.common.base.viper.b.a;

import android.os.Bundle;

import com.netease.newsreader.common.base.viper.a.Lifecycle2;
import com.netease.newsreader.common.base.viper.a.PresenterProvider;
import com.netease.newsreader.common.base.viper.b.PresenterDelegate;
import com.netease.newsreader.common.base.viper.d.ContextHost;

public class ActivityPresenterDelegate<V extends ContextHost, P extends ActivityPresenter<V>> extends PresenterDelegate<V, P> implements Lifecycle2 {
    public ActivityPresenterDelegate(PresenterProvider<V, P> provider) {
        super(provider);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stores the provider's presenter in this delegate, creating one if the provider had none.
        // getPresenter then reads that stored value, which can still be null.
        getOrCreatePresenter();
        P p = getPresenter();
        if (p == null) {
            return;
        }
        // getView is the provider cast to the view type, so the host that supplies the presenter
        // also becomes its view.
        getPresenter().setView(getView());
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // If onCreate was never called, nothing is stored yet, so this event and every later one
        // is skipped.
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onStart();
    }

    @Override
    public void onResume() {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onResume();
    }

    @Override
    public void onSaveState(Bundle outState) {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onSaveState(outState);
    }

    @Override
    public void onPause() {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onPause();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onRestoreState(savedInstanceState);
    }

    @Override
    public void onStop() {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onStop();
    }

    @Override
    public void onRestart() {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onRestart();
    }

    @Override
    public void onDestroy() {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        // The presenter's own onDestroy runs first and can still use its view and children. Then
        // destroy reaches the child presenters, and detach clears the view for a BasePresenter.
        getPresenter().onDestroy();
        getPresenter().destroy();
        getPresenter().detach();
    }

    @Override
    public void onDetach() {
        P p = getPresenter();
        if (p == null) {
            return;
        }
        getPresenter().onDetach();
    }
}
