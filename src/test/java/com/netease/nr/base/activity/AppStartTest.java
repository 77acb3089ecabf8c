package com.netease.nr.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.media.browse.MediaBrowser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.phone.main.MainActivity;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.nr.phone.main.MainVideoTabFragment;

import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The start as Android runs it: the manifest's Application, the launcher splash, then the main screen.
 * Each screen is saved as a PNG under target/screens and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
@Config(shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class AppStartTest {

    /**
     * Robolectric's own TabHost keeps the indicators off the TabWidget, selects no tab when the first
     * is added, and answers getCurrentTab() 0 before any tab is selected (so NTTabHost takes
     * setCurrentTab(0) for a reselection): the framework's TabHost and TabSpec run here instead.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    /**
     * Robolectric answers bindService with a null binder, which the framework's MediaBrowser cannot
     * take: the app's media browser stays unconnected here.
     */
    @Implements(MediaBrowser.class)
    public static class UnboundMediaBrowser {
        @Implementation
        protected void connect() {
        }
    }

    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        server.ContentServer.start(new File("stubs/server/data"), new File("target/stub-server"));
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void startsFromSplashToMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // On Wi-Fi the splash asks no mobile-data confirmation.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The bottom tabs the server's config set on an earlier run: the news, video, hot and live tabs (jobs 7, 11, 6).
        ConfigDefault.setBottomTabConfig("[{\"id\":\"video\",\"name\":\"video\"},{\"id\":\"redu\",\"name\":\"redu\"},{\"id\":\"live\",\"name\":\"live\"}]");
        NavigationModel.reload();
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, launcher).setup().get();
        show(splash, "splash");

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The task the OS reports runs the screen being opened.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = next.getComponent();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(task));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        boolean feedShown = waitForText(main.getWindow().getDecorView(), "City opens its new riverside library");
        show(main, "main");
        assertTrue("the headline feed lists the stand-in's articles", feedShown);

        // Jobs 4, 5, 7: the main screen opens on the home tab, which lists its columns and shows the first column's feed.
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("navi_home");
        assertTrue("the news tab is attached", news instanceof MainNewsTabFragment && news.isAdded());
        ViewPager columns = news.getView().findViewById(R.id.ao_);
        assertTrue("the news tab lists columns", columns.getAdapter().getCount() > 0);
        assertTrue("the first column's feed is shown", news.getChildFragmentManager().getFragments().size() > 0);
        // Job 24: a tap on a row of the feed opens the article page. Its template (a WebView page) asks the page for the
        // article over the "extra" bridge and shows what comes back: the stand-in's article with its body.
        assertTrue("a feed row is tapped", tap(main.getWindow().getDecorView(), "Morning trains run on the winter timetable"));
        Intent articleIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), articleIntent.getComponent().getClassName());
        NewsPageActivity articlePage = Robolectric.buildActivity(NewsPageActivity.class, articleIntent).setup().get();
        String article = askPageData(articlePage);
        show(articlePage, "article");
        System.out.println("[article] " + article);
        assertTrue("the article shows its body", article.contains("Trains leave every ten minutes until nine"));

        // A tap on each other bottom tab attaches that tab's page.
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        String[] tags = NavigationModel.getTabs().keySet().toArray(new String[0]);
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i] + " is attached", page != null && page.isAdded() && !page.isDetached());
            show(main, tags[i]);
            if (page instanceof MainVideoTabFragment || page instanceof MainLiveTabFragment) {
                // Jobs 7, 6: the video and live tabs list their bundled columns (read off the main thread) and show the
                // first one's list, which asks the network for its items and, offline, shows the network error.
                ViewPager tabColumns = page.getView().findViewById(R.id.ao_);
                String netError = main.getString(R.string.news_base_empty_error_net_title);
                StringBuilder tabTexts = new StringBuilder();
                for (int wait = 0; wait < 50 && tabTexts.indexOf(netError) < 0; wait++) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                    tabTexts.setLength(0);
                    collect(page.getView(), tabTexts);
                }
                assertTrue(tags[i] + " lists columns", tabColumns.getAdapter().getCount() > 0);
                assertTrue(tags[i] + " shows its first column's list", page.getChildFragmentManager().getFragments().size() > 0);
                assertTrue("offline, " + tags[i] + "'s first list shows the network error", tabTexts.indexOf(netError) >= 0);
            }
        }
    }

    /**
     * What the page's template gets when it asks for the page data (as its script does when the WebView runs it); the
     * page answers once its article has loaded.
     */
    static String askPageData(Activity page) throws Exception {
        android.webkit.WebView web = findType(page.getWindow().getDecorView(), android.webkit.WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("extra");
        String answer = "";
        for (int wait = 0; wait < 50 && !answer.contains("\"data\""); wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            bridge.getClass().getMethod("postInvocation", String.class)
                    .invoke(bridge, "{\"name\":\"getData\",\"callbackId\":\"getData_" + wait + "\",\"params\":{}}");
            ShadowLooper.idleMainLooper();
            answer = String.valueOf(shadowOf(web).getLastLoadedUrl());
        }
        return answer;
    }

    /** Taps the list row (or other clickable view) that shows the text. */
    static boolean tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof android.support.v7.widget.RecyclerView) && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    static <V extends View> V findType(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the view shows the text (the content server answers on its own threads). */
    static boolean waitForText(View root, String text) throws InterruptedException {
        StringBuilder texts = new StringBuilder();
        for (int wait = 0; wait < 100 && texts.indexOf(text) < 0; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            texts.setLength(0);
            collect(root, texts);
        }
        return texts.indexOf(text) >= 0;
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[screen " + name + "] " + activity.getClass().getName() + ":" + texts);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
