package com.netease.newsreader.common.ad.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.em.MonitorAction;
import com.netease.newsreader.common.ad.bean.AdItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An ad view reports its show once for the ad bound to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdExposeControllerTest {

    @Test
    public void fullyShownAdDetachedAndAttachedAgainIsNotShownTwice() {
        // As on a page switch: the ad view leaves the window while fully on screen, then comes back.
        List<MonitorAction> shows = new ArrayList<>();
        AdItemBean ad = new AdItemBean();
        ad.setAdInfo(new AdInfo(null) {
            @Override
            public void expose(MonitorAction monitor, String contextId, long contextStartTime) {
                shows.add(monitor);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // the window manager shows the app's window
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        View adView = new View(activity);
        AdExposeController.create(adView).bind(ad);
        page.addView(adView, 200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        page.removeView(adView);
        page.addView(adView, 200, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shows.size());
    }
}
