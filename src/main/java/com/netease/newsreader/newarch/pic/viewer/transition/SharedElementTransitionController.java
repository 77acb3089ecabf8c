/*
 * Shared-element transitions through ActivityCompat. The launching side starts the target with a
 * scene transition under the name "img". The target side can request content transitions, postpone
 * its entry until the shared view is ready, and map "img" to the provider's view.
 */
package com.netease.newsreader.newarch.pic.viewer.transition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.view.Window;

import java.util.List;
import java.util.Map;

public class SharedElementTransitionController implements TransitionController {
    private Activity activity;

    public SharedElementTransitionController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startPostponedTransition() {
        try {
            // Paired with postponeTransition. Any exception is printed and swallowed instead of
            // propagating.
            ActivityCompat.startPostponedEnterTransition(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postponeTransition() {
        ActivityCompat.postponeEnterTransition(activity);
    }

    @Override
    public void setSharedElementCallback(final TransitionFactory.SharedElementProvider provider) {
        ActivityCompat.setEnterSharedElementCallback(this.activity, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);

                // Discards whatever the framework matched, so "img" always maps to the provider's
                // current view. The name must match the one used when starting the activity.
                sharedElements.clear();
                sharedElements.put("img", provider.getSharedElementView());
            }

            @Override
            public Parcelable onCaptureSharedElementSnapshot(View sharedElement,
                                                             Matrix viewToGlobalMatrix,
                                                             RectF screenBounds) {
                try {
                    return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    return null;
                }

            }
        });
    }

    @Override
    public void requestWindowTransition() {
        // Android requires requestFeature before the window's content is set, so this must run
        // early in the target activity.
        activity.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    public void startTransitionActivity(View view, Intent intent) {
        ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "img");
        ActivityCompat.startActivity(activity, intent, option.toBundle());

    }

}
