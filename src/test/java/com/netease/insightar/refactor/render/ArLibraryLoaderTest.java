/*
 * Runs the AR SDK's library download against a minimal HTTP server on a local socket and checks
 * both the refusal and the request signing. setUp resets the manager singleton, starts a daemon
 * thread that answers up to 16 connections, points the SDK's API domain at that server and
 * initialises the AR manager with an activity. Each answer records the request path and body in
 * calls. The test then makes the library endpoint refuse, asks for the library, and recomputes the
 * query signature and the body signature from the recorded request.
 */
package com.netease.insightar.refactor.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.newsreader.newarch.capture.ar.ARInsightManager;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.thirdsdk.api.ar.INEArApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * AR SDK licence: the AR engine library is fetched with a request signed with the app's secret; the AR
 * server (here one on this machine) refuses an unlicensed app: no library is loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArLibraryLoaderTest {

    /**
     * Written on the serving thread and read by the test, hence a thread-safe list; libraryAnswer
     * is volatile for the same reason.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final BlockingQueue<String> result = new ArrayBlockingQueue<>(4);
    private volatile String libraryAnswer = "{\"respbase\":{\"code\":\"404\",\"desc\":\"none\"}}";
    private ServerSocket arServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // Cleared so the manager singleton is built again for this test rather than kept from an
        // earlier one.
        ReflectionHelpers.setStaticField(InsightArManager.class, "instance", null);
        arServer = new ServerSocket(0, 16, InetAddress.getByName("localhost"));
        // accept waits at most 15 s; on timeout, or when tearDown closes the socket, accept throws
        // and the serving thread ends.
        arServer.setSoTimeout(15000);
        Thread serve = new Thread(() -> {
            for (int i = 0; i < 16; i++) {
                try (Socket call = arServer.accept()) {
                    answer(call);
                } catch (Exception e) {
                    return;
                }
            }
        });
        serve.setDaemon(true);
        serve.start();
        NEArInsight.setHttpApiDomain("http://localhost:" + arServer.getLocalPort());
        Activity activity = Robolectric.setupActivity(Activity.class);
        ARInsightManager.getInstance().init(activity); // as CaptureActivity.onCreate does
    }

    @After
    public void tearDown() throws Exception {
        arServer.close();
    }

    /**
     * Reads one line byte by byte up to LF or end of stream, dropping CR, so both CRLF and LF
     * endings work; each byte is taken as one character.
     */
    private static String line(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private void answer(Socket call) throws Exception {
        DataInputStream in = new DataInputStream(call.getInputStream());
        // The request line holds method, path and version; index 1 keeps the path with its query
        // string.
        String path = line(in).split(" ")[1];
        int length = 0;
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                // 15 is the length of content-length:, so the rest is the number of body bytes;
                // with no such header the body is empty.
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        // Path and body are separated by a newline, which the test later uses to split them.
        calls.add(path + "\n" + new String(body, StandardCharsets.UTF_8));
        String json = "{\"respbase\":{\"code\":\"404\",\"desc\":\"none\"}}";
        if (path.contains("getTimestamp.do")) {
            json = "{\"respbase\":{\"code\":\"000000\"},\"respparam\":{\"t\":" + System.currentTimeMillis() + "}}";
        } else if (path.contains("getSysSdkResource.do")) {
            json = libraryAnswer;
        }
        // Paths ending in .so get a four-byte body instead of JSON.
        byte[] bytes = path.endsWith(".so") ? new byte[]{0x7f, 'E', 'L', 'F'} : json.getBytes(StandardCharsets.UTF_8);
        OutputStream out = call.getOutputStream();
        // Content-Length and Connection: close let the client read exactly one answer per
        // connection, matching one accept per request.
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** Asks for the AR library as CaptureActivity does when it is missing (ARInsightManager.downloadSo). */
    private String loadLibrary() throws Exception {
        SdkToggle.getService(INEArApi.class).loadSoResource(new OnArInsightSoDownloadCallback() {
            @Override
            public void onLibDownloading(int progress) {
            }

            @Override
            public void onLibDownloadError(int code, String message) {
                result.add(code + " " + message);
            }

            @Override
            public void onLibDownloadComplete() {
                result.add("complete");
            }
        });
        // Results can arrive through the main looper, so each round idles it and then waits 50 ms.
        // After up to 300 rounds, about 15 s, the method gives up with null.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            String done = result.poll(50, TimeUnit.MILLISECONDS);
            if (done != null) {
                return done;
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        // %032x zero-pads the digest to 32 lowercase hex digits, so leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void unlicensedAppGetsNoLibraryAndItsRequestWasSigned() throws Exception {
        libraryAnswer = "{\"respbase\":{\"code\":\"100203\",\"desc\":\"invalid app key\"}}";
        String done = loadLibrary();
        assertNotNull(done);
        // The error must carry code -1001 and the server's own code in its message.
        assertTrue(done, done.startsWith("-1001 ") && done.contains("100203"));

        String request = null;
        // Keeps the last recorded call to the library endpoint.
        for (String call : calls) {
            if (call.startsWith("/ar/media/getSysSdkResource.do")) {
                request = call;
            }
        }
        assertNotNull(calls.toString(), request);
        // The query runs from the ? to the newline that separates the recorded path from the body.
        String query = request.substring(request.indexOf('?') + 1, request.indexOf('\n'));
        String t = null;
        String nonce = null;
        String sign = null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=");
            String value = URLDecoder.decode(kv[1], "UTF-8");
            if (kv[0].equals("t")) {
                t = value;
            } else if (kv[0].equals("nonce")) {
                nonce = value;
            } else if (kv[0].equals("sign")) {
                sign = value;
            }
        }
        // The query signature is the MD5 of t and nonce joined by |; the body's reqbase signature
        // uses the app secret and the same t.
        assertEquals(md5(t + "|" + nonce), sign);
        JSONObject reqbase = new JSONObject(request.substring(request.indexOf('\n') + 1)).getJSONObject("reqbase");
        assertEquals(md5(ArSdkConfig.getInstance().getAppSecret() + "|" + t), reqbase.getString("signature"));
    }
}
