/*
 * Hooks a picture viewer calls to request, postpone, configure, resume and launch activity
 * transitions.
 */
package com.netease.newsreader.newarch.pic.viewer.transition;

import android.content.Intent;
import android.view.View;

public interface TransitionController {
    void startPostponedTransition();

    void postponeTransition();

    void setSharedElementCallback(TransitionFactory.SharedElementProvider provider);

    void requestWindowTransition();

    void startTransitionActivity(View view, Intent intent);
}
