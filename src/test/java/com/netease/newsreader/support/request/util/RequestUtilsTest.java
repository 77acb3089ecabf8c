/*
 * Checks that RequestUtils.toUrl, given a GET from RequestFactory, appends the form params in list
 * order. They follow a "?" when the URL has no query, and an "&" after an existing one.
 */
package com.netease.newsreader.support.request.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.newsreader.framework.http.NameValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A GET's form params join the URL's query string. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUtilsTest {

    @Test
    public void paramsJoinTheUrlsOwnQuery() {
        assertEquals("https://h.example/p?a=1&b=2", RequestUtils.toUrl(RequestFactory.get("https://h.example/p",
                Arrays.asList(new NameValueHolder("a", "1"), new NameValueHolder("b", "2")))));
        // The URL's own userId stays first and the param follows it.
        assertEquals("https://h.example/p?userId=u&a=1", RequestUtils.toUrl(RequestFactory.get("https://h.example/p?userId=u",
                Arrays.asList(new NameValueHolder("a", "1")))));
    }
}
