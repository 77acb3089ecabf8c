/*
 * Volley request whose method, URL, timeout, headers and form fields come from a RequestSpec.
 * setContent can add post fields (type, digest, imgs, videoUrl) ahead of the spec's own fields.
 * getParams merges both into a name-to-value map, and getExtraHeaders returns the spec's headers.
 */
package com.netease.publisher.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishRequest<T> extends VolleyRequest<T> {

    private RequestSpec spec;
    private List<NameValueHolder> formFields;

    public PublishRequest(@NonNull RequestSpec spec, @NonNull ResponseParser<T> parser,
                          @NonNull ResponseListener<T> listener) {
        super(spec.getMethod(), spec.getUrl());
        setParseCallback(parser);
        setListener(listener);
        // The spec's timeout in milliseconds, one retry, and Volley's default backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(spec.getTimeoutMs(), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.spec = spec;
    }

    public void setContent(int type, String digest, String imgs, String videoUrl) {
        // Each call replaces any earlier content fields with a new list.
        formFields = new ArrayList<>();
        formFields.add(new NameValueHolder("type", String.valueOf(type)));
        formFields.add(new NameValueHolder("digest", digest));
        formFields.add(new NameValueHolder("imgs", imgs));
        formFields.add(new NameValueHolder("videoUrl", videoUrl));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Content fields come first and spec fields after; when the map is built, a later entry
        // overwrites an earlier one with the same name, so a spec field wins over a same-named
        // content field. Without setContent, the spec's own list is used directly.
        if (spec != null) {
            if (formFields == null) {
                formFields = spec.getFormFields();
            } else {
                formFields.addAll(spec.getFormFields());
            }
        }
        if (formFields != null) {
            return toParamMap(formFields);
        }
        return super.getParams();
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        // Headers come only from the spec when one is present.
        if (spec != null) {
            return spec.getHeaders();
        }
        return super.getExtraHeaders();
    }

    /**
     * 把list结构封装成map
     */
    private static Map<String, String> toParamMap(List<NameValueHolder> nameValueHolderList) {
        // An empty or null list yields null rather than an empty map; entries that are null or
        // have an empty name are dropped, while null values are kept.
        if (nameValueHolderList == null || nameValueHolderList.isEmpty()) {
            return null;
        }

        Map<String, String> ret = new HashMap<>();
        for (NameValueHolder nameValueHolder : nameValueHolderList) {
            if (nameValueHolder == null || TextUtils.isEmpty(nameValueHolder.getName())) {
                continue;
            }

            String name = nameValueHolder.getName();
            String value = nameValueHolder.getValue();
            ret.put(name, value);
        }

        return ret;
    }
}
