package com.netease.insightar.refactor.net.client;

import com.netease.insightar.refactor.request.Request2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A POST of the request's body params as JSON to baseUrl/path?query. createConnection opens the
 * connection and writes the body; the caller reads the response. Null if the url or the write fails.
 */
public class PostRequest extends JsonRequest {

    private static final int TIMEOUT_MS = 15000;

    public PostRequest(Request2 request, String baseUrl) {
        super(request, baseUrl);
    }

    public HttpURLConnection createConnection() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", getContentType());
            byte[] body = getBody().getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            return connection;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
