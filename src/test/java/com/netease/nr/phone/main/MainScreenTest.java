/*
 * Runs MainActivity with native graphics and the AppStartTest shadows on a connected Wi-Fi
 * network, and checks behaviour users see, including tab switching that keeps the home view and
 * the ad-download hint. open() makes the main screen the running task's top activity before
 * building it, then idles the main looper so posted start-up work runs. Server config goes
 * straight into ServerConfigManager2 after the default parser has run over it. tearDown resets the
 * static managers, Tinker and the sticky StartupEvent so each test starts from a fresh state.
 * Views are found by walking the window's decor view tree.
 */
package com.netease.nr.phone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.biz.privacy.PrivacyDialog;
import com.netease.newsreader.common.biz.privacy.PrivacyManager;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.view.PullRefreshGuideView;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.StartupEvent;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.exit.ExitRecommendDialog;
import com.netease.nr.biz.exit.ExitRecommendManager;
import com.netease.nr.biz.pc.account.msg.PopupMsgView;
import com.netease.nr.phone.main.guide.bubble.BubbleView;
import com.netease.nr.phone.main.pc.MilkMainPersonCenterFragment;
import com.tencent.tinker.lib.tinker.Tinker;
import com.netease.util.scheme.SchemeUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The main screen as the manifest's Application runs it (host set up as AppStartTest does): a link to a tab,
 * the Me tab, the privacy gate, the font-size bubble and the exit recommendation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class MainScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with connected Wi-Fi as the active network, set before any activity is
        // built.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // the app's managers are static: the next test starts with no server config read
        ReflectionHelpers.setField(ServerConfigManager2.getInstance(), "configData", null);
        // reset() makes the privacy manager read the server's switch again on the next start.
        PrivacyManager.getInstance().reset();
        // Clearing cachedItems makes the exit tests wait for their own answer, not a list left by
        // an earlier test.
        ReflectionHelpers.setStaticField(ExitRecommendManager.class, "cachedItems", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        EventBus.getDefault().removeStickyEvent(StartupEvent.class);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** The main screen as the host opens it: its task is the running one. */
    private ActivityController<MainActivity> open(Intent intent) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The task list is set before setup(), so any check the screen makes while starting
        // already reports it as the top activity.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idling one second of looper time runs start-up work posted with delays up to that length
        // before the test looks at the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms (about 5 s), idling the main looper after each sleep so
        // results posted from other threads are delivered; it never fails itself, so callers
        // assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void serverConfig(String json) {
        // Runs the same parse and update steps the app applies to a fetched config; tearDown
        // clears configData, so the config holds for one test only.
        ServerConfigData bean = GsonUtils.fromJson2(json, ServerConfigData.class);
        new DefaultServerConfigParser().parse(bean);
        ServerConfigManager2.getInstance().updateConfig(bean);
    }

    @Test
    public void linkToTheVideoTabReachesTheRunningMainScreen() throws Exception {
        // The bottom-tab list includes a video tab, so a "navi_video" tab exists for the link to
        // select.
        NewsScreensTest.bottomTabs("[{\"id\":\"video\",\"name\":\"video\"}]");
        ActivityController<MainActivity> main = open(MainActivity.createIntent(app));
        TabHost tabHost = main.get().findViewById(R.id.akp);
        // The screen opens on the home tab.
        assertEquals("navi_home", tabHost.getCurrentTabTag());

        // one main screen: a link reaches the running one
        ActivityInfo entry = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        // Under singleTask an intent for MainActivity goes to the existing instance through
        // onNewIntent, which main.newIntent reproduces.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, entry.launchMode);
        // The newsapp URI resolves to an intent for MainActivity, the screen already running.
        Intent link = SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/root/video/Video_ShortVideo"));
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        main.newIntent(link);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The new intent switches the running screen to the video tab, and its fragment is added
        // rather than a second screen opened.
        assertEquals("navi_video", tabHost.getCurrentTabTag());
        Fragment video = main.get().getSupportFragmentManager().findFragmentByTag("navi_video");
        assertTrue(video instanceof MainVideoTabFragment && video.isAdded());
    }

    @Test
    public void backToTheHomeTabAfterTheDiscoveryTab() throws Exception {
        // A tab left is hidden with its views: made anew, the home feed's list took its adapter's kept header holder
        // into a new RecyclerView ("ViewHolder views must not be attached when created").
        NewsScreensTest.bottomTabs("[{\"id\":\"discovery\",\"name\":\"discovery\"}]");
        MainActivity main = open(MainActivity.createIntent(app)).get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("navi_home");
        // The home view is kept before switching, so the last check can tell the same view came
        // back instead of a rebuilt one.
        View homeView = home.getView();
        // Index 1 is the discovery tab, after home at index 0.
        tabs.getChildTabViewAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("navi_discovery").isVisible());
        tabs.getChildTabViewAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(home.isVisible());
        assertEquals(homeView, home.getView());
    }

    @Test
    public void meTabFollowsTheOtherTabsAndOpensThePersonCenter() throws Exception {
        NewsScreensTest.bottomTabs("[{\"id\":\"video\",\"name\":\"video\"},{\"id\":\"live\",\"name\":\"live\"}]");
        MainActivity main = open(MainActivity.createIntent(app)).get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Home plus the two configured tabs plus the Me tab make four, with Me last at index 3.
        assertEquals(4, tabs.getTabCount());
        View me = tabs.getChildTabViewAt(3);
        assertTrue("the last tab reads the Me tab's title", findText(me, app.getString(R.string.k1)));

        me.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The Me tab's fragment is tagged "navi_user".
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("navi_user");
        assertTrue("the person center is shown", page instanceof MilkMainPersonCenterFragment && page.isAdded() && page.isVisible());
    }

    @Test
    public void privacyDialogWaitsForConsentUnlessTheScreenAsksForNone() throws Exception {
        // Server config turns the privacy dialog on and no consent is stored, so a normal start
        // must show it.
        serverConfig("{\"privacy_dialog\":{\"value\":\"1\"}}");
        CommonConfigDefault.setPrivacyProvisionAgree(false);
        PrivacyManager.getInstance().reset(); // a new start reads the server's switch again

        // a screen opened from the policy links asks for none
        MainActivity quiet = open(MainActivity.createIntent(app).putExtra("show_privacy_dialog", false)).get();
        assertNull(quiet.getSupportFragmentManager().findFragmentByTag(PrivacyDialog.class.getName()));

        // The pull-refresh guide is due, so its absence while the dialog is up shows the screen
        // holding back until consent.
        ConfigDefault.setShowPullRefreshGuide(true);
        MainActivity main = open(MainActivity.createIntent(app)).get();
        PrivacyDialog dialog = (PrivacyDialog) main.getSupportFragmentManager().findFragmentByTag(PrivacyDialog.class.getName());
        assertTrue("the privacy dialog shows", dialog != null && dialog.isShowing2());
        assertNull("the main screen waits", findShown(main.getWindow().getDecorView(), PullRefreshGuideView.class));

        // Clicking the dialog's positive button gives consent.
        dialog.getDialog().findViewById(R.id.positive_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("consent is stored", CommonConfigDefault.isPrivacyProvisionAgree());
        assertFalse("the dialog closes", dialog.isAdded());
        // its PrivacyCallback ran: the main screen went on to its pull-refresh guide
        assertNotNull(findShown(main.getWindow().getDecorView(), PullRefreshGuideView.class));
    }

    @Test
    public void fontSizeBubbleShowsOnALaterStart() throws Exception {
        // the pull-refresh guide was shown on an earlier start; offline the notify load fails
        ConfigDefault.setShowPullRefreshGuide(false);
        // The bubble has not been shown yet, so this start is its turn.
        ConfigDefault.setFontSizeMainPageBubbleShowed(false);
        MainActivity main = open(MainActivity.createIntent(app)).get();
        // A one-slot array lets the lambda hand back the view it found.
        PopupMsgView[] bubble = new PopupMsgView[1];
        // Polls until a visible PopupMsgView appears anywhere under the decor view.
        waitFor(() -> (bubble[0] = findShown(main.getWindow().getDecorView(), PopupMsgView.class)) != null);
        assertNotNull("the font-size bubble shows", bubble[0]);
        assertTrue(findText(bubble[0], app.getString(R.string.go)));
    }

    @Test
    public void adDownloadStartShowsItsHintBubble() throws Exception {
        MainActivity main = open(MainActivity.createIntent(app)).get();
        // the ad download service tells of a started download
        NRSupport.getInstance().getCache().put("key_show_ad_download_hint", 1001);
        // Idling without a time bound runs the tasks already due, which is where the hint bubble
        // gets added.
        ShadowLooper.idleMainLooper();
        BubbleView bubble = findShown(main.getWindow().getDecorView(), BubbleView.class);
        assertNotNull("the download hint shows", bubble);
        assertTrue(findText(bubble, app.getString(R.string.adl)));
    }

    // Set by the interceptor on the network thread and read by the test thread, hence atomic.
    private final AtomicBoolean answered = new AtomicBoolean();

    /** The exit-recommend server config and the recommend list's answer (the app's network layer takes it). */
    private void exitRecommendAnswered(String items) {
        // exit_recommend's value is itself a JSON string, so the inner object is quoted into it.
        serverConfig("{\"exit_recommend\":{\"value\":" + JSONObject.quote("{\"period\":\"daily\",\"count\":1}") + "}}");
        ConfigDefault.setExitRecommendRecord("");
        // Registers an OkHttp interceptor under the given key: requests whose "board" query
        // parameter is "popup" get a local 200 JSON answer and mark answered, while every other
        // request goes to the network unchanged.
        VolleyManager.registerConfigurer("com.netease.newsreader.main", builder -> builder.addInterceptor(chain -> {
            if (!"popup".equals(chain.request().url().queryParameter("board"))) {
                return chain.proceed(chain.request());
            }
            answered.set(true);
            // The items are wrapped in an object under the single key the recommend answer is read
            // from; the empty-list test uses the same wrapper.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"推荐\":" + items + "}")).build();
        }));
    }

    @Test
    public void backShowsTheAnsweredExitRecommendation() throws Exception {
        exitRecommendAnswered("[{\"docid\":\"D1\",\"title\":\"First\"},{\"docid\":\"D2\",\"title\":\"Second\"}]");
        MainActivity main = open(MainActivity.createIntent(app)).get();
        // Waits for the answered items to reach ExitRecommendManager's cache, where both canned
        // items must arrive.
        waitFor(() -> !ExitRecommendManager.getCachedItems().isEmpty());
        assertEquals(2, ExitRecommendManager.getCachedItems().size());

        // With cached items, back shows the recommendation dialog instead of finishing the screen.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ExitRecommendDialog.class.getName());
        assertNotNull("back shows the exit recommendation", dialog);
        RecyclerView rows = dialog.getView().findViewById(R.id.b07);
        // The check allows the list more rows than the two answered items.
        assertTrue("with the answered items", rows.getAdapter().getItemCount() >= 2);
        assertFalse(main.isFinishing());
    }

    @Test
    public void withoutItemsBackExitsAsBefore() throws Exception {
        exitRecommendAnswered("[]");
        ActivityController<MainActivity> controller = open(MainActivity.createIntent(app));
        MainActivity main = controller.get();
        // Waits until the empty answer has come back, so the empty cache reflects a real answer
        // rather than one still pending.
        waitFor(() -> answered.get() && ExitRecommendManager.getCachedItems().isEmpty());
        assertTrue(answered.get());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ExitRecommendDialog.class.getName()));
        assertFalse("the first back only asks for another", main.isFinishing());
        main.onBackPressed();
        assertTrue("a second back exits", main.isFinishing());
        // the screen closes, its receivers given back through the application
        controller.pause().stop().destroy();
    }

    private static <T extends View> T findShown(View view, Class<T> type) {
        // Depth-first search for the first visible instance of type; a view that is not VISIBLE
        // hides its whole subtree, so hidden guides or bubbles are not found.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findShown(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean findText(View view, String text) {
        // Depth-first search for a TextView whose text equals text; contentEquals compares any
        // CharSequence, so styled text matches too, and visibility is not checked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
