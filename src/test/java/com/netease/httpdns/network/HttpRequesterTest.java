/*
 * Starts a local JDK HTTP server that answers one path with a fixed JSON body. It then queries
 * that server through HttpRequester with no headers and a null provider, and checks the returned
 * config.
 */
package com.netease.httpdns.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.netease.httpdns.model.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** With no response provider set, the DNS server is asked directly over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequesterTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void requestsServerDirectlyWithoutProvider() throws Exception {
        final byte[] body = "{\"data\":{}}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/httpdns/v2/s", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();

        String url = "http://localhost:" + server.getAddress().getPort() + "/httpdns/v2/s";
        ServerConfig config = HttpRequester.request(url, new HashMap<String, String>(), null);

        assertNotNull(config);
        // The config's version is expected to equal the HTTP status the server sent.
        assertEquals(200, config.getVersion());
        assertEquals("{\"data\":{}}", config.getConfigJson());
    }
}
