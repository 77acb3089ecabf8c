/*
 * Fetches a server configuration for a URL, either from a ResponseProvider registered on the
 * HttpDnsManager config or, when none is set, by an HTTP request through HttpURLConnection. The
 * network path builds the URL, applies headers, optionally writes a JSON body, sets timeouts from
 * the shared DnsConfig, reads the whole response as text and disconnects in a finally block.
 * Non-200 results and exceptions are reported to the optional ResolveCallback and turned into a
 * null return.
 */
package com.netease.httpdns.network;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import com.netease.httpdns.HttpDnsManager;
import com.netease.httpdns.callback.ResolveCallback;
import com.netease.httpdns.log.HttpDnsLog;
import com.netease.httpdns.model.ServerConfig;
import com.netease.httpdns.resolver.DnsConfig;

public class HttpRequester {

    /**
     * A provider, when set, fully replaces the network: its result's version field is read as the
     * status code, so a config is accepted only with non-empty JSON and version 200, and anything
     * else goes to the callback with that version. A null from the provider returns null without a
     * callback. Without a provider, a GET with no query parameters and no body is sent.
     */
    public static ServerConfig request(String url, Map<String, String> header, ResolveCallback callback) {
        ResponseProvider provider = HttpDnsManager.getInstance().getConfig().getListener();

        if (provider != null) {
            ServerConfig config = provider.lookup(url, header);
            if (config == null) {
                return null;
            }

            if (!TextUtils.isEmpty(config.getConfigJson())
                    && 200 == config.getVersion()) {
                return config;
            } else {
                if (callback != null) {
                    callback.onError(url, config.getVersion(), null);
                }
                return null;
            }

        }
        return sendHttpRequest(url, "GET", null, null, header, callback);

    }

    /**
     * A null or empty url returns null without a callback. A non-200 status goes to the callback
     * with that code, and any exception goes to it with -1 and the exception text; both cases
     * return null.
     */
    private static ServerConfig sendHttpRequest(
            String url,
            String method, JSONObject params, Map<String, String> queryParams,
            Map<String, String> headers, ResolveCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream is = null;

        try {
            // A query string is added only when the method is GET, in any case, and the map has
            // entries.
            String requestUrl = isGet(method) && hasEntries(queryParams) ? buildUrl(url, queryParams) : url;
            URL mURL = new URL(requestUrl);
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setRequestMethod(method);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (isPost(method) && hasBody(params)) {
                // getBytes uses the platform default charset.
                byte[] bytes = params.toString().getBytes();
                connection.addRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                OutputStream os = connection.getOutputStream();
                os.write(bytes);
                os.close();
            }

            DnsConfig config = HttpDnsManager.getInstance().getConfig();
            // One value, 12000 ms when no config exists, serves as both connect and read timeout;
            // a read timeout of 5000 gives 5 s to connect and 5 s per read.
            int timeout = (config == null ? 12000 : config.getReadTimeout());
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setRequestProperty("host", "");

            if (url.contains("https")) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new TrustAllHostnameVerifier(""));
                ((HttpsURLConnection) connection).setSSLSocketFactory(new SniSocketFactory(""));
            }

            // getResponseCode sends the request if it has not yet been sent and blocks until the
            // status line arrives or a timeout fires.
            int v = connection.getResponseCode();
            if (v != 200) {
                if (callback != null) {
                    callback.onError(url, v, null);
                }
                return null;
            }
            is = connection.getInputStream();
            // The reader uses the platform default charset, and readLine drops line terminators,
            // so a multi-line body is joined without newlines.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String json = builder.toString();
            // The url as passed in, not the one with the query string, is stored, together with
            // the status, which is 200 on this path.
            return new ServerConfig(url, json, v);
        } catch (Exception e) {
            HttpDnsLog.error("HttpRequestError : " + e.toString());
            if (callback != null) {
                callback.onError(url, -1, e.toString());
            }
            return null;
        } finally {
            // The connection is disconnected before the stream is closed; a failure in either
            // close is only logged.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    HttpDnsLog.error("http connection close failed!");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    HttpDnsLog.error("http input stream close failed!");
                }
            }
        }

    }

    /**
     * Only the exact upper-case "POST" matches, while isGet ignores case.
     */
    private static boolean isPost(String method) {
        return "POST".equals(method);
    }

    private static boolean isGet(String method) {
        return "GET".equalsIgnoreCase(method);
    }

    private static String buildUrl(String url, Map<String, String> queryParams) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");

        String value;
        for (String key : queryParams.keySet()) {
            value = queryParams.get(key);

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                continue;
            sb.append(key);
            sb.append("=");
            sb.append(queryParams.get(key));
            sb.append("&");
        }

        // drops the trailing "&" (or the "?" when nothing was appended)
        String resultUrl = sb.toString();
        return resultUrl.substring(0, resultUrl.length() - 1);
    }


    private static boolean hasEntries(Map<String, String> properties) {
        return properties != null && properties.size() != 0;
    }

    private static boolean hasBody(JSONObject params) {
        return params != null && params.length() != 0;
    }
}
