/*
 * Builds a Sentry record from a POST request carrying a small JSON body and checks that the record
 * keeps that body text exactly.
 */
package com.netease.newsreader.common.net.sentry;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.cm.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SentryNetworkParserTest {

    @Test
    public void postRecordKeepsTheRequestBody() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        Request request = new Request.Builder()
                .url("https://api.example.com/feed")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"page\":2}"))
                .build();

        // An exact string match, so any reformatting, truncation or added charset text in the
        // stored body fails the test.
        assertEquals("{\"page\":2}", new SentryNetworkParser().createRecord(request).getRequestBody());
    }
}
