/*
 * Robolectric test that hosts the live-feed fragment alone in SingleFragmentActivity with no
 * active network, passes it one page of messages through handleEvent, and reads the group-header
 * flag of each item in its adapter. The expected flags show the items ordered newest first, with a
 * header on every item whose section differs from the item before it.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomItemData;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live feed tab lists the room's messages; each new section starts under its own group header. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class LiveRoomFragmentTest {

    @After
    public void tearDown() {
        // Clears Tinker's static instance and installed flag after the test, so the next test's
        // application start can install it again.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void eachNewSectionShowsItsGroupHeader() {
        // No active network: the feed's content comes only from the event handed in below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String name = LiveRoomFragment.class.getName();
        FragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class,
                FragmentLauncher.createIntent(RuntimeEnvironment.getApplication(), name, name, null)).setup().get();
        LiveRoomFragment feed = (LiveRoomFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Three messages in two sections; ids 1 and 2 share First half, and id 3 opens Second
        // half.
        feed.handleEvent(20001, GsonUtils.fromJson2("{\"roomId\":\"R1\",\"messages\":[{\"id\":1,\"section\":\"First half\"},"
                + "{\"id\":2,\"section\":\"First half\"},{\"id\":3,\"section\":\"Second half\"}]}", LivePageData.class));
        // One flag per adapter item, in adapter order. Traced: id 3 comes first and starts its
        // section (true), id 2's section differs from id 3's (true), id 1 repeats id 2's section
        // (false). An item that is not RoomItemData makes the cast throw.
        List<Boolean> groups = new ArrayList<>();
        for (Object item : feed.getAdapter().getData()) {
            groups.add(((RoomItemData) item).isShowGroup());
        }
        // newest first: the second half's first message, then the first half's two
        assertEquals(Arrays.asList(true, true, false), groups);
    }
}
