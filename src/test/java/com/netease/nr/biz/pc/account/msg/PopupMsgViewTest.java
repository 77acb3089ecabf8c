/*
 * Checks with Robolectric that a second animateVisibility call, made 100 ms into a first one,
 * leaves the view VISIBLE once the main looper has run a further second.
 */
package com.netease.nr.biz.pc.account.msg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.netease.cm.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The bubble's fade in and out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupMsgViewTest {

    @Test
    public void aFadeInDuringAFadeOutLeavesTheBubbleShown() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        // With the choreographer paused, animation frames advance only as the main looper is
        // idled, so the 100 ms idle below leaves the first animation unfinished when the second
        // call arrives.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        PopupMsgView view = new PopupMsgView(activity);
        activity.setContentView(view);
        view.animateVisibility(false, true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        view.animateVisibility(true, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
