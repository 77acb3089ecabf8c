/*
 * Describes one HTTP request for PublishRequest: method, URL, form fields, timeout in milliseconds
 * and extra headers; getFormFields must not return null.
 */
package com.netease.publisher.request;

import android.support.annotation.NonNull;

import com.netease.newsreader.framework.http.NameValueHolder;

import java.util.List;
import java.util.Map;

public interface RequestSpec {

    int getMethod();

    String getUrl();

    @NonNull
    List<NameValueHolder> getFormFields();

    int getTimeoutMs();

    Map<String, String> getHeaders();
}
