/*
 * Checks that FollowedSubjectList asks for cursor 0 on each of three loads, even after a page has
 * answered with cursor 7. An OkHttp interceptor on the configured client records the cursor of
 * every myFollowList request and answers each request with one subject carrying cursor 7. An
 * account is signed in before loading. The three loads run one after another, the second with
 * true, and each waits until the listener has reported.
 */
package com.netease.nr.biz.reader;

import static org.junit.Assert.assertEquals;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The signed-in reader's followed subjects shown above the subject feed (FollowedSubjectList). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class FollowedSubjectListTest {

    @After
    public void tearDown() {
        // Signs out, so the account does not reach the next test.
        CommonManager.getInstance().getAccountManager().clearAccount();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void aRefreshOrReloadAsksForTheFirstPageAgain() throws Exception {
        List<String> cursors = new CopyOnWriteArrayList<>();
        // Every request through this client is answered by the interceptor with a built response,
        // so none goes out.
        VolleyManager.registerConfigurer("com.netease.newsreader.main", builder -> builder.addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/myFollowList")) {
                cursors.add(chain.request().url().queryParameter("cursor"));
            }
            // Status 200 with one subject whose cursor is 7. A list that reused the last item's
            // cursor would send 7 on the next load.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body(ResponseBody.create(MediaType.parse("application/json"),
                            "{\"code\":\"0\",\"data\":{\"dataList\":[{\"id\":\"M1\",\"cursor\":7}]}}")).build();
        }));
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        FollowedSubjectList subjects = new FollowedSubjectList();
        AtomicInteger results = new AtomicInteger();
        // Counts results, so load n waits for the count to reach n.
        subjects.setListener((isRefresh, success, error) -> results.incrementAndGet());
        for (int load = 1; load <= 3; load++) {
            subjects.load(load == 2);
            // Waits at most about 5 s for this load's result before starting the next, so loads do
            // not overlap.
            for (int i = 0; i < 100 && results.get() < load; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
        // All three requests asked for cursor "0".
        assertEquals(Arrays.asList("0", "0", "0"), cursors);
    }
}
