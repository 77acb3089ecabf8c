/*
 * Runs a small HTTP listener on a free localhost port, points an ad's tracking links at it,
 * triggers a video-pause exposure, and checks which links were called and how. setUp initialises
 * the contexts and tracking switch and opens the server socket. It then starts a daemon thread
 * that accepts up to four connections, puts each request line and body into the shared received
 * queue, and answers 200 with an empty JSON object. The test builds the ad from JSON through the
 * conversion chain, expects exactly two calls, and inspects the yp call's query and the yitou
 * call's JSON body.
 */
package com.netease.newad.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newad.AdManager;
import com.netease.newad.em.MonitorTracking;
import com.netease.newad.util.AdUtils;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemConverter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An ad's exposure (here a video pause) calls each of its tracking links for that action, in each tracker's own form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMonitorTest {

    /** Request line and body of each call the trackers make, received on this machine. */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Bound to port 0 so the OS picks a free port; monitor() reads that port back into each link
     * URL.
     */
    private ServerSocket tracker;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        AdManager.getInstance().setContext(app);
        AdManager.getInstance().setTracking(MonitorTracking.ALL.getType()); // as AdManagerImpl does
        tracker = new ServerSocket(0, 8, InetAddress.getByName("localhost"));
        // After ten seconds without a connection, accept throws and the serving thread returns, so
        // the thread never outlives the test by much.
        tracker.setSoTimeout(10000);
        Thread serve = new Thread(() -> {
            // Four accepts leave room beyond the two expected calls, so an extra call is still
            // recorded and caught by the final empty poll.
            for (int i = 0; i < 4; i++) {
                try (Socket call = tracker.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8));
                    String requestLine = in.readLine();
                    int length = 0;
                    for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                        if (header.toLowerCase().startsWith("content-length:")) {
                            // 15 is the length of "content-length:", so the trimmed rest of the
                            // header is the length. With no such header the body counts as empty.
                            length = Integer.parseInt(header.substring(15).trim());
                        }
                    }
                    char[] body = new char[length];
                    // A read can return fewer chars than asked for, so the loop repeats until the
                    // whole body is in. The header gives bytes, which equal chars for ASCII
                    // bodies.
                    for (int read = 0; read < length; ) {
                        read += in.read(body, read, length - read);
                    }
                    received.add(requestLine + "\n" + new String(body));
                    OutputStream out = call.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception e) {
                    // Any failure ends the thread, including the accept timeout or the socket
                    // being closed in tearDown.
                    return;
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM running.
        serve.setDaemon(true);
        serve.start();
    }

    @After
    public void tearDown() throws Exception {
        tracker.close();
    }

    private JSONObject monitor(String path, String type, int action) throws Exception {
        return new JSONObject().put("url", "http://localhost:" + tracker.getLocalPort() + path).put("type", type).put("action", action);
    }

    @Test
    public void pauseIsReportedToItsLinksOnly() throws Exception {
        JSONObject json = new JSONObject().put("category", "T1").put("location", "1").put("adid", "A1").put("norm_style", 10)
                .put("ext_param", new JSONObject().put("id", "Z9").put("flight_id", "F2"))
                .put("monitor", new JSONArray()
                        .put(monitor("/yp?k=1", "yp", 3))     // play pause
                        .put(monitor("/zeus", "yitou", 3))
                        .put(monitor("/shown", "yp", 0)));    // show: not this action
        AdItemBean ad = AdItemConverter.fromAdInfo(AdUtils.getAdInfo(AdUtils.jsonToAdItem(json)));

        // 5999 shows up as 5 in both trackers' reports, truncated to whole seconds.
        AdHelper.exposePlayPause(ad, "list", 5999); // as the video ad's player does on pause

        Map<String, String> calls = new TreeMap<>();
        for (int i = 0; i < 2; i++) {
            String call = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(call);
            // Calls are keyed by request target, the second word of the request line, so the order
            // they arrive in does not matter.
            calls.put(call.split(" ")[1], call);
        }
        // Any further call within half a second fails here, such as one to the show-action link
        // /shown.
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));

        // yp: a GET with the cache flag, the tag and the paused time in whole seconds
        assertTrue(calls.get("/yp?k=1&cache=0&tag=list&vpt=5").startsWith("GET "));
        // yitou: a POST of the ad's ids with the action and its time
        String yitou = calls.get("/zeus");
        assertTrue(yitou.startsWith("POST "));
        // The body follows the first newline, which the server thread placed between the request
        // line and the body.
        JSONObject data = new JSONObject(yitou.substring(yitou.indexOf('\n') + 1)).getJSONArray("data").getJSONObject(0);
        assertEquals("Z9", data.getString("id"));
        assertEquals("F2", data.getString("flight_id"));
        assertEquals("list", data.getString("tag"));
        assertEquals(5, data.getLong("pause"));
    }
}
