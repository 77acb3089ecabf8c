/*
 * Drives NESDKManager's native-library download with a config that marks the device as x86 and has
 * no reachable server. It checks which architecture the dynamic-loading listener names when the
 * attempt ends. The test fills the static singleton and its context and config fields directly
 * before calling downloadSoLibs. tearDown clears the singleton so later tests do not find this
 * one. The listener may be called from another thread, so its answers go into a bounded queue that
 * the test polls with a timeout.
 */
package com.netease.neliveplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.neliveplayer.sdk.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NESDKConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The player SDK downloads its native libraries for the architectures the app asks for and says which one a result is for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NESDKManagerTest {

    @After
    public void tearDown() {
        // Without this reset, the manager and its test config would stay reachable through the
        // static field.
        NESDKManager.instance = null;
    }

    @Test
    public void downloadResultNamesTheArchitectureAskedFor() throws Exception {
        final BlockingQueue<NEDynamicLoadingConfig.ArchitectureType> results = new ArrayBlockingQueue<>(4);
        NESDKConfig config = new NESDKConfig();
        config.dynamicLoadingConfig = new NEDynamicLoadingConfig();
        config.dynamicLoadingConfig.isDynamicLoading = true;
        config.dynamicLoadingConfig.isX86 = true; // an x86 device
        config.dynamicLoadingConfig.onDynamicLoadingListener = new NELivePlayer.OnDynamicLoadingListener() {
            @Override
            public void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType architecture, boolean successOrFailed) {
                results.add(architecture);
            }
        };
        // as NELivePlayer.init sets up the manager
        NESDKManager.instance = new NESDKManager();
        NESDKManager.instance.context = RuntimeEnvironment.getApplication();
        NESDKManager.instance.config = config;

        NESDKManager.downloadSoLibs(); // no server here, so the download fails
        // Only the first reported architecture is checked. If nothing arrives within twenty
        // seconds, poll returns null and assertEquals fails.
        assertEquals(NEDynamicLoadingConfig.ArchitectureType.NELP_ARCHITECTURE_X86, results.poll(20, TimeUnit.SECONDS));
    }
}
