/*
 * Activity base class that hands each Android lifecycle callback to an ActivityPresenterDelegate
 * built in the constructor with this activity as its host. Subclasses supply the presenter through
 * createPresenter, and getActivityPresenter returns whatever the delegate currently holds. On the
 * way up (create, start, post-create, resume, save), super runs first and then the delegate. On
 * the way down (pause, stop, destroy) and in onRestart, the delegate runs first and then super.
 */
package com.netease.newsreader.common.base.viper.wrapper;

import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.netease.newsreader.common.base.viper.a.PresenterProvider;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.a.ActivityPresenterDelegate;
import com.netease.newsreader.common.base.viper.b.a.EmptyActivityPresenter;
import com.netease.newsreader.common.base.viper.d.ContextHost;

public abstract class MvpActivityWrapper<V extends ContextHost, P extends EmptyActivityPresenter<V, Interactor, ViperHost>>
    extends AppCompatActivity
    implements PresenterProvider, ContextHost {

    private ActivityPresenterDelegate<V, P> presenterDelegate;

    public MvpActivityWrapper() {
        // Built in the constructor so the delegate exists before any lifecycle callback reaches
        // it.
        presenterDelegate = new ActivityPresenterDelegate<>(this);
    }

    public abstract P createPresenter();

    @Override
    public Presenter getOrCreatePresenter() {
        // Returns the result of createPresenter directly, with no caching here; the held instance
        // is read through getActivityPresenter instead.
        return createPresenter();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    @Override
    public Presenter getPresenter() {
        return getActivityPresenter();
    }

    @SuppressWarnings("unchecked")
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public P getActivityPresenter() {
        // The cast to P is unchecked; a presenter of another type would only fail where the caller
        // uses it as P.
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        try {
            // A BadTokenException from super.onStart or the delegate is printed and swallowed, so
            // onStart returns normally; if super throws, the delegate's onStart is skipped.
            super.onStart();
            presenterDelegate.onStart();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Restore runs here, after super.onPostCreate, so the presenter gets saved state only
        // after its own onCreate and onStart.
        presenterDelegate.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The presenter lifecycle (Lifecycle2) has no post-resume step.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.onSaveState(outState);
    }

    @Override
    protected void onPause() {
        // The presenter is paused before the activity itself.
        presenterDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenterDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenterDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        presenterDelegate.onRestart();
        super.onRestart();
    }

}
