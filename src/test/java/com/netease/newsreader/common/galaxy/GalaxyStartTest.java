/*
 * Checks that analytics events reach the galaxy URL given by server config. serveGalaxy starts a
 * JDK HttpServer on a free local port, points the galaxy_url setting at its /galaxy path, and
 * returns a queue that receives each posted body. One test broadcasts a push message and expects a
 * body containing its message id. The other builds the splash activity with a launcher intent and
 * reads posts until one contains the "LM" event. The tests wait on the queue for up to ten seconds
 * per poll, and teardown stops the server and resets Tinker's static state.
 */
package com.netease.newsreader.common.galaxy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.lib.tinker.Tinker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Analytics events, of a push arrival or of a start from the launcher, are posted to the galaxy URL the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class GalaxyStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by serveGalaxy and stopped in tearDown; it stays null when a test never starts one.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** A local server at the galaxy URL the server config gives: what it is posted. */
    private BlockingQueue<String> serveGalaxy() throws Exception {
        BlockingQueue<String> posted = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back below to build the URL. A
        // backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/galaxy", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // Reading stops when read returns -1 at the end of the request body.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 and queued before the response is sent, so a waiting
            // poll sees it even if the reply fails.
            posted.add(body.toString(StandardCharsets.UTF_8.name()));
            // A response length of -1 means the reply has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/galaxy";
        // The JSON has the {"value": ...} shape that the other switches in these tests use, and
        // building it with JSONObject escapes the URL.
        ServerConfigData config = GsonUtils.fromJson2(new JSONObject().put("galaxy_url", new JSONObject().put("value", url))
                .toString(), ServerConfigData.class);
        new DefaultServerConfigParser().parse(config);
        ServerConfigManager2.getInstance().updateConfig(config);
        return posted;
    }

    @Test
    public void pushArrivalIsPostedToTheGalaxyUrl() throws Exception {
        BlockingQueue<String> posted = serveGalaxy();
        // setPackage limits the broadcast to the app's own package. The extra is the push payload,
        // whose msgId m1 the posted body must contain.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "{\"type\":\"0\",\"msgId\":\"m1\",\"title\":\"Headline\"}"));
        // Idling the main looper runs work queued by the receiver. The post may still happen on
        // another thread, hence the poll with a timeout.
        shadowOf(Looper.getMainLooper()).idle();
        // poll returns null if nothing is posted within ten seconds, and String.valueOf then shows
        // "null" in the failure message.
        String body = posted.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(body), body != null && body.contains("m1"));
    }

    @Test
    public void launcherStartEventsArePostedToTheGalaxyUrl() throws Exception {
        BlockingQueue<String> posted = serveGalaxy();
        // the splash opens the session (its LM event) with the SDK paused for its init, as every start does
        Robolectric.buildActivity(AdActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        String bodies = "";
        // Bodies are appended until one contains "LM" or ten seconds pass with no post, since
        // earlier posts may carry other events.
        for (String body; !bodies.contains("\"LM\"") && (body = posted.poll(10, TimeUnit.SECONDS)) != null; ) {
            bodies += body;
        }
        assertTrue(bodies, bodies.contains("\"LM\""));
    }
}
