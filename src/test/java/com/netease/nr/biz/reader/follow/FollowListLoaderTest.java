/*
 * Checks that a follow-status loader keeps passing follow changes to one observer after a second
 * observer is added and then removed. The loader is given follow params, two observers subscribe,
 * one leaves, and a follow-status event is posted on the shared support cache. Draining the main
 * looper delivers it, and the kept observer must have heard it exactly once.
 */
package com.netease.nr.biz.reader.follow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.support.NRSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/** One follow status loader shared by several follow buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowListLoaderTest {

    @Test
    public void aButtonLeftStillHearsFollowChangesAfterAnotherGoes() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        FollowListLoader loader = new FollowListLoader();
        FollowParams params = new FollowParams();
        params.setFollowType(1);
        // The follow type is passed as it stands; the test only needs the loader to hold some
        // params before observers subscribe.
        loader.setData(params);
        AtomicInteger heard = new AtomicInteger();
        Observer kept = (o, arg) -> heard.incrementAndGet();
        loader.addObserver(kept);
        Observer gone = (o, arg) -> { };
        // Removing this second observer is the case under test: the one that stays must still
        // receive the event that is posted next.
        loader.addObserver(gone);
        loader.deleteObserver(gone);
        NRSupport.getInstance().getCache().post("key_follow_status_changed", 3, 0, null);
        // Runs queued main-thread work, so any delivery posted there has happened before the count
        // is read.
        ShadowLooper.idleMainLooper();
        // One means a single delivery to the kept observer: zero would mean the change was lost,
        // and two would mean it was delivered twice.
        assertEquals(1, heard.get());
    }
}
