/*
 * Volley request for an article's detail payload that applies its own freshness rules on top of
 * the HTTP cache. Responses fetched over the network are stamped in their headers with a cache
 * time and the caller's lastModify. A response that arrives carrying that stamp is treated as
 * cached and rejected, with its entry removed, if the article changed since then or the stamp is
 * three days old. Accepted bodies are unwrapped from an NGBaseDataBean envelope, and the member
 * keyed by docId is parsed into a NewsPageBean.
 */
package com.netease.newsreader.newarch.news.detailpage;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.base.CacheExpiredHelper;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import org.json.JSONObject;

public class NewsPageRequest extends BaseRequest<DetailPageBean<NewsPageBean>> {

    private String docId;
    private String lastModify;

    public NewsPageRequest(String docId, String lastModify) {
        // Builds the URL by formatting the docId and the fixed value "full" into the article
        // preload URL template.
        this(String.format(ApiUrls.ArticleApi.articlePreloadUrl, docId, "full"), docId, lastModify);
    }

    public NewsPageRequest(String url, String docId, String lastModify) {
        super(url);
        this.lastModify = lastModify;
        this.docId = docId;
        // High priority, and caching is enabled so a stored response can be served and then
        // checked against the headers stamped below.
        setPriority(Request.Priority.HIGH);
        setShouldCache(true);
    }

    /**
     * Returns null for empty data. Otherwise the bean always keeps the raw pageData and the
     * hit-cache flag, and the NewsPageBean is read from the member named by docId. If that member
     * is missing or fails to parse, the exception is printed and the bean is returned without it.
     */
    private DetailPageBean<NewsPageBean> parseDetailBean(String docId, String pageData, boolean hitCache) {
        if (!TextUtils.isEmpty(pageData)) {
            DetailPageBean<NewsPageBean> detailPageBean = new DetailPageBean<>();
            detailPageBean.setPageData(pageData);
            detailPageBean.setHitCache(hitCache);
            try {
                JSONObject json = new JSONObject(pageData);
                detailPageBean.setNewsPageBean(GsonUtils.fromJson(json.getString(docId), NewsPageBean.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return detailPageBean;
        }
        return null;
    }

    /**
     * Expired when the stamp is empty or at least three days old (3*24*60*60*1000 = 259,200,000
     * ms, which fits an int). An unparsable stamp leaves timeStamp at 0, so the difference is huge
     * and the entry counts as expired; a stamp from 4 days ago gives about 345,600,000 ms and is
     * also expired.
     */
    private boolean isCacheExpired(String cacheTimeStamp) {
        if (TextUtils.isEmpty(cacheTimeStamp)) {
            return true;
        }
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(cacheTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long now = System.currentTimeMillis();
        return now - timeStamp >= 3 * 24 * 60 * 60 * 1000;
    }

    @Override
    protected Response<DetailPageBean<NewsPageBean>> parseNetworkResponse(NetworkResponse response) {
        boolean isFromCache = false;
        String cacheTimeStamp = null;
        String lModify = null;
        if (response.headers != null) {
            lModify = response.headers.get("NTES_LModify");
            cacheTimeStamp = response.headers.get("NTES_CacheTime");
            // The presence of the cache-time header is the only sign that the response came from
            // cache.
            isFromCache = !TextUtils.isEmpty(cacheTimeStamp);
        }
        Logger.debug("NewsPageRequest", "parseNetworkResponse isFromCache:" + isFromCache + ";mLModify:" + lastModify + ";lModify:" + lModify + ";cacheTime:" + cacheTimeStamp);
        boolean isCacheExpired = false;
        // 从缓存返回的，需要判断是否过期
        if (isFromCache) {
            // Either condition expires the entry: DetailPageUtils.isPublishTimeAfter reports the
            // caller's lastModify as after the stored one, or the cache time is too old.
            if (DetailPageUtils.isPublishTimeAfter(lastModify, lModify)) {
                isCacheExpired = true;
            } else if (isCacheExpired(cacheTimeStamp)) {
                isCacheExpired = true;
            }
            if (isCacheExpired) {
                // The stale entry is removed so a following request for the same key does not hit
                // it again.
                VolleyManager.getCache().remove(getCacheKey());
                return Response.error(CacheExpiredHelper.createExpiredError());
            }
        } else {
            // Network responses get the stamp headers here; lastModify is written only when the
            // caller supplied one, so a later cached copy may compare against a null lModify.
            if (response.headers != null) {
                if (!TextUtils.isEmpty(lastModify)) {
                    response.headers.put("NTES_LModify", lastModify);
                }
                response.headers.put("NTES_CacheTime", String.valueOf(System.currentTimeMillis()));
            }
        }
        try {
            // HTTP 204 carries no body to parse and is reported as an error.
            if (response.statusCode == 204) {
                return Response.error(new VolleyError("No Content"));
            } else {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                NGBaseDataBean<JsonObject> baseBean = GsonUtils.fromJsonType(json, new TypeToken<NGBaseDataBean<JsonObject>>() {
                });
                if (baseBean == null) {
                    return Response.error(new VolleyError("No Content"));
                } else if ("0".equals(baseBean.getCode())) {
                    return Response.success(parseDetailBean(docId, GsonUtils.toJson(baseBean.getData()), isFromCache), CacheExpiredHelper.buildCacheEntry(response));
                } else {
                    return Response.error(new VolleyError(baseBean.getMsg()));
                }
            }
        } catch (Exception e) {
            // Charset decoding and JSON failures end up here as a ParseError.
            Logger.error("NewsPageRequest", e);
            return Response.error(new ParseError(e));
        }
    }

}
