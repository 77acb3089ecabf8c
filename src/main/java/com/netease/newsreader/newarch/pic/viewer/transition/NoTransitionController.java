/*
 * Fallback controller: every transition hook is empty, and activities start with a plain
 * startActivity. The constructor is package-private, so instances come from TransitionFactory
 * within this package.
 */
package com.netease.newsreader.newarch.pic.viewer.transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class NoTransitionController implements TransitionController {
    private Activity activity;

    NoTransitionController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startPostponedTransition() {
    }

    @Override
    public void postponeTransition() {

    }

    @Override
    public void setSharedElementCallback(TransitionFactory.SharedElementProvider provider) {
    }

    @Override
    public void requestWindowTransition() {
    }

    /**
     * The view is ignored, so no scene animation plays.
     */
    @Override
    public void startTransitionActivity(View view, Intent intent) {
        activity.startActivity(intent);
    }
}
