/*
 * Parses a features json with Gson and DefaultServerConfigParser and places the result in the
 * ServerConfigManager2 singleton. Values are then read through the manager's getters, which turn
 * seconds into whole minutes and fall back on input they cannot parse.
 */
package com.netease.newsreader.common.serverconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.network.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server's "features" json becomes typed config items read by ServerConfigManager2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigParseTest {

    @Test
    public void parsedSecondsBecomeMinutesAndBadValuesFallBack() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        String features = "{\"time_autorefresh\":{\"value\":\"1200\"},"
                + "\"time_resetui\":{\"value\":\"90\"},"
                + "\"interval_clientstart\":{\"value\":\"abc\"}}";
        ServerConfigData bean = GsonUtils.fromJson2(features, ServerConfigData.class);
        new DefaultServerConfigParser().parse(bean);
        ServerConfigManager2 manager = ServerConfigManager2.getInstance();
        // configData is reachable because this test shares the manager's package.
        manager.configData = bean; // as updateConfig sets it, without touching the shared cache

        // 1200 seconds / 60 = 20 minutes.
        assertEquals(20, manager.getTimeAutoRefreshMinutes());
        // 90 seconds gives 1, not 1.5: minutes are whole and the remainder is dropped.
        assertEquals(1, manager.getTimeResetUiMinutes());
        assertEquals(10, manager.getIntervalClientStartMinutes()); // unparsable -> default
    }

    @Test
    public void screenShotFeedbackWithEmptyValueStaysOn() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        ServerConfigData bean = GsonUtils.fromJson2("{\"screen_shot_feedback\":{\"value\":\"\"}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(bean);
        ServerConfigManager2 manager = ServerConfigManager2.getInstance();
        manager.configData = bean;

        // An empty value keeps screenshot feedback enabled rather than reading as off.
        assertTrue(manager.isScreenShotFeedback());
    }
}
