/*
 * Checks that HuaweiBadger sets and clears the launcher badge by calling a content provider
 * registered under the launcher's settings authority. setUp points CoreContext and
 * BaseApplication's static instance at the Robolectric application, empties the shared call log,
 * then registers LauncherProvider. The test sets a count, clears it, and compares each logged call
 * string in order. awaitCalls polls because the test does not assume the provider call is made
 * before setBadgeNumber returns.
 */
package com.netease.nr.biz.push.badge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.netease.cm.core.CoreContext;
import com.netease.nr.base.activity.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The launcher badge on EMUI is set through the Huawei launcher's provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaweiBadgerTest {

    /** Stands for the Huawei launcher; keeps each call it gets. */
    public static class LauncherProvider extends ContentProvider {
        /**
         * Thread-safe, so an add made from another thread is seen by the polling test. It is
         * static and outlives each test instance, so setUp must clear it.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Logs one line as "method package class badgenumber", with -1 when no badgenumber is
            // given. For example, setting 3 logs "change_badge <pkg> <class> 3".
            calls.add(method + " " + extras.getString("package") + " " + extras.getString("class")
                    + " " + extras.getInt("badgenumber", -1));
            // The badger gets no reply bundle, so only what it sends is checked.
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        // BaseApplication is built by hand, so its base context is set by reflection to make it
        // act as the test application.
        ReflectionHelpers.setField(base, "mBase", app);
        // Code that reaches the app through BaseApplication's static instance gets this wired
        // object.
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        LauncherProvider.calls.clear();
        // Registered after the clear, so the log holds only this test's calls.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.huawei.android.launcher.settings");
    }

    private void awaitCalls(int n) throws InterruptedException {
        // Runs at most 100 rounds of idling the main looper and sleeping 50 ms, about 5 s in all.
        // It stops early once n calls are logged and does not fail on a timeout, leaving that to
        // the assertions.
        for (int i = 0; i < 100 && LauncherProvider.calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void badgeCountAndClearGoToLauncher() throws Exception {
        HuaweiBadger badger = new HuaweiBadger();
        // The package and class part every logged call must carry: the badge targets AdActivity in
        // this app's package.
        String target = app.getPackageName() + " com.netease.nr.biz.ad.newAd.AdActivity";

        badger.setBadgeNumber(3);
        awaitCalls(1);
        assertEquals("change_badge " + target + " 3", LauncherProvider.calls.get(0));

        badger.clearBadgeNumber();
        awaitCalls(2);
        assertEquals("change_badge " + target + " 0", LauncherProvider.calls.get(1));
        // Exactly two calls, so neither action sent an extra one.
        assertEquals(2, LauncherProvider.calls.size());
    }
}
