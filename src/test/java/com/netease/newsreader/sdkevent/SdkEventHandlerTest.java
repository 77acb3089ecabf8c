/*
 * Posts "sdk_route_event" through NT with a URI as payload and waits for the callback to report an
 * answer. A nenews URI naming a known action must reach its handler; another scheme or an unknown
 * action must bring no answer. Before each test, setUp configures NRSupport with a router on the
 * newsapp scheme and registers the SdkEventHandler singleton.
 */
package com.netease.newsreader.sdkevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NT;
import com.netease.cm.core.event.NTDataSet;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.router.RouterConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An embedded SDK's "sdk_route_event" reaches the handler the router registers for its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkEventHandlerTest {

    /**
     * Holds answers as "action json" strings; capacity 4, and add throws if the queue is full.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);
    private final INTCallback callback = new INTCallback() {
        @Override
        public void result(String action, NTDataSet dataSet) {
            answers.add(action + " " + dataSet.getJsonResult());
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initSupportModules configures the support layer
        NRSupport.getInstance().setConfig(new NRSupportConfig.Builder(app)
                .routerConfig(new RouterConfig.Builder().setScheme("newsapp").build()).build());
        // Registration runs before each test on the same singleton.
        SdkEventHandler.getInstance().register2();
    }

    private String post(String uri) throws Exception {
        // The post must be accepted even for URIs that get no answer.
        assertTrue(NT.getInstance().post(app, "sdk_route_event", new NTDataSet().putObj(Uri.parse(uri)), callback));
        // Waits up to 50 rounds of 20ms, about a second, idling the main looper so handler work
        // posted there runs.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Waits 100ms more and returns null when no answer came.
        return answers.poll(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void routesTheActionToItsHandler() throws Exception {
        String answer = post("nenews://news.netease/getBuildType");
        assertTrue(answer, answer.startsWith("getBuildType "));
        // "getBuildType " is 13 characters, so substring(13) is the JSON result, whose flag reads
        // false in this test build.
        assertEquals(false, new JSONObject(answer.substring(13)).getBoolean("buildTypeIsDebug"));
    }

    @Test
    public void dropsForeignUrisAndUnknownActions() throws Exception {
        // Same host and path with the https scheme gets no answer, and neither does an unknown
        // action under nenews.
        assertNull(post("https://news.netease/getBuildType"));
        assertNull(post("nenews://news.netease/noSuchAction"));
    }
}
