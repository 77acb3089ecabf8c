/*
 * Starts the splash with a launch ad already cached. The test writes a PNG to the cache dir,
 * builds a full-screen LaunchAdInfo with a 3000 ms duration pointing at that image, stores it
 * through LaunchAdCache's private saver, and publishes it. It then launches AdActivity with a
 * launcher intent. It waits for the countdown view and checks that it shows 3 and that no activity
 * has started yet. Finally it advances the main looper 4 s and expects MainActivity to be started.
 * Native graphics mode lets the bitmap be encoded into an actual PNG file.
 */
package com.netease.nr.biz.ad.newAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newad.util.AdUtils;
import com.netease.newsreader.common.ad.util.AdItemConverter;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.LaunchAdCache;
import com.netease.nr.biz.ad.view.AdCountDownView;
import com.netease.nr.phone.main.MainActivity;
import com.tencent.tinker.lib.tinker.Tinker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The splash with a launch ad saved by an earlier run, booting the manifest's Application as AppStartTest does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class})
public class SplashAdTest {

    @After
    public void tearDown() {
        // Clears Tinker's static state so it does not carry into the next test.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void savedLaunchAdShowsItsCountdownThenTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device reports a connected Wi-Fi network for the whole test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File image = new File(app.getCacheDir(), "launch.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 90×160 bitmap saved as PNG. The quality argument of 100 has no effect on
            // PNG, which is lossless.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 3000 ms duration is why the countdown starts at "3" and why 4 s of looper time later
        // is past its end.
        LaunchAdInfo info = new LaunchAdInfo.LaunchAdInfoBuilder().setCategory(AdCategory.COMMON$FULLSCREEN)
                .setImagePath(image.getAbsolutePath()).setDuration(3000).setId(7)
                .setAdInfo(AdItemConverter.fromAdInfo(AdUtils.getAdInfo(AdUtils.jsonToAdItem(new JSONObject()
                        .put("category", "STARTUP").put("location", "1").put("adid", "L7").put("norm_style", 10))))).build();
        // saved by an earlier run's fetch; this start publishes it as the app's start does
        ReflectionHelpers.callStaticMethod(LaunchAdCache.class, "saveLaunchAdInfo", ClassParameter.from(LaunchAdInfo.class, info));
        LaunchAdCache.requestLaunchPageAd();

        // setup() runs create, start and resume, as a launcher start would.
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The countdown view appears only after the ad is loaded, so this polls at most 100 times,
        // 50 ms apart, until it is in the hierarchy.
        for (int i = 0; i < 100 && splash.findViewById(R.id.gt) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AdCountDownView countDown = splash.findViewById(R.id.gt);
        assertNotNull("the ad's countdown shows", countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // 3000 ms is 3 whole seconds, so the text is "3" followed by that string resource.
        assertEquals("3" + app.getString(R.string.de), countDown.getText().toString());
        // peek leaves the queue unchanged, unlike the get call further down.
        assertNull("the ad holds the screen while it counts down", shadowOf(app).peekNextStartedActivity());

        // Four seconds exceeds the 3 s duration, so the countdown has ended and the splash has
        // moved on.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the main screen opens after the ad", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
