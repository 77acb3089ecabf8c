/*
 * Drives the app's NELivePlayerImpl through a listener that logs each state change and error. It
 * also calls the SDK's NELivePlayer directly, reaching private fields and a static event method
 * through Robolectric's ReflectionHelpers. setUp initialises CoreContext and NELivePlayerHelper
 * before the wrapper is created. tearDown releases the wrapper and restores the default
 * uncaught-exception handler saved in setUp. The tests cover a failed prepare, a surface handed
 * over at prepare, volume after a stall ends, and which addresses setDataSource accepts.
 */
package com.netease.newsreader.common.player.nelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.module.player.Player2;
import com.netease.cm.core.module.player.UrlMediaSource;
import com.netease.neliveplayer.sdk.NELivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's live player hands a stream to the player SDK; a stream its engine can't open is reported to the screen and preparing ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NELivePlayerImplTest {

    /**
     * JUnit makes a new instance for each test, so these lists start empty every time; only the
     * listener added in setUp fills them.
     */
    private final List<Exception> errors = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    /**
     * The process-wide handler as it was before any SDK player existed, put back in tearDown.
     */
    private Thread.UncaughtExceptionHandler crashHandler;
    private NELivePlayerImpl player;

    @Before
    public void setUp() {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        CoreContext.init(RuntimeEnvironment.getApplication());
        NELivePlayerHelper.init(); // as SdkManager does at start
        player = new NELivePlayerImpl();
        player.getPlayback().addListener(new Player2.Playback2.PlaybackListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStateChanged(int playbackState) {
                states.add(playbackState);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            }

            @Override
            public void onProgress(long progress) {
            }

            @Override
            public void onError(Exception error) {
                errors.add(error);
            }
        });
    }

    @After
    public void tearDown() {
        player.release();
        // each SDK player installs its crash handler for the process
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Test
    public void streamTheEngineCannotOpenIsReportedAndPreparingEnds() {
        // Only a path is built; the file is never written, so the engine has nothing it can open.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        player.setSource(new UrlMediaSource(clip.getAbsolutePath())).setPlayWhenReady(true);
        player.prepare();
        // These reads come before the main looper runs, so they see the wrapper's state straight
        // after prepare.
        assertTrue(player.getPlayback().isPreparing());
        assertEquals(2, player.getPlayback().getState()); // buffering

        // Running the queued main-looper work is what delivers the engine's failure to onError.
        ShadowLooper.idleMainLooper();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("what: -10001")); // no decoder here
        assertFalse(player.getPlayback().isPreparing());
        // Index 1 is the second state reported to the listener, the one that follows the failure.
        assertEquals(Integer.valueOf(1), states.get(1)); // back to idle
        assertEquals(0, player.getPlayback().getCurrentPosition());
    }

    @Test
    public void surfaceSetBeforePrepareReachesTheNewPlayer() {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The Surface is only compared by identity below, so any texture name serves.
        Surface surface = new Surface(new SurfaceTexture(0));
        player.setSource(new UrlMediaSource(clip.getAbsolutePath()));
        player.setSurface(surface);
        player.prepare();
        // Reads the wrapper's private player field and then the SDK object's mSurface; renaming
        // either field breaks this lookup, and assertSame demands the very object set above.
        assertSame(surface, ReflectionHelpers.getField(ReflectionHelpers.getField(player, "player"), "mSurface"));
    }

    @Test
    public void volumeSetByTheAppIsKeptWhenBufferingEnds() {
        NELivePlayer sdk = NELivePlayer.create();
        try {
            sdk.setVolume(0f); // a video that plays silent
            // engine is private to the SDK player; its weakPlayer and volume fields are read below
            // the same way.
            Object engine = ReflectionHelpers.getField(sdk, "engine");
            // the engine reports that a stall ended (event 200, info 702)
            ReflectionHelpers.callStaticMethod(com.netease.neliveplayer.NELivePlayerImpl.class, "postEventFromNative",
                    ClassParameter.from(Object.class, ReflectionHelpers.getField(engine, "weakPlayer")),
                    ClassParameter.from(int.class, 200), ClassParameter.from(int.class, 702),
                    ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
            // Idling first lets any work the event posted to the main looper run before volume is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(0f, (float) ReflectionHelpers.getField(engine, "volume"), 0f);
        } finally {
            sdk.release();
        }
    }

    @Test
    public void pushAddressIsRefusedAsAPlaySource() {
        NELivePlayer sdk = NELivePlayer.create();
        try {
            // The first address is refused: false comes back and no data source is kept. The
            // second address, with the same path, is accepted and returned unchanged.
            assertFalse(sdk.setDataSource("rtmp://p1.live.example/live/abc"));
            assertNull(sdk.getDataSource());
            assertTrue(sdk.setDataSource("rtmp://v1.live.example/live/abc"));
            assertEquals("rtmp://v1.live.example/live/abc", sdk.getDataSource());
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // Released in finally so the SDK player is freed even when an assertion fails.
            sdk.release();
        }
    }
}
