/*
 * Builds share links and turns them into short URLs. The build methods fill the shared short-URL
 * template with a source and the page URL, either raw or encoded. getShortUrl fetches a URL over
 * the network and returns either the raw body or the short link read from a JSON reply.
 * getShareWwwUrl reads the "share_www_url" bundle entry, which may pack several URLs with
 * separator and prefix markers, and shortens each one in turn.
 */
package com.netease.newsreader.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.sns.bean.ShareShortUrlBean;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.StringResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.core.RequestBuilder;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.net.URLEncoder;

public class ShareUrlUtils {
    public static String buildWebshotUrl(String folderName, String tid, String id) {
        return String.format("http://webshot.example/%s/%s/%s.html", folderName, tid, id);
    }

    public static String buildShareUrl(String url, String source) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(source)) {
            return "";
        }
        // The template takes the source first and the URL second; if either is empty, the method
        // returns "" and no formatting is done.
        return String.format(UrlConfig.SHORT_URL_GET_URL, source, url);
    }

    public static String buildShareUrlWithSource(String url, String source) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(source)) {
            return "";
        }

        // The source "www" becomes an empty string, so the template gets no source text for it.
        if ("www".equals(source)) {
            source = "";
        }

        return String.format(UrlConfig.SHORT_URL_GET_URL, source, url);
    }

    public static String buildEncodedShareUrl(String url, String source) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(source)) {
                return "";
            }
            // The URL goes through Encrypt.getBase64Str and is then URL-encoded as UTF-8 so it can
            // sit inside the template's query. Any exception returns "".
            url = Encrypt.getBase64Str(url);
            url = URLEncoder.encode(url, "UTF-8");
            return String.format(UrlConfig.SHORT_URL_GET_URL, source, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getShortUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A URL carrying the "%%ORIG%%" marker at the start is returned with the marker removed,
        // and no request is made.
        if (url.startsWith("%%ORIG%%")) {
            return url.replaceFirst("%%ORIG%%", "");
        }
        String jsonStr = "";
        RequestBuilder builder = new RequestBuilder(MethodType.GET);
        builder.setUrl(url);
        Request2 request2 = builder.build();
        ConfigRequest<String> req = new ConfigRequest<>(request2, new StringResponseParser());
        // A GET request is sent to the URL itself, and its body is read as a string; an empty body
        // gives "".
        jsonStr = VolleyManager.executeSafely(req);
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        // Webshot addresses return the body as is; other addresses must reply with JSON holding a
        // short URL, and a reply that cannot be parsed gives "".
        if (url.startsWith("http://webshot.example/")) {
            return jsonStr;
        } else {
            ShareShortUrlBean bean = GsonUtils.fromJson2(jsonStr, ShareShortUrlBean.class);
            if (bean == null) {
                return "";
            }
            jsonStr = bean.getShortURL();
        }
        return jsonStr;
    }

    public static boolean isWebshotUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Counts both webshot addresses and addresses under the short-URL base.
        if (url.startsWith("http://webshot.example/") || url.startsWith(UrlConfig.SHORT_URL_BASE)) {
            return true;
        }
        return false;
    }

    public static String getShareWwwUrl(Context context, Bundle shareData, boolean isQQOrWeibo) {
        if (shareData == null) {
            return "";
        }
        String shareWwwUrl = shareData.getString("share_www_url");
        if (!TextUtils.isEmpty(shareWwwUrl)) {
            // Without the separator, the whole entry is shortened as one URL; a missing or empty
            // entry is returned as read from the bundle.
            boolean isSplitter = shareWwwUrl.contains("%%SPLITTER%%");
            if (isSplitter) {
                String url = null;
                String prefix = null;
                StringBuilder shareUrl = new StringBuilder("");// 多个网址

                try {
                    String[] urlArray = shareWwwUrl.split("%%SPLITTER%%");
                    if (urlArray == null || urlArray.length <= 0) {
                        return shareUrl.toString();
                    }
                    for (int i = 0; i < urlArray.length; i++) {
                        if (TextUtils.isEmpty(urlArray[i])) {
                            continue;
                        }
                        boolean isPrefix = urlArray[i].contains("%%PREFIX%%");
                        if (isPrefix) {
                            String[] prefixArray = urlArray[i].split("%%PREFIX%%");
                            if (prefixArray != null && prefixArray.length > 1) {
                                prefix = prefixArray[0];
                                url = prefixArray[1];
                            } else {
                                prefix = null;
                                url = null;
                            }
                        } else {
                            url = urlArray[i];
                            prefix = null;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // Prefixes are left out for QQ or Weibo.
                            if (!isQQOrWeibo && !TextUtils.isEmpty(prefix)) {
                                shareUrl.append(prefix);
                            }
                            shareUrl.append(getShortUrl(context, url));
                        }
                        // For QQ or Weibo, the loop stops after the first non-empty part, so only
                        // one link is shared.
                        if (isQQOrWeibo) {
                            break;
                        }
                        // Parts are joined by single spaces, so "a%%SPLITTER%%b" gives short(a) +
                        // " " + short(b).
                        if (i != urlArray.length - 1) {
                            shareUrl.append(" ");
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }

                return shareUrl.toString();
            } else {
                shareWwwUrl = getShortUrl(context, shareWwwUrl);
                return shareWwwUrl;
            }
        }
        return shareWwwUrl;
    }
}
