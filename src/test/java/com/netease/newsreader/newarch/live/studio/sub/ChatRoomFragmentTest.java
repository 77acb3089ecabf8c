/*
 * Robolectric tests that host the chat-tab fragment alone in SingleFragmentActivity with no active
 * network, then hand it data directly through onSuccess3 and handleEvent instead of waiting for
 * real loads. After each hand-off the main looper is idled so posted UI work runs, and the
 * window's view tree is then searched recursively for the expected texts. One test checks that the
 * empty view shown after an empty first load goes away once event data with messages arrives. The
 * other sends three vote lists in a row and checks that a two-option vote is on screen at the end.
 * Tinker's static state is reset after each test.
 */
package com.netease.newsreader.newarch.live.studio.sub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomData;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The live room's chat tab shows the messages of the chat room it joined, without its empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ChatRoomFragmentTest {

    @After
    public void tearDown() {
        // The application start installs Tinker and keeps it in these static fields; clearing both
        // lets the next test's fresh application install it again instead of finding the old
        // instance.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void joiningTheChatRoomShowsItsMessages() {
        // The connectivity manager reports no active network, so the tab sees the device as
        // offline and what it shows comes from the data handed in below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String name = ChatRoomFragment.class.getName();
        // setup() takes the activity through create, start and resume, so the fragment named in
        // the launcher intent is attached and its view built before the test touches it.
        FragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class,
                FragmentLauncher.createIntent(RuntimeEnvironment.getApplication(), name, name, null)).setup().get();
        // The manager's first fragment is taken as the chat tab; an empty list or a fragment of
        // another type there makes this line throw.
        ChatRoomFragment chat = (ChatRoomFragment) host.getSupportFragmentManager().getFragments().get(0);
        // created after the room's events, the tab's own first load (no room joined yet) finds no messages
        chat.onSuccess3(true, GsonUtils.fromJson2("{\"code\":\"1\",\"messages\":[]}", ChatRoomData.class));
        assertTrue(chat.getEmptyView().isVisible());
        // The route data names the joined room (roomId 7) and carries two messages, ids 1 and 2,
        // which must both end up as rows.
        chat.handleEvent(20003, GsonUtils.fromJson2("{\"code\":\"1\",\"userInfo\":{\"roomId\":7,\"topicId\":\"7\"},"
                + "\"messages\":[{\"messageId\":1,\"userNickName\":\"Ann\",\"message\":\"Hello room\"},"
                + "{\"messageId\":2,\"userNickName\":\"Bob\",\"message\":\"Hi Ann\"}]}", ChatRoomRouteData.class));
        // Runs work the fragment posted to the main thread, such as list updates, so the rows
        // exist before the view tree is searched.
        ShadowLooper.idleMainLooper();
        // one row a message: both fit on the screen
        assertTrue(shows(host.getWindow().getDecorView(), "Ann: Hello room") && shows(host.getWindow().getDecorView(), "Bob: Hi Ann"));
        assertFalse("the empty state goes once the room's messages are listed", chat.getEmptyView().isVisible());
    }

    @Test
    public void aTwoOptionVoteShowsAgainAfterAVoteWithThreeOptions() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String name = ChatRoomFragment.class.getName();
        FragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class,
                FragmentLauncher.createIntent(RuntimeEnvironment.getApplication(), name, name, null)).setup().get();
        ChatRoomFragment chat = (ChatRoomFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Three options of the same vote V1, item ids 1 to 3 with counts 3, 5 and 1; they are
        // joined below into vote lists of two or three entries.
        String red = "{\"voteId\":\"V1\",\"itemId\":1,\"itemName\":\"Red\",\"voteNum\":3}";
        String blue = "{\"voteId\":\"V1\",\"itemId\":2,\"itemName\":\"Blue\",\"voteNum\":5}";
        String green = "{\"voteId\":\"V1\",\"itemId\":3,\"itemName\":\"Green\",\"voteNum\":1}";
        // The vote lists sent have two, then three, then two options again; the assertion checks
        // that the last two-option list still brings its card back on screen.
        chat.handleEvent(20001, GsonUtils.fromJson2("{\"votes\":[" + red + "," + blue + "]}", LivePageData.class));
        chat.handleEvent(20001, GsonUtils.fromJson2("{\"votes\":[" + red + "," + blue + "," + green + "]}", LivePageData.class));
        chat.handleEvent(20001, GsonUtils.fromJson2("{\"votes\":[" + red + "," + blue + "]}", LivePageData.class));
        ShadowLooper.idleMainLooper();
        // the room's page data again holds a two-option vote: its card is on screen
        assertTrue(shownText(host.getWindow().getDecorView(), "Red"));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one. A match returns its
     * isShown() result, so a hidden match makes only its own branch false and the search goes on
     * with the next siblings. "Red" matches a label reading exactly Red, not one reading Red 3.
     */
    private static boolean shownText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like shownText, but any TextView whose text contains the given one matches and visibility is
     * ignored, so "Ann: Hello room" counts even inside a longer row text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
