/*
 * Carries the description of one HTTP request (url, method, raw data, parameter map, headers and
 * result callback), and match decides whether two tasks describe the same request. Get requests
 * compare by url and method only. Post requests compare the String data if either side has one,
 * and otherwise compare the parameter maps value by value through paramEquals.
 */
package com.netease.sdk.request;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.HashMap;
import java.util.Map;

public class RequestTask<T> implements IGsonBean, IPatchBean {
    /**
     * 请求的地址
     */
    private String url;

    /**
     * 请求的参数集合
     */
    private Map params;


    /**
     * 请求头
     */
    private Map<String, String> headers;


    /**
     * 请求方法
     */
    private String method;


    /**
     * 原始的请求数据
     */
    private T data;


    /**
     * 请求的回调
     */
    private RequestCallback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void addAllParams(Map param) {
        if (this.params == null) {
            // With no map yet, the passed map itself is kept rather than copied, so later addParam
            // calls write into the caller's map; a null param leaves params null.
            this.params = param;
        } else {
            if (param != null) {
                this.params.putAll(param);
            }
        }
    }

    public void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap();
        }
        params.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void addAllHeaders(Map<String, String> param) {
        if (headers == null) {
            // Unlike addAllParams, headers always get a fresh map here, and the passed entries are
            // copied into it.
            headers = new HashMap();
        }
        if (param != null) {
            headers.putAll(param);
        }
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap();
        }
        headers.put(key, value);
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * 请求结果回调
     */
    public interface RequestCallback {

        void onSuccess(String result);

        void onError(String errorMsg);

    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("requestUrl:").append(url).append(" params:").append(params).append(" requstType:").append(method);
        return msgBuffer.toString();
    }


    public static boolean match(RequestTask oldTask, RequestTask newTask) {
        if (oldTask == null || newTask == null) {
            return false;
        }
        //url为空或者两个url不相等，直接返回不等
        if (TextUtils.isEmpty(oldTask.getUrl())) {
            // An empty old url never matches, even against an equally empty new url.
            return false;
        }
        if (!TextUtils.equals(oldTask.getUrl(), newTask.getUrl())) {
            return false;
        }

        //不能为空

        if (oldTask.getMethod() == null || !oldTask.getMethod().equals(newTask.getMethod())) {
            // The method comparison here is case-sensitive, while the get test below ignores case.
            return false;
        }

        //method为get方法的情况下，只url相等即认为相等；post情况下需要判断data或是参数是否相等
        if ("get".equalsIgnoreCase(oldTask.getMethod())) {
            return true;
        }


        // A String body on either side decides the result alone, compared as text; params are not
        // consulted.
        if (oldTask.getData() instanceof String || newTask.getData() instanceof String) {

            if (paramEquals(oldTask.getData(), newTask.getData())) {
                return true;
            } else {
                return false;
            }

        } else {
            Map oldParams = oldTask.getParams();
            Map newParams = newTask.getParams();
            // Null and empty parameter maps count as equal to each other.
            if ((oldParams == null || oldParams.size() == 0) && (newParams == null || newParams.size() == 0)) {
                return true;
            } else if (oldParams != null && oldParams.size() > 0 && newParams != null && newParams.size() > 0 && newParams.size() == oldParams.size()) {
                // The sizes already match, so checking each old key is enough, because a key
                // missing from the new map is looked up as null. Example: post tasks with the same
                // url and params {page: 1} and {page: "1"} match because both values print as 1.
                for (Object key : oldParams.keySet()) {
                    if (!paramEquals(oldParams.get(key), newParams.get(key))) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean paramEquals(Object param1, Object param2) {
        if (param1 == param2) {
            return true;
        }
        // Values compare by their String.valueOf text, so 1 and "1" are equal, and a null equals
        // the text null.
        if (TextUtils.equals(String.valueOf(param1), String.valueOf(param2))) {
            return true;
        }
        return false;
    }
}
