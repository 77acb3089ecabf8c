/*
 * Picks the transition implementation: the shared-element controller only when the caller allows
 * it and DeviceStateUtils reports scene-transition support, otherwise the no-op controller.
 */
package com.netease.newsreader.newarch.pic.viewer.transition;

import android.app.Activity;
import android.view.View;

import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

/**
 * 过渡工厂类，制作各种不同的过渡效果
 */
public class TransitionFactory {

    /**
     * The one-argument form allows shared elements by default.
     */
    public static TransitionController createController(Activity activity){
        return createController(activity, true);
    }

    public static TransitionController createController(Activity activity, boolean supportShareElement){
        if(supportShareElement && DeviceStateUtils.supportsSceneTransition()){
            return new SharedElementTransitionController(activity);
        }

        return new NoTransitionController(activity);
    }

    /**
     * Supplies the view mapped under "img" each time the entering activity's shared elements are
     * mapped.
     */
    public interface SharedElementProvider {
        View getSharedElementView();
    }

}
