/*
 * Asks LiveDataRepository for a room's support count, with an OkHttp interceptor registered
 * through VolleyManager standing in for the server. The interceptor answers 200 with a count of
 * 356 only for room 2001's star-count path, and 404 with an empty body for anything else. The
 * listener stores either the count or the error, and the test pumps the main looper until one of
 * them arrives.
 */
package com.netease.newsreader.newarch.live.studio.data;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveSupportCount;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A live room's count of likes (LiveStudioModel.loadSupportCount with the room's id), answered through the app's own
 * network layer as its live server would answer it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class LiveRoomSupportCountTest {

    @After
    public void tearDown() {
        // Clearing Tinker's static instance and installed flag lets the next test's application
        // install it again.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void roomIdAsksForThatRoomsStarCount() throws Exception {
        // The interceptor builds every response itself, so no request leaves the process; any path
        // other than the exact room path gets a 404, which reaches onError.
        VolleyManager.registerConfigurer("com.netease.newsreader.main", builder -> builder.addInterceptor(chain -> {
            boolean served = chain.request().url().encodedPath().equals("/partake/starcount/2001.json");
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(served ? 200 : 404).message("")
                    .body(ResponseBody.create(MediaType.parse("application/json"), served ? "{\"code\":\"1\",\"data\":{\"supportCount\":356}}" : "")).build();
        }));
        // A one-slot array lets the anonymous listener write its result from inside the callback.
        Object[] result = new Object[1];
        new LiveDataRepository().loadSupportCount("2001", new ResponseListener<LiveSupportCount>() {
            @Override
            public void onResponse(int id, LiveSupportCount response) {
                // On success the count is boxed into result[0]; on failure the VolleyError is
                // stored there instead, so the final assertion fails and shows the error.
                result[0] = response.getData().getSupportCount();
            }

            @Override
            public void onError(int id, VolleyError error) {
                result[0] = error;
            }
        }, 1008);
        // Up to 100 rounds of 50 ms, draining the main looper each time so a delivered response
        // can reach the listener.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(356, result[0]);
    }
}
