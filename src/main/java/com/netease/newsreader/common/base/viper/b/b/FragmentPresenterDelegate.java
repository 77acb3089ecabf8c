/*
 * Forwards fragment lifecycle events, including view creation and configuration changes, to the
 * presenter from a PresenterProvider. onAttach obtains the presenter and sets the provider as its
 * view. The other events pass straight through and are skipped while no presenter is stored.
 * Cleanup is split across two events: onDestroy runs destroy after the presenter's onDestroy, and
 * onDetach runs detach after its onDetach.
 */
package com.netease.newsreader.common.base.viper.b.b;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.base.viper.a.FragmentLifecycle;
import com.netease.newsreader.common.base.viper.a.PresenterProvider;
import com.netease.newsreader.common.base.viper.b.PresenterDelegate;
import com.netease.newsreader.common.base.viper.d.ContextHost;

public class FragmentPresenterDelegate<V extends ContextHost, P extends FragmentPresenter<V>> extends PresenterDelegate<V, P> implements FragmentLifecycle {

    public FragmentPresenterDelegate(PresenterProvider<V, P> provider) {
        super(provider);
    }

    @Override
    public void onAttach(Context context) {
        // Stores the provider's presenter here, or a newly created one. The result is read back
        // through getPresenter, because the stored value can still be null.
        getOrCreatePresenter();
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // The provider cast to the view type becomes the view, replacing whatever the presenter's
        // constructor received.
        presenter.setView(getView());
        presenter.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without an earlier onAttach nothing is stored, so this returns at once.
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onStart();
    }

    @Override
    public void onResume() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onResume();
    }

    @Override
    public void onPause() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onPause();
    }

    @Override
    public void onStop() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // The view reference stays set here; only onDetach clears it, so the presenter can still
        // reach its host after the fragment's views are gone.
        presenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onDestroy();
        // Reaches child presenters; the view is kept until onDetach.
        presenter.destroy();
    }

    @Override
    public void onDetach() {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onDetach();
        // For a BasePresenter this clears the view. The presenter itself stays stored in the
        // delegate, so any later event still reaches it.
        presenter.detach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        P presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.onConfigurationChanged(newConfig);
    }
}
