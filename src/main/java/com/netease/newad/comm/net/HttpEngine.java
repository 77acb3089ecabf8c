/*
 * Runs one HTTP or HTTPS request per executeHttpRequest call on a new HttpURLConnection and turns
 * every outcome into a String instead of throwing. Instances come only from create(), and each one
 * may carry a cookie that is sent with every request it runs. The status code of the latest
 * response is left in httpCode. The request applies fixed headers, then caller headers, then the
 * cookie, opens the connection and writes any POST body. The status then chooses between the
 * response body, a JSON error string and a small XML document.
 */
package com.netease.newad.comm.net;

import android.util.Xml;

import com.netease.newad.tool.AppLog;
import com.netease.newad.tool.Tools;
import com.netease.newad.tool.util;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlSerializer;

public class HttpEngine implements Serializable {
    private static final String TAG = HttpEngine.class.getName();
    private static final int TIMEOUT = 45000;
    static final long serialVersionUID = 4422982923939335376L;
    // 16-byte key material; placeholder value
    public static final byte[] ecodeStr1 = new byte[16];
    private String cookie;
    /**
     * Stays -1 on a new instance until a response code is read. A later request that fails before
     * that point leaves the previous request's value in place.
     */
    public int httpCode = -1;

    public String getCookie() {
        return this.cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public static HttpEngine create() {
        return new HttpEngine();
    }

    public String executeHttpRequest(HttpRequestData httpRequestData) {
        HttpURLConnection httpClientIn = null;
        String result = null;
        // A null or blank URL returns null at once, with no connection and no change to httpCode.
        if (httpRequestData.getUrl() == null) {
            return null;
        }
        if (httpRequestData.getUrl().trim().length() == 0) {
            return null;
        }
        String requestID = util.getAdValidateCode();
        // Fallback body returned when anything throws; the -4 variant below replaces it for error
        // statuses.
        String strResult = "{\"result\":-2 ,\"ads\":[],\"store\":{}}";
        try {
            URL urlIn = new URL(httpRequestData.getUrl());
            if (Tools.isHttpsProtocol(httpRequestData.getUrl())) {
                httpClientIn = (HttpsURLConnection) urlIn.openConnection();
            } else {
                httpClientIn = (HttpURLConnection) urlIn.openConnection();
            }
            if (httpRequestData.isGet()) {
                httpClientIn.setRequestMethod("GET");
                httpClientIn.setRequestProperty("Content-Type", "application/json,text/plain");
            } else {
                httpClientIn.setRequestMethod("POST");
                httpClientIn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpClientIn.setDoInput(true);
                httpClientIn.setDoOutput(true);
            }
            httpClientIn.setRequestProperty("Charset", "UTF-8");
            httpClientIn.setRequestProperty("Accept", "application/json,text/plain,text/html");
            httpClientIn.setRequestProperty("Cache-Control", "no-cache");
            httpClientIn.setRequestProperty("X-NR-Trace-Id", util.getTraceId(String.valueOf(httpClientIn.hashCode())));
            httpClientIn.setRequestProperty("SSP-REQ-ID", requestID);
            httpClientIn.setAllowUserInteraction(true);
            httpClientIn.setInstanceFollowRedirects(true);
            httpClientIn.setUseCaches(false);
            // Connecting may take up to 45 seconds, while each read waits at most 10 seconds.
            httpClientIn.setConnectTimeout(TIMEOUT);
            httpClientIn.setReadTimeout(10000);
            // Caller headers are applied after the defaults, so a header with the same name
            // replaces the default value.
            Map<String, String> headerMap = httpRequestData.getHeader();
            if (!(headerMap == null || headerMap.size() <= 0 || httpClientIn == null)) {
                for (String key : headerMap.keySet()) {
                    httpClientIn.setRequestProperty(key, headerMap.get(key));
                }
            }
            // Set last, so it replaces any Cookie header the caller supplied.
            if (!Tools.isEmptyForObj(getCookie())) {
                httpClientIn.setRequestProperty("Cookie", getCookie());
            }
            httpClientIn.connect();
            // The body is written only for POST requests with non-null data; a GET never sends
            // one.
            if (!(httpRequestData.isGet() || httpRequestData.getData() == null)) {
                OutputStream out = httpClientIn.getOutputStream();
                byte[] postData = httpRequestData.getData();
                out.write(postData);
                out.flush();
                out.close();
            }
            httpCode = httpClientIn.getResponseCode();
            // A 204 takes this branch, a 404 or 500 takes the next one, and a 302 takes only the
            // last. A code of -1, returned for a response that is not valid HTTP, also falls into
            // the error branch.
            if (httpCode >= 200 && httpCode < 300) {
                result = Tools.inputStreamToString(httpClientIn.getInputStream());
            } else if (httpCode < 300 || httpCode >= 400) {
                String exceptionString = Tools.inputStreamToString(httpClientIn.getErrorStream());
                strResult = "{\"result\":-4 ,\"ads\":[],\"store\":{}}";
                AppLog.e("[AD_HTTP_NORMAL]_#RESPONSE#_" + TAG + "-executeHttpRequest方法-requestID-" + requestID + "-url-" + httpRequestData.getUrl() + "-responseCode-" + httpCode + "-exception-" + exceptionString);
                result = strResult;
            } else {
                XmlSerializer xmlSerializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                xmlSerializer.setOutput(writer);
                xmlSerializer.startDocument("UTF-8", Boolean.valueOf(true));
                xmlSerializer.startTag("", "lottery");
                xmlSerializer.startTag("", "result");
                xmlSerializer.text("1");
                xmlSerializer.endTag("", "result");
                xmlSerializer.endTag("", "lottery");
                xmlSerializer.endDocument();
                result = writer.toString();
            }
        } catch (Exception e) {
            result = strResult;
            AppLog.e("[AD_HTTP_NORMAL]_-#请求#" + TAG + "-executeHttpRequest方法-requestID-" + requestID + "-url-" + httpRequestData.getUrl() + "-exception-" + e.getMessage());
        } finally {
            // Runs whether or not an exception occurred, releasing the connection whenever one was
            // opened.
            if (!Tools.isEmptyForObj(httpClientIn)) {
                httpClientIn.disconnect();
            }
        }
        return result;
    }

    private HttpEngine() {
    }
}
