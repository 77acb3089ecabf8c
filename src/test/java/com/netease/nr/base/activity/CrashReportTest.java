/*
 * Runs the app's crash reporting under Robolectric with no network. The test waits until app
 * startup has initialised crash reporting, swaps the JVM's default uncaught-exception handler for
 * a recorder, and reinstalls the reporter so that the reporter wraps the recorder. It then follows
 * one crash to the upload service and on to the process kill. The default handler, SdkManager's
 * flag, ConfigProvider's metaData and Tinker's statics are shared by the whole JVM, so the test
 * and tearDown put them back.
 */
package com.netease.nr.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;

import com.netease.newsreader.support.utils.config.ConfigProvider;
import com.netease.thirdsdk.SdkManager;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Crash reporting of the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CrashReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network makes ConnectivityManager report no connection, so the upload
        // fails and the service takes its offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Clears Tinker's process-wide singleton so the app built for the next test installs it
        // again instead of finding it already installed.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Polls up to 100 rounds, each running main-looper tasks due within 100 ms and then sleeping
     * 50 ms. The final assert makes a timeout fail the test rather than return quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void crashIsHandedToTheUploadServiceWhichEndsItsProcess() throws Exception {
        // Crash reporting (SdkManager.initCrashReporter installs CrashHandler over the handler in place); an
        // uncaught crash goes to CrashLogUploadService and on to that handler; the service sends it and then ends
        // its process (offline, once the upload fails).
        waitFor(SdkManager::isCrashInitialized);
        // Kept so that the finally block can restore it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // Set before initCrashReporter, so this recorder is the handler the reporter passes
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        // earlier tests' apps installed it in this JVM already: install it for this app
        ReflectionHelpers.setStaticField(SdkManager.class, "crashInitialized", new AtomicBoolean(false));
        ReflectionHelpers.callStaticMethod(SdkManager.class, "initCrashReporter");
        try {
            IllegalStateException crash = new IllegalStateException("boom");
            // Calling the handler directly keeps the test thread alive for the assertions that
            // follow.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), passedOn);
            Intent report = shadowOf(app).getNextStartedService();
            assertEquals(CrashLogUploadService.class.getName(), report.getComponent().getClassName());
            // The expected value has the Throwable.toString() form: class name, colon, message.
            assertEquals("java.lang.IllegalStateException: boom", report.getStringExtra("exceptionName"));
            // a release build (avatar_build off): its log upload holds no frame-watch log
            Bundle channel = new Bundle();
            channel.putString("avatar_build", "nr_gone");
            ReflectionHelpers.setStaticField(ConfigProvider.class, "metaData", channel);
            // Runs the service's work on the test thread instead of a worker thread.
            Robolectric.buildService(CrashLogUploadService.class, report).create().get().onHandleIntent(report);
            waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Runs even when an assertion fails, so later tests keep the JVM's handler and no
            // forced meta-data.
            Thread.setDefaultUncaughtExceptionHandler(before);
            ReflectionHelpers.setStaticField(ConfigProvider.class, "metaData", null);
        }
    }
}
