package com.netease.nr.biz.reader.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommended-users page asks for its list with one query: the url's own size, then start. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUsersRequestTest {

    @Test
    public void startJoinsTheQueryTheUrlAlreadyHolds() {
        String url = new RecommendReaderFragment().createRequest(true).getUrl();
        assertEquals(url, url.indexOf('?'), url.lastIndexOf('?'));
        assertTrue(url, url.endsWith("getReadAgentUserRec?size=20&start=0"));
    }
}
