/*
 * Tests LiveAcmeListFragment.onLiveDataResult on a pulled page of live items. Only the first item
 * with live status 2 gets the first-review flag. A page whose list was never set is then passed
 * in, and the call must simply return.
 */
package com.netease.newsreader.newarch.news.list.live.biz.acme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveAcmeListFragmentTest {

    // A pulled page marks its first replay (status 2) as the first review; a page without a list is passed on.
    @Test
    public void pullMarksTheFirstReplay() {
        LiveItemBean live = new LiveItemBean();
        // Status 1 is a live room, so it must not be marked.
        live.setLiveStatus(1);
        LiveItemBean replay = new LiveItemBean();
        replay.setLiveStatus(2);
        LiveItemBean later = new LiveItemBean();
        later.setLiveStatus(2);
        LiveListBean page = new LiveListBean();
        page.setList(Arrays.asList(live, replay, later));
        LiveAcmeListFragment fragment = new LiveAcmeListFragment();
        // The call runs on a fragment that was never attached; the boolean arguments are the
        // values passed for a pulled page.
        fragment.onLiveDataResult(null, page, true, false);
        assertFalse(live.isFirstReview());
        assertTrue(replay.isFirstReview());
        assertFalse(later.isFirstReview());

        // No assertion follows: the call must not throw on a LiveListBean whose list is null.
        fragment.onLiveDataResult(null, new LiveListBean(), true, false);
    }
}
