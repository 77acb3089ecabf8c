/*
 * Describes a request to issue ahead of time for an offline page and turns it into a ready-to-run
 * PreRequestTask. Placeholders of the form [[SEARCH:name]] are replaced by the same-named query
 * parameter of the page url being opened. They are replaced in the url, in a String body, and in
 * the String values of a Map body. generatePreRequestTask fills the task, attaches a
 * PreRequestCallback and asks WebSdk for the action that will perform it.
 */
package com.netease.sdk.offline.config.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.sdk.WebSdk;
import com.netease.sdk.offline.config.PreRequestCallback;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.offline.pretask.PreRequestTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreRequestApi<T> implements IGsonBean, IPatchBean {

    private static final long serialVersionUID = 2697362453160447176L;
    /**
     * 查询search参数的正则
     */
    public static final String MATCH_SEARCH_KEY = "\\[\\[SEARCH:(.*?)+\\]\\]";
    /**
     * 请求方法
     */
    private String method;

    /**
     * 请求url
     */
    private String url;

    /**
     * 请求参数 可以是String 也可以是Map
     */
    private T data;

    /**
     * 请求头部
     */
    private Map headers;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public T getData() {
        return data;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    /**
     * 生成PreRequestTask实例
     *
     * @param pageUrl 主页面的url 预先请求中可能会用SEARCH:获取主页面开启的路径参数
     * @return PreRequestTask实例
     */
    public PreRequestTask generatePreRequestTask(String pageUrl) {
        // A missing or empty url yields null rather than a task, so callers must check the result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        PreRequestTask preRequestTask = new PreRequestTask();
        // Any method other than get, in any letter case and including null, is sent as post.
        preRequestTask.setMethod("get".equalsIgnoreCase(method) ? "get" : "post");
        preRequestTask.setUrl(matchSearchKey(url, pageUrl));
        if (data instanceof String) {
            preRequestTask.setData(matchSearchKey((String) data, pageUrl));
        } else {
            // A Map or other non-String body is stored unchanged as data; a Map body also gets a
            // substituted copy as params below.
            preRequestTask.setData(data);
        }
        preRequestTask.setHeaders(headers);


        if (data instanceof Map) {
            preRequestTask.setParams(matchSearchKey((Map) data, pageUrl));
        }
        // The callback is attached before WebSdk.createRequest runs, so the action it builds sees
        // a task that already carries its callback.
        preRequestTask.setCallback(new PreRequestCallback(preRequestTask));
        preRequestTask.setRequest(WebSdk.createRequest(preRequestTask));
        return preRequestTask;
    }


    /**
     * 替换匹配到的search字段
     */
    private String matchSearchKey(String urlData, String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        Pattern pattern = Pattern.compile(MATCH_SEARCH_KEY);
        Matcher matcher = pattern.matcher(urlData);
        while (matcher.find()) {
            String sourceMatchChar = matcher.group();
            // Strips the leading [[ and trailing ]] and then SEARCH:, so [[SEARCH:id]] gives id.
            // Example: data /api?id=[[SEARCH:id]] with a page url whose query is ?id=42 becomes
            // /api?id=42.
            String key = matcher.group().substring(2, matcher.group().length() - 2).replace("SEARCH:", "");
            String matchValue = uri.getQueryParameter(key);
            // A parameter that is absent or empty removes the placeholder instead of leaving it in
            // the text.
            if (TextUtils.isEmpty(matchValue)) {
                matchValue = "";
            }
            // replace swaps every occurrence of the same placeholder at once. The matcher still
            // scans the original text, so a later find of an already replaced placeholder changes
            // nothing.
            urlData = urlData.replace(sourceMatchChar, matchValue);
        }
        return urlData;
    }

    private Map matchSearchKey(Map params, String pageUrl) {
        Uri uri = Uri.parse(pageUrl);
        Pattern pattern = Pattern.compile(MATCH_SEARCH_KEY);
        // Returns a new map with the same keys and leaves the input map as it was; a null or empty
        // input gives an empty map.
        Map newMap = new HashMap();
        if (CollectionUtils.isNotEmpty((Object) params)) {
            for (Object key : params.keySet()) {
                Object val = params.get(key);
                if (val instanceof String) {
                    String urlData = (String) val;
                    Matcher matcher = pattern.matcher(urlData);
                    while (matcher.find()) {
                        String sourceMatchChar = matcher.group();
                        String realkey = matcher.group().substring(2, matcher.group().length() - 2).replace("SEARCH:", "");
                        String matchValue = uri.getQueryParameter(realkey);
                        if (TextUtils.isEmpty(matchValue)) {
                            matchValue = "";
                        }
                        urlData = urlData.replace(sourceMatchChar, matchValue);
                    }
                    newMap.put(key, urlData);
                } else {
                    newMap.put(key, val);
                }
            }
        }
        return newMap;
    }
}
