/*
 * Sends a new feedback from the feedback form with a connected Wi-Fi network, and checks that the
 * text typed reaches the add request unchanged. An OkHttp interceptor registered on VolleyManager
 * records each request's encoded path and UTF-8 body, then answers every request with an empty
 * 404, so the log upload and the feedback post both fail without leaving the JVM. waitFor polls
 * until the add path has been recorded.
 */
package com.netease.nr.biz.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** A new feedback written on the feedback form and sent online, as the released app sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class FeedBackSendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resets Tinker's static singleton and installed flag so the next test's application does
        // not inherit them.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Sleeps and then drains the main looper, for up to 100 rounds of 50 ms, and fails if the
     * condition is still false after that.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void sentFeedbackCarriesTheTextAsWritten() throws Exception {
        // The form sends its logs, then the feedback (here the log upload fails, and the feedback goes with
        // the app's fallback log id). A released build (the manifest's avatar_build off) sends the text as written;
        // a debug build would put " [ Avatar ] " before it.
        Map<String, String> sent = new ConcurrentHashMap<>();
        // Adds the interceptor to the client that VolleyManager builds for the
        // "com.netease.newsreader.main" configurer name, so the form's requests pass through it.
        VolleyManager.registerConfigurer("com.netease.newsreader.main", builder -> builder.addInterceptor(chain -> {
            Buffer body = new Buffer();
            // A GET request has no body; its recorded body is then the empty string.
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            // Keyed by encoded path, so a later request to the same path replaces the earlier
            // body.
            sent.put(chain.request().url().encodedPath(), body.readUtf8());
            // The 404 with an empty JSON body makes each upload fail. Per the comment above, the
            // form then posts the feedback with its fallback log id.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(404).message("")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "")).build();
        }));
        // A connected Wi-Fi network, so the form sends instead of stopping at an offline check.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        Activity form = NewsScreensTest.open(new Intent(app, CreateNewFeedBack.class));
        ((TextView) form.findViewById(R.id.uw)).setText("It crashes");
        // Tapping the send button starts the log upload and then the feedback post.
        form.findViewById(R.id.bbu).performClick();
        waitFor(() -> sent.containsKey("/uc/feedback/api/newslite/add"));
        // The body is form-encoded (content=It+crashes&…). Prefixing "?" lets Uri parse it as a
        // query string and decode the content parameter.
        assertEquals("It crashes", Uri.parse("?" + sent.get("/uc/feedback/api/newslite/add")).getQueryParameter("content"));
    }
}
