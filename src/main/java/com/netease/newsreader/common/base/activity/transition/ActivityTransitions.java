/*
 * Maps an integer code to a pair of enter and exit window animations for an activity. Callers get
 * a handler from create, then call onEnter right after starting the activity and onExit right
 * after finishing it, since overridePendingTransition only affects the transition that was just
 * requested.
 */
package com.netease.newsreader.common.base.activity.transition;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.netease.resource.ResourceIds;

public class ActivityTransitions {
    @NonNull
    public static TransitionHandler create(int transition) {
        // Codes 1, 2 and 3 pick bottom slide, no motion and fade; any other value, including 0 or
        // a negative, falls back to EmptyTransition. A new handler is built on each call.
        switch (transition) {
            case 1:
                return new BottomSlideTransition();
            case 2:
                return new NoTransition();
            case 3:
                return new AlphaTransition();
            default:
                return new EmptyTransition();
        }
    }

    /**
     * Overrides nothing, so the platform's default activity animations stay in effect.
     */
    public static class EmptyTransition implements TransitionHandler {
        @Override
        public void onEnter(Activity activity) {
        }

        @Override
        public void onExit(Activity activity) {
        }
    }

    public static class BottomSlideTransition implements TransitionHandler {
        @Override
        public void onEnter(Activity activity) {
            // The new screen slides up from the bottom while the screen below stays in place;
            // onExit plays the reverse.
            activity.overridePendingTransition(ResourceIds.AnimIds.base_slide_bottom_in, ResourceIds.AnimIds.base_stay_orig);
        }

        @Override
        public void onExit(Activity activity) {
            activity.overridePendingTransition(ResourceIds.AnimIds.base_stay_orig, ResourceIds.AnimIds.base_slide_bottom_out);
        }
    }

    public static class AlphaTransition implements TransitionHandler {
        @Override
        public void onEnter(Activity activity) {
            activity.overridePendingTransition(ResourceIds.AnimIds.base_slide_alpha_in, ResourceIds.AnimIds.base_stay_orig);
        }

        @Override
        public void onExit(Activity activity) {
            activity.overridePendingTransition(ResourceIds.AnimIds.base_stay_orig, ResourceIds.AnimIds.base_slide_alpha_out);
        }
    }

    public static class NoTransition implements TransitionHandler {
        @Override
        public void onEnter(Activity activity) {
            // Both sides use the stay-in-place animation, so the switch shows no visible motion.
            activity.overridePendingTransition(ResourceIds.AnimIds.base_stay_orig, ResourceIds.AnimIds.base_stay_orig);
        }

        @Override
        public void onExit(Activity activity) {
            activity.overridePendingTransition(ResourceIds.AnimIds.base_stay_orig, ResourceIds.AnimIds.base_stay_orig);
        }
    }

    public interface TransitionHandler {
        void onEnter(Activity activity);

        void onExit(Activity activity);
    }
}
