/*
 * Fetches a news list and parses it with a callback set in the constructor: the body is read as a
 * JSON object, the value under rootKey, and optionally under subKey within it, is turned into
 * NewsItemBean objects. For one specific rootKey the parse is timed with GotG2 session events and
 * a server switch picks FastJson over Gson. An empty body or value at any step yields null.
 */
package com.netease.newsreader.newarch.request;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.gotg.v2.GotG2;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.FastJsonUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.request.BaseRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表数据
 */
public class NewsListRequest extends BaseRequest<List<NewsItemBean>> {

    private String rootKey;
    private String subKey;

    /**
     * Shorter constructors pass null for subKey and listener; a null listener or processor is
     * simply not set.
     */
    public NewsListRequest(String url, String rootKey, VolleyRequest.ResponseProcessor<List<NewsItemBean>> processor) {
        this(url, rootKey, null, processor);
    }

    public NewsListRequest(String url, String rootKey, String subKey, VolleyRequest.ResponseProcessor<List<NewsItemBean>> processor) {
        this(url, rootKey, subKey, null, processor);
    }

    public NewsListRequest(String url, String rootKey, String subKey, ResponseListener<List<NewsItemBean>> listener, VolleyRequest.ResponseProcessor<List<NewsItemBean>> processor) {
        super(url);
        if (listener != null) {
            setListener(listener);
        }
        if (processor != null) {
            setPostProcessor(processor);
        }
        this.rootKey = rootKey;
        this.subKey = subKey;
        setParseCallback(new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String jsonData) {
                return parseNewsList(jsonData);
            }

            public List<NewsItemBean> parseNewsList(String jsonData) {
                // Only this rootKey turns on the timing events and the parser switch; other keys
                // go straight to Gson.
                boolean needGotGReport = "T1348647909107".equals(rootKey);
                if (TextUtils.isEmpty(jsonData)) {
                    return null;
                }
                // 记录本次是否使用FastJson解析，结束打点时使用
                boolean useFastJson = false;
                try {
                    final JSONObject root = new JSONObject(jsonData);
                    // optString gives an empty string when rootKey is absent, and for an array
                    // value its JSON text, which the list parsers below read.
                    String content = root.optString(rootKey);
                    if (TextUtils.isEmpty(content)) {
                        return null;
                    }
                    // With subKey set the root value must be a JSON object: for {"a":{"b":[...]}}
                    // with rootKey a and subKey b, content becomes the array text under b; a
                    // non-object throws JSONException.
                    if (!TextUtils.isEmpty(subKey)) {
                        final JSONObject child = new JSONObject(content);
                        content = child.optString(subKey);
                    }

                    if (TextUtils.isEmpty(content)) {
                        return null;
                    }

                    if (needGotGReport) {
                        if (ServerConfigManager2.getInstance().isHeadLineUseFastJson()) {
                            useFastJson = true;
                            // useFastJson is set before this return so the finally block ends the
                            // event with the same tag.
                            GotG2.createSessionEvent().withTags(new String[]{"FastJson"}).start();
                            return FastJsonUtils.parseObject(content, new TypeReference<List<NewsItemBean>>() {
                            });
                        }
                        GotG2.createSessionEvent().withTags(new String[]{"JsonDeserialize"}).start();
                    }

                    return GsonUtils.fromJsonType(content, new TypeToken<List<NewsItemBean>>() {
                    });
                } catch (JSONException e) {
                    Logger.error(NewsListRequest.this.tag, e);
                } finally {
                    // Runs on every exit from the try, including the early null returns before any
                    // start event.
                    if (needGotGReport) {
                        GotG2.createSessionEvent().withTags(new String[]{useFastJson ? "FastJson" : "JsonDeserialize"})
                                .end(new GotG2.TagInfo(GotG2.Type.NATIVE));
                    }
                }

                return null;
            }
        });
    }

    /**
     * HIGH lets Volley's queue dispatch this ahead of waiting normal and low priority requests.
     */
    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }


}
