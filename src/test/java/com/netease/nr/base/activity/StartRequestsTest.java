/*
 * Checks the requests the start sends by answering them inside the app's own network client
 * instead of a server. Each test first calls answer to hook an interceptor into the
 * "com.netease.newsreader.main" client; the interceptor records every request by path and answers
 * one path with the given JSON. The test then runs a start step (StartupPreloader.preloadData or
 * PushManager2.reportDevicesInfo) and polls with waitFor until the answer has been stored. Last,
 * it reads the result back from ConfigDefault, NavigationModel, NewsColumnModel or the recorded
 * request. Tinker's statics are cleared after every test.
 */
package com.netease.nr.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.push.newpush.PushManager2;
import com.tencent.tinker.lib.tinker.Tinker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The requests the start sends (StartupPreloader and the main-process steps of BaseApplicationLike), answered through
 * the app's own network layer as its server would answer them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class StartRequestsTest {

    /**
     * Keyed by encoded path, so a repeated request to one path keeps only the latest; concurrent
     * because the interceptor fills it while the test thread reads it in waitFor.
     */
    private final Map<String, Request> sent = new ConcurrentHashMap<>();

    /**
     * Clears Tinker's static instance and installed flag so the next test's application start does
     * not find them already set.
     */
    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** The app's requests to the path get the answer (others 404); each sent request is kept by its path. */
    private void answer(String path, String json) {
        // The interceptor never calls chain.proceed, so no request goes out and every request gets
        // the response built here.
        VolleyManager.registerConfigurer("com.netease.newsreader.main", builder -> builder.addInterceptor(chain -> {
            sent.put(chain.request().url().encodedPath(), chain.request());
            // The match is exact on the encoded path, which leaves out the query: a request to the
            // features path with "?x=1" is still served.
            boolean served = chain.request().url().encodedPath().equals(path);
            // Paths other than the served one get a 404 with an empty body, so the start's other
            // requests fail rather than hang.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(served ? 200 : 404)
                    .message("").body(ResponseBody.create(MediaType.parse("application/json"), served ? json : "")).build();
        }));
    }

    /**
     * Polls up to 100 times, 50 ms apart, about 5 s, idling the main looper each time so callbacks
     * posted by the answer run; on timeout it returns quietly and the next assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startAsksForTheServerConfigAndKeepsItsBottomTabs() throws Exception {
        // The tab setting's value is itself a JSON string, so JSONObject.quote escapes the inner
        // object into a string inside the outer one.
        answer("/nc/api/v1/config/features", "{\"features\":{\"tab_setting\":{\"value\":"
                + JSONObject.quote("{\"tab\":[{\"id\":\"video\",\"name\":\"video\"}]}") + "}}}");
        StartupPreloader.preloadData();
        waitFor(() -> !ConfigDefault.getBottomTabConfig().isEmpty());
        // reload rebuilds the tabs from the saved config, where the served id "video" becomes the
        // key "navi_video".
        assertTrue("the next start shows the served tab", NavigationModel.reload().containsKey("navi_video"));
    }

    @Test
    public void startAsksForTheHomeColumns() throws Exception {
        answer("/nc/api/v1/column/list", "{\"code\":\"0\",\"data\":{\"columnList\":[{\"tid\":\"T1000\",\"tname\":\"Served\"}]}}");
        StartupPreloader.preloadData();
        // The column list is stored after the answer arrives, so the test waits until column T1000
        // is known.
        waitFor(() -> NewsColumnModel.hasColumn("T1000"));
        assertEquals("Served", NewsColumnModel.getColumnName("T1000"));
    }

    @Test
    public void pushRegisterIsSentWithItsBody() throws Exception {
        String path = "/media/push/register/android/newsclient_lite";
        answer(path, "{\"code\":\"200\"}");
        PushManager2.reportDevicesInfo();
        waitFor(() -> sent.containsKey(path));
        assertTrue("the push register is sent", sent.containsKey(path));
        Buffer body = new Buffer();
        sent.get(path).body().writeTo(body);
        // The register request sends a form body whose first field is deviceId.
        assertTrue(body.readUtf8().startsWith("deviceId="));
    }

    @Test
    public void servedActivityTabBetweenTwoTabsStaysInTheMiddle() throws Exception {
        answer("/nc/api/v1/config/features", "{\"features\":{\"tab_setting\":{\"value\":"
                + JSONObject.quote("{\"tab\":[{\"id\":\"video\",\"name\":\"video\"},"
                + "{\"id\":\"dayingjia\",\"name\":\"event\",\"url\":\"https://event.example/\"},"
                + "{\"id\":\"discovery\",\"name\":\"discovery\"}]}") + "}}}");
        StartupPreloader.preloadData();
        waitFor(() -> !ConfigDefault.getBottomTabConfig().isEmpty());
        // Home comes first and user last around the served tabs; the middle tab with a url becomes
        // navi_dummy in its served place between video and discovery.
        assertEquals("[navi_home, navi_video, navi_dummy, navi_discovery, navi_user]",
                NavigationModel.reload().keySet().toString());
    }
}
