/*
 * Starts AudioService with the pause action and an extra from=notification, then checks that no
 * stopService intent was recorded. The support layer first gets a router config with the newsapp
 * scheme. The service is then created, given one start command and destroyed, and the check runs
 * after that whole lifecycle.
 */
package com.netease.newsreader.common.audio;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.router.RouterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The audio notification's play and pause buttons reach the service as intent actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServiceTest {

    @Test
    public void pauseActionWithOtherExtrasDoesNotStopTheService() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initSupportModules configures the support layer
        NRSupport.getInstance().setConfig(new NRSupportConfig.Builder(app)
                .routerConfig(new RouterConfig.Builder().setScheme("newsapp").build()).build());
        Intent pause = new Intent(app, AudioService.class).setAction(AudioPlayer.ACTION_PAUSE)
                .putExtra("from", "notification");
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(AudioService.class, pause).create().startCommand(0, 1).destroy();
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
