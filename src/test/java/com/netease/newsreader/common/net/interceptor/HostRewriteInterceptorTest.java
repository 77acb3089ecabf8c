/*
 * Builds the app's OkHttp client with one extra interceptor that records each outgoing URL and
 * answers 200 itself without calling proceed, so no request reaches the network. Server features
 * are loaded the way the app loads them: Gson, then DefaultServerConfigParser, then
 * ServerConfigManager2. The tests then check which host each request leaves with. setUp clears the
 * telecom free-flow flag before each test so the telecom test's setting cannot carry over. A
 * rewrite applies only to sends made after serverFeatures has run, and calling it with no items
 * installs an empty feature set, after which hosts pass unchanged.
 */
package com.netease.newsreader.common.net.interceptor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.net.BaseHttpClient;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Requests through the app's OkHttp client get their host rewritten from the server's host / free-flow config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostRewriteInterceptorTest {

    /**
     * URLs in the order the recording interceptor saw them; send removes the newest, so the list
     * is empty again between sends.
     */
    private final List<String> sent = new ArrayList<>();
    private OkHttpClient client;

    @Before
    public void setUp() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        PlayerSettings.setTelecomFreeFlowCard(false);
        // Only configureClient matters here; the other overrides just give the base client a fixed
        // app key, net logging off and an empty Sentry DSN.
        client = new BaseHttpClient() {
            @Override
            protected void configureClient(OkHttpClient.Builder builder) {
                // last application interceptor: records what would go on the wire, sends nothing
                builder.addInterceptor(chain -> {
                    sent.add(chain.request().url().toString());
                    // OkHttp's Response.Builder needs a request, protocol, code and message before
                    // build() succeeds; the empty body lets close() in send finish without reading
                    // anything.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                });
            }

            @Override
            protected String getAppKey() {
                return "test";
            }

            @Override
            protected boolean isNetLogEnabled() {
                return false;
            }

            @Override
            protected String getSentryDsn() {
                return "";
            }
        }.getClient();
    }

    /** Server features as key, value json pairs; each item's value arrives as a json string. */
    private void serverFeatures(String... items) throws Exception {
        JSONObject features = new JSONObject();
        // Items are read in pairs, key then value, so an odd count throws at items[i + 1];
        // ("host_optimize", "{...}") becomes {"host_optimize":{"value":"{...}"}}.
        for (int i = 0; i < items.length; i += 2) {
            features.put(items[i], new JSONObject().put("value", items[i + 1]));
        }
        ServerConfigData bean = GsonUtils.fromJson2(features.toString(), ServerConfigData.class);
        // The bean is parsed before it is handed to the manager, so the manager only ever receives
        // it after the parser has run over it.
        new DefaultServerConfigParser().parse(bean);
        ServerConfigManager2.getInstance().updateConfig(bean);
    }

    private String send(String url) throws Exception {
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        // Each execute passes through the recording interceptor once, so the last entry is this
        // call's final URL.
        return sent.remove(sent.size() - 1);
    }

    @Test
    public void hostOptimizeMapsExactHostsThenRegexHosts() throws Exception {
        // The pattern is unescaped twice: the Java literal's \\\\d becomes \\d in the JSON text,
        // and JSON parsing turns that into \d, so the regex ends up with a digit class and literal
        // dots.
        serverFeatures("host_optimize", "{\"normal\":{\"c.m.163.com\":\"c2.m.163.com\"},"
                + "\"video\":{\"regex\":\"flv\\\\d\\\\.bn\\\\.netease\\\\.com\",\"value\":\"vod.netease.com\"}}");
        assertEquals("http://c2.m.163.com/nc/a?x=1", send("http://c.m.163.com/nc/a?x=1"));
        // flv3 satisfies the \d, so the whole host is replaced while scheme and path stay as sent.
        assertEquals("http://vod.netease.com/v.mp4", send("http://flv3.bn.netease.com/v.mp4"));
        // the regex must match the whole host; other hosts pass unchanged
        assertEquals("http://xflv3.bn.netease.com/v.mp4", send("http://xflv3.bn.netease.com/v.mp4"));
        serverFeatures();
        assertEquals("http://c.m.163.com/nc/a", send("http://c.m.163.com/nc/a"));
    }

    @Test
    public void telecomCardOnMobileUsesFreeFlowHostsInstead() throws Exception {
        serverFeatures("host_optimize", "{\"normal\":{\"c.m.163.com\":\"c2.m.163.com\"}}",
                "ucx_freeflowcard", "{\"url\":\"https://ff.example/page\",\"title\":\"free\","
                + "\"hosts\":{\"c.m.163.com\":\"ff.c.m.163.com\"}}");
        // Robolectric's default network is a connected mobile one
        PlayerSettings.setTelecomFreeFlowCard(true);
        // With the free-flow flag set, the ucx_freeflowcard host mapping wins over host_optimize
        // for the same host.
        assertEquals("http://ff.c.m.163.com/nc/a", send("http://c.m.163.com/nc/a"));
        // not a free-flow card: the ordinary host optimisation applies
        PlayerSettings.setTelecomFreeFlowCard(false);
        assertEquals("http://c2.m.163.com/nc/a", send("http://c.m.163.com/nc/a"));
    }
}
