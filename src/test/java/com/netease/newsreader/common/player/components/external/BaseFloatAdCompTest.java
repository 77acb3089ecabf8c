/*
 * Turns the float ad off and then on through onAdVisibility. After each call it runs the main
 * looper forward a second, so posted or delayed view changes have finished before the container's
 * visibility and alpha are read.
 */
package com.netease.newsreader.common.player.components.external;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.netease.cm.core.CoreContext;
import com.netease.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFloatAdCompTest {

    @Test
    public void adVisibilityHidesOnFalseAndShowsOnTrue() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        BaseFloatAdComp comp = new BaseFloatAdComp(RuntimeEnvironment.getApplication());
        View container = comp.findViewById(R.id.float_ad_container);

        comp.onAdVisibility(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getVisibility());

        comp.onAdVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, container.getVisibility());
        // Delta 0 demands full opacity, so a fade-in stopped partway would fail even though the
        // container is already VISIBLE.
        assertEquals(1f, container.getAlpha(), 0f);
    }
}
