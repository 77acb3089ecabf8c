/*
 * Opens NormalLiveStudioFragment through the app's fragment-launching intent with no arguments and
 * no active network. It checks that the hosting activity is already finishing after setup and can
 * then go through pause, stop and destroy without throwing. tearDown resets Tinker's static
 * install state so the next test's application can install it again.
 */
package com.netease.newsreader.newarch.live.studio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The live room opened without a live id closes its page again, and does not fail on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class NormalLiveStudioFragmentTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void aRoomWithoutLiveIdClosesWithoutFailing() {
        // A null active network starts the page with no connection at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String name = NormalLiveStudioFragment.class.getName();
        // createIntent picks the host activity, whose class is loaded from the component name so
        // Robolectric builds that exact activity; the null argument leaves the live id unset.
        Intent intent = FragmentLauncher.createIntent(RuntimeEnvironment.getApplication(), name, name, null);
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        assertTrue(page.get().isFinishing());
        // Running the rest of the lifecycle checks that a page already closing can also be torn
        // down cleanly.
        page.pause().stop().destroy();
    }
}
