package com.netease.epay.sdk.base.network;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

public class CookieInterceptor implements u {

    public CookieInterceptor() {
    }

    @Override
    public ab intercept(u.a_2 chain) throws IOException {
        ab response = null;

        //  添加已存储的Cookie头
        String cookieStr = null;
        // Cookie lookup failures are only logged. cookieStr then stays null and the request goes
        // out without a Cookie header.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.startSync();
            cookieStr = cookieManager.getCookie(chain.a().a().g());
            cookieSyncManager.stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            //  如果存在Cookie，为请求对象添加Cookie头
            z request = null;
            if (TextUtils.isEmpty(cookieStr)) {
                request = chain.a();
            } else {

                z.a_2 builder = chain.a().f();
                builder.b("Cookie", cookieStr);
                request = builder.d();
            }

            //  请求Server，拿到响应结果后，缓存响应上下文中的Cookie信息
            response = chain.a(request);
            cacheCookie(response);

        } catch (Exception exception) {
            exception.printStackTrace();

            //  如果带Cookie头发现错误，则不带Cookie头，重新发起请求
            String errMsg = exception.getMessage();
            try {
                // Retries once, sending the same object as the cookie-less branch, and only when
                // no response was received. If that also fails, the IOException carries both error
                // messages.
                if (response == null) {
                    response = chain.a(chain.a());
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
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
    private void cacheCookie(ab response) {
        // Every failure here is swallowed, so cookie caching can never fail the request. Each
        // Set-Cookie value is stored against the response's URL.
        try {
            Map<String, List<String>> headers = response.g().c();
            String url = response.a().a().g();
            if (headers != null) {
                List<String> cookies = headers.get("Set-Cookie");
                if (cookies != null) {
                    CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieSyncManager.startSync();
                    for (String cookieStr : cookies) {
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
