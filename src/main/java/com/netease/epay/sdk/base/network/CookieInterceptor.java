/*
 * Bridges cookies between the WebView cookie store and OkHttp calls. Before each call it looks up
 * cookies stored for the request host and sends them as a Cookie header. After the response it
 * saves every Set-Cookie value back under that host. If sending fails, the original request is
 * retried once, and only a second failure reaches the caller as an IOException.
 */
package com.netease.epay.sdk.base.network;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    public CookieInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;

        //  添加已存储的Cookie头
        String cookieStr = null;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync();
            // Cookies are looked up by host only, so path and scheme play no part; if the lookup
            // throws, cookieStr stays null and the request goes out unchanged.
            cookieStr = cookieManager.getCookie(chain.request().url().host());
            cookieSyncManager.stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            //  如果存在Cookie，为请求对象添加Cookie头
            Request request = null;
            if (TextUtils.isEmpty(cookieStr)) {
                request = chain.request();
            } else {

                Request.Builder builder = chain.request().newBuilder();
                builder.header("Cookie", cookieStr);
                request = builder.build();
            }

            //  请求Server，拿到响应结果后，缓存响应上下文中的Cookie信息
            response = chain.proceed(request);
            cacheCookie(response);

        } catch (Exception exception) {
            exception.printStackTrace();

            //  如果带Cookie头发现错误，则不带Cookie头，重新发起请求
            String errMsg = exception.getMessage();
            try {
                // The response is still null only when proceed itself threw, so the original
                // request without the added header is sent once more; cacheCookie catches its own
                // errors and never triggers this retry.
                if (response == null) {
                    response = chain.proceed(chain.request());
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
                // The message joins the first and second failure texts so both causes reach the
                // caller.
                throw new IOException("CookieInterceptor error :" + errMsg + ":" + exception2.getMessage(), exception2);
            }

        }

        //  返回响应给Client
        return response;
    }

    /**
     * 缓存Cookie响应
     *
     * @param response 响应结果
     */
    private void cacheCookie(Response response) {
        try {
            Map<String, List<String>> headers = response.headers().toMultimap();
            String url = response.request().url().host();
            if (headers != null) {
                List<String> cookies = headers.get("Set-Cookie");
                if (cookies != null) {
                    CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieSyncManager.startSync();
                    for (String cookieStr : cookies) {
                        // Each Set-Cookie line is stored separately under the request host, so a
                        // response with two such headers adds two cookies for that host.
                        cookieManager.setCookie(url, cookieStr);
                    }
                    cookieSyncManager.stopSync();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
