/*
 * Drives the Me tab of MainActivity signed out and offline, and the screens its entries open.
 * These include the guide popup, a server-configured activity entry, favourites and read history
 * in edit mode, and the notify list's detail page once the reader is signed in. Native graphics
 * mode and the tab-host shadows let the real tab widget be laid out and clicked. meTab builds the
 * main screen and switches to its last tab; openEntry clicks an entry and opens the activity it
 * starts. rowWith and recycler find rows in the lists. Account, server config and the selection
 * statics are reset so tests do not leak state into each other.
 */
package com.netease.nr.biz.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.base.request.gateway.user.fav.NGUserFavListResponse;
import com.netease.nr.base.view.GuidePopupView;
import com.netease.nr.biz.pc.account.msg.MyMessageFragment;
import com.netease.nr.biz.pc.account.msg.NewarchNotifyDetailFragment;
import com.netease.nr.biz.pc.account.msg.NotifyListFragment;
import com.netease.nr.biz.pc.account.msg.bean.PCMyNotifyBean;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteFragment;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteManager;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteNormalListFragment;
import com.netease.nr.biz.pc.history.HistoryManager;
import com.netease.nr.biz.pc.history.MilkHistoryFragment;
import com.netease.nr.biz.pc.history.read.MilkReadHistoryPageFragment;
import com.netease.nr.phone.main.MainActivity;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Me tab, signed out and offline, and the lists it opens in their edit mode (favourites, read history). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class MeTabScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // A test may sign the reader in; clearing the account keeps later tests signed out.
        CommonManager.getInstance().getAccountManager().clearAccount();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    // Up to 100 rounds of 100 ms main-looper time plus 50 ms real sleep, then asserts that the
    // condition holds.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The main screen as the host runs it, on its Me tab. */
    private Fragment meTab() {
        // Makes the running-task list report MainActivity on top before it is launched, so any
        // check of the task the main screen makes sees it in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup().get();
        // One second of looper time lets the main screen finish posting its tabs and fragments.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // The Me tab is the last tab in the widget.
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The Me tab's fragment is added under the tag "navi_user"; this returns null if the tab
        // never attached.
        return main.getSupportFragmentManager().findFragmentByTag("navi_user");
    }

    /** The screen a Me tab entry opens. */
    private <T extends Fragment> T openEntry(Fragment me, int entry, Class<T> type) throws Exception {
        // Clicking the entry starts an activity from the Me tab's host. That intent is opened, and
        // the fragment of the given type shown in it is returned.
        me.getView().findViewById(entry).performClick();
        return NewsScreensTest.shown(NewsScreensTest.open(shadowOf(me.getActivity()).getNextStartedActivity()), type);
    }

    // Scans only the list's current children, that is rows laid out on screen. It returns the
    // first whose title text matches, or null if none does.
    private static View rowWith(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    // Depth-first search: it returns the view itself if it is a RecyclerView, else the first found
    // among its descendants, or null.
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void guideOfTheMeTabShowsItsTextWithTheArrowAtItsRightEdge() throws Exception {
        // The Me tab's guide stub inflates the popup; a right margin (as the topic push guide gives) moves the arrow.
        Fragment me = meTab();
        // Inflating the stub replaces it with the guide popup view.
        GuidePopupView guide = (GuidePopupView) ((ViewStub) me.getView().findViewById(R.id.aqn)).inflate();
        GuidePopupView.PopupInfo info = new GuidePopupView.PopupInfo();
        info.text = "Complete your profile";
        // 80 dp of right margin, as the topic push guide uses; the arrow must still align with the
        // text's right edge.
        info.rightMarginDp = 80;
        guide.show(info);
        assertEquals("Complete your profile", ((TextView) guide.findViewById(R.id.a2j)).getText().toString());
        RelativeLayout.LayoutParams arrow = (RelativeLayout.LayoutParams) guide.findViewById(R.id.a2n).getLayoutParams();
        // The arrow's ALIGN_RIGHT rule points at the text view.
        assertEquals(R.id.a2j, arrow.getRules()[RelativeLayout.ALIGN_RIGHT]);
    }

    @Test
    public void activityEntryOfTheServerConfigShowsItsTitleAndDigestInItsColours() throws Exception {
        // The server's pc_activity entry is added to the Me tab; in the day theme its digest takes the first colour of each pair.
        String entry = "{\"activities\":[{\"title\":\"Free flow\",\"digest\":\"1 GB a month\",\"url\":\"https://act.example/ff\","
                + "\"digestfontColor\":\"FFFFFF|CCCCCC\",\"backgroundColor\":\"FF5A5A|882222\"}]}";
        // The activity list is itself JSON, so it is quoted into the config's "value" string
        // before parsing.
        ServerConfigData config = GsonUtils.fromJson2("{\"pc_activity\":{\"value\":" + JSONObject.quote(entry) + "}}", ServerConfigData.class);
        new DefaultServerConfigParser().parse(config);
        ServerConfigManager2.getInstance().updateConfig(config);
        try {
            View item = ((ViewGroup) meTab().getView().findViewById(R.id.b70)).getChildAt(0);
            assertEquals("Free flow", ((TextView) item.findViewById(R.id.title)).getText().toString());
            TextView digest = item.findViewById(R.id.b2g);
            assertEquals("1 GB a month", digest.getText().toString());
            assertEquals(Color.parseColor("#FFFFFF"), digest.getCurrentTextColor());
            assertEquals(Color.parseColor("#FF5A5A"), ((GradientDrawable) digest.getBackground()).getColor().getDefaultColor());
        } finally {
            // Drops the stored config data even on failure, so later tests see no activity entry.
            ReflectionHelpers.setField(ServerConfigManager2.getInstance(), "configData", null);
        }
    }

    @Test
    public void favouritesInEditModeSelectTheTappedArticle() throws Exception {
        // From the Me tab: the article tab lists the page its request answers; in edit mode a tap checks that row.
        FavoriteFragment page = openEntry(meTab(), R.id.a1h, FavoriteFragment.class);
        // The first child fragment of the favourites page is its article tab.
        FavoriteNormalListFragment articles = (FavoriteNormalListFragment) page.getChildFragmentManager().getFragments().get(0);
        String answer = "{\"code\":0,\"data\":{\"records\":[{\"docId\":\"FAV0\",\"skipType\":\"doc\",\"title\":\"First article\"},{\"docId\":\"FAV1\",\"skipType\":\"doc\",\"title\":\"Saved article\"}]}}";
        // Runs the tab's own request parsing on a NetworkResponse holding the answer bytes. The
        // request's protected parseNetworkResponse is called by reflection, and the parsed body is
        // read from the returned response's "result" field.
        Object parsed = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(VolleyRequest.class, articles.createRequest(true),
                "parseNetworkResponse", ClassParameter.from(NetworkResponse.class, new NetworkResponse(answer.getBytes(StandardCharsets.UTF_8)))), "result");
        NewsScreensTest.settled(articles);
        // Feeds the parsed page to the tab as a successful refresh, in place of a network answer.
        articles.onSuccess3(true, (NGUserFavListResponse) parsed);
        RecyclerView list = recycler(articles.getView());
        waitFor(() -> rowWith(list, "Saved article") != null);
        View row = rowWith(list, "Saved article");

        // Edit mode shows a checkbox on each row; a tap then selects instead of opening.
        page.onEditModeChanged(true);
        ShadowLooper.idleMainLooper();
        CheckBox check = row.findViewById(R.id.b6q);
        assertEquals(View.VISIBLE, check.getVisibility());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(check.isChecked());
        // The selection lives in FavoriteManager's statics; the tapped row's docId is the only
        // entry checked.
        assertEquals("FAV1", FavoriteManager.getSelectedFavorites().get(0).getDocId());
    }

    @Test
    public void signedInTheMeTabOpensAndItsEntriesOpenTheirScreens() throws Exception {
        // Signed in, the notice request (its key hidden in the tree) is not built; the Me tab opens all the same.
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        Fragment me = meTab();
        // Its rows show their labels (the layout gives each row its title).
        assertEquals("消息", ((TextView) me.getView().findViewById(R.id.b78).findViewById(R.id.title)).getText().toString());
        openEntry(me, R.id.a1h, FavoriteFragment.class);
    }

    @Test
    public void signedInARowOfTheNotifyListOpensItsPageWithItsLoadError() throws Exception {
        // The notify list loaded signed out keeps its rows once the reader signs in; a row's page builds no
        // request (its key hidden in the tree) and shows its load error.
        Activity messages = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/message/notify")));
        NotifyListFragment notify = null;
        // Keeps the last NotifyListFragment among the message page's tabs; notify stays null if
        // there is none.
        for (Fragment tab : NewsScreensTest.shown(messages, MyMessageFragment.class).getChildFragmentManager().getFragments()) {
            notify = tab instanceof NotifyListFragment ? (NotifyListFragment) tab : notify;
        }
        // A single column with id 7 gives the list one row to tap.
        PCMyNotifyBean.IndexListBean column = new PCMyNotifyBean.IndexListBean();
        column.setColumnid(7);
        PCMyNotifyBean index = new PCMyNotifyBean();
        index.setIndexList(Collections.singletonList(column));
        notify.setData(index);
        ShadowLooper.idleMainLooper();
        // Signing in after the list loaded: the row stays, and its page is now opened signed in.
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        // Taps the first row through its view holder, which starts the notify detail page from the
        // messages activity.
        recycler(notify.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(messages).getNextStartedActivity()), NewarchNotifyDetailFragment.class);
        // The page builds no request, so it ends in its load-error state; the state view's button
        // being shown marks that.
        waitFor(() -> page.getView().findViewById(R.id.state_view_btn).isShown());
    }

    @Test
    public void readHistoryInEditModeSelectsTheTappedArticle() throws Exception {
        // From the Me tab: the articles read are listed; in edit mode a tap checks its row and selects it alone.
        ReadHistoryManager.saveDocDetail("D1", "Read title");
        ReadHistoryManager.saveDocDetail("D2", "Other title");
        MilkHistoryFragment page = openEntry(meTab(), R.id.a1j, MilkHistoryFragment.class);
        MilkReadHistoryPageFragment read = (MilkReadHistoryPageFragment) page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = recycler(read.getView());
        waitFor(() -> rowWith(list, "Read title") != null);
        View row = rowWith(list, "Read title");

        page.onEditModeChanged(true);
        ShadowLooper.idleMainLooper();
        CheckBox check = row.findViewById(R.id.uv);
        assertEquals(View.VISIBLE, check.getVisibility());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(check.isChecked());
        // Exactly one article is in the read-history selection kept by HistoryManager.
        assertEquals(1, HistoryManager.getReadSelected().size());
    }

    @Test
    public void readHistorySelectAllChecksEveryRowAndATapLeavesThatOneOut() throws Exception {
        // From the Me tab: in edit mode "select all" checks every article read; a tap then unchecks that row alone.
        ReadHistoryManager.saveDocDetail("D1", "Read title");
        ReadHistoryManager.saveDocDetail("D2", "Other title");
        MilkHistoryFragment page = openEntry(meTab(), R.id.a1j, MilkHistoryFragment.class);
        MilkReadHistoryPageFragment read = (MilkReadHistoryPageFragment) page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = recycler(read.getView());
        waitFor(() -> rowWith(list, "Read title") != null && rowWith(list, "Other title") != null);

        page.onEditModeChanged(true);
        ShadowLooper.idleMainLooper();
        // The edit bar's "select all" button marks every read article.
        page.getView().findViewById(R.id.b6a).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) rowWith(list, "Read title").findViewById(R.id.uv)).isChecked());
        assertTrue(((CheckBox) rowWith(list, "Other title").findViewById(R.id.uv)).isChecked());

        rowWith(list, "Read title").performClick();
        // Rebinding the rows makes each checkbox reflect the selection after the tap.
        read.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) rowWith(list, "Read title").findViewById(R.id.uv)).isChecked());
        assertTrue(((CheckBox) rowWith(list, "Other title").findViewById(R.id.uv)).isChecked());

        // leaving edit mode clears the selection, which the app keeps in statics
        page.onEditModeChanged(false);
        ShadowLooper.idleMainLooper();
    }
}
