package com.netease.nr.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.netease.nr.phone.main.MainActivity;
import com.netease.nr.phone.main.MainLiveTabFragment;
import com.netease.nr.phone.main.MainNewsTabFragment;
import com.netease.nr.phone.main.MainVideoTabFragment;

import com.tencent.tinker.lib.tinker.Tinker;

import server.ContentServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start as Android runs it: the manifest's Application, the launcher splash, then the main screen, with the app's
 * content server stand-in (stubs/server) answering on this machine: the home feed shows its articles, a tap opens an
 * article with its body and its comments, and the other reading jobs open as the app opens them and show its content.
 * Each screen is saved as a PNG under target/screens and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Robolectric's Conscrypt provider cannot take the elliptic curves the JDK's TLS offers; the app talks to the stand-in
// over the JDK's own TLS.
@ConscryptMode(ConscryptMode.Mode.OFF)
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

    private static ContentServer server;

    /**
     * The content server stand-in starts before the app: it writes the hosts file and the trust store this JVM was
     * given (pom.xml, execution "start") and answers from its data folder.
     */
    @BeforeClass
    public static void startContentServer() throws Exception {
        server = ContentServer.start(new File("stubs/server/data"), new File("target/stub-server"));
    }

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        server.stop();
    }

    @Test
    public void startsFromSplashToMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // On Wi-Fi the splash asks no mobile-data confirmation.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The start asked the stand-in for the server's config: the bottom tabs it gives (the news, video, hot and live
        // tabs, jobs 7, 11, 6) are stored and read at the next start, as here once the answer is in.
        for (int wait = 0; wait < 100 && ConfigDefault.getBottomTabConfig().isEmpty(); wait++) {
            Thread.sleep(100);
        }
        assertTrue("the served config gives the bottom tabs", ConfigDefault.getBottomTabConfig().contains("live"));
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

        // Jobs 4, 5, 7, 22: the main screen opens on the home tab, which lists its columns and shows the headline feed
        // from the stand-in.
        expect(main, "main", "City opens its new riverside library");
        assertTrue("the search box shows the stand-in's hot word", waitForText(main.getWindow().getDecorView(), "library"));
        Fragment news = main.getSupportFragmentManager().findFragmentByTag("navi_home");
        assertTrue("the news tab is attached", news instanceof MainNewsTabFragment && news.isAdded());
        ViewPager columns = news.getView().findViewById(R.id.ao_);
        assertTrue("the news tab lists columns", columns.getAdapter().getCount() > 0);

        // A tap on a row opens the article page, which loads the article with its body.
        NewsPageActivity articlePage = (NewsPageActivity) open(main, "Morning trains run on the winter timetable");
        String body = articleBody(articlePage);
        show(articlePage, "article");
        System.out.println("[article body] " + body);
        assertTrue("the article has its body", body.contains("Trains leave every ten minutes until nine"));
        // Its comment action (top right) opens the comments page with the article's comments.
        articlePage.findViewById(R.id.a9).performClick();
        expect(articlePage, "comments", "Finally more trains in the morning.");
        // Signed in (the account kept where the app keeps it once a reader has logged in), a tap on a comment opens
        // its reply editor and the reply goes to the stand-in; signed out again, the article opened anew lists the
        // stand-in's copy (under the account's name, which the app's own local copy lacks) in that comment's floor.
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        assertTrue(tap(articlePage.getWindow().getDecorView(), "Finally more trains in the morning."));
        ShadowLooper.idleMainLooper();
        Dialog reply = ((ReplyDialog) articlePage.getSupportFragmentManager().findFragmentByTag(ReplyDialog.class.getName())).getDialog();
        ((EditText) reply.findViewById(R.id.no)).setText("And one more in the evening, please.");
        reply.findViewById(R.id.o5).performClick();
        for (int wait = 0; wait < 50 && server.getStore().where("comments", "thread", "SA0000000002").size() < 2; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        CommonManager.getInstance().getAccountManager().clearAccount();
        NewsPageActivity again = (NewsPageActivity) open(main, "Morning trains run on the winter timetable");
        articleBody(again);
        again.findViewById(R.id.a9).performClick();
        expect(again, "comments-again", "reader@example.com");
        assertNotNull("the thread lists the posted reply", find(again.getWindow().getDecorView(), "And one more in the evening, please."));

        // The other kinds of rows of the headline feed open their own screens: a photo set with its photos' notes, a
        // special topic with its stories, a question with its answers, a video's detail, a live room.
        expect(open(main, "Photos: the riverside library by night"), "photoset", "The reading garden under its glass roof.");
        expect(open(main, "Special: the new riverside library"), "special", "Library volunteers sort the first 10,000 books");
        expect(open(main, "Question: what should the library add next?"), "question", "Answer: evening opening hours on weekdays.");
        expect(open(main, "Video: a walk through the new library"), "video", "Video: the cup final in two minutes");
        expect(open(main, "Live: the library's opening day"), "live", "Live: the library's opening day");
        // Links the app takes (newsapp://): the 24-hour top news and the short-video pager.
        expect(link("newsapp://today"), "today", "Snow expected in the hills tonight");
        expect(link("newsapp://shortvideo/VSA0000003"), "shortvideo", "Short: first snow on the hills");
        // Search (a newsapp://nc/search link): the results page is a web page the app hands the results once it
        // has loaded; the results are the stand-in's records whose titles hold the word.
        String results = searchResults(link("newsapp://nc/search/home/library"));
        System.out.println("[search results] " + results);
        assertTrue("search finds the articles with the word in their titles",
                results.contains("City opens its new riverside library") && !results.contains("Home side wins the cup final"));
        // Another column's feed (a tap on its tab).
        assertTrue(tap(main.getWindow().getDecorView(), "体育"));
        expect(main, "column", "Home side wins the cup final on penalties");

        // A tap on each other bottom tab attaches that tab's page.
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        String[] tags = NavigationModel.getTabs().keySet().toArray(new String[0]);
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i] + " is attached", page != null && page.isAdded() && !page.isDetached());
            if (page instanceof MainVideoTabFragment || page instanceof MainLiveTabFragment) {
                // Jobs 7, 6: the video and live tabs list their columns and their first list holds the stand-in's
                // videos and live rooms.
                ViewPager tabColumns = page.getView().findViewById(R.id.ao_);
                assertTrue(tags[i] + " lists columns", tabColumns.getAdapter().getCount() > 0);
                assertTrue(tags[i] + " shows its first column's list", page.getChildFragmentManager().getFragments().size() > 0);
                assertTrue(tags[i] + "'s first list holds the stand-in's items", waitForItems(page.getView()));
            }
            show(main, tags[i]);
        }
    }

    /** Taps the row that shows the text and opens the screen it starts. */
    static Activity open(Activity from, String text) throws Exception {
        assertTrue("a row shows " + text, waitForText(from.getWindow().getDecorView(), text) && tap(from.getWindow().getDecorView(), text));
        Intent intent = nextScreen(from);
        assertNotNull(text + " opens a screen", intent);
        return start(intent);
    }

    /**
     * The next screen the activity (or the app) started: the push entry may hand a link on after its own posted work,
     * and intents for other apps (a browser, a store) are passed over, as no screen of this app takes them.
     */
    static Intent nextScreen(Activity from) {
        for (int wait = 0; wait < 40; wait++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null
                    || (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        || RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null) {
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * What the search page is handed: its web view reports the page loaded (as the WebView does when its page has
     * loaded) and the results follow.
     */
    static String searchResults(Activity search) throws Exception {
        String handed = "";
        for (int wait = 0; wait < 50 && !handed.contains("updateSearchResult"); wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (WebView web : webViews(search.getWindow().getDecorView(), new ArrayList<WebView>())) {
                if (shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
                    handed = String.valueOf(shadowOf(web).getLastLoadedUrl());
                }
            }
        }
        show(search, "search");
        return handed;
    }

    static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Hands a newsapp:// link to the screen that takes it (as the OS does) and opens the screen it starts. */
    static Activity link(String uri) throws Exception {
        Activity push = start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent intent = nextScreen(push);
        assertNotNull(uri + " opens a screen", intent);
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        createSurfaces(activity.getWindow().getDecorView());
        return activity;
    }

    /** Android creates the surface of each attached SurfaceView and tells its callbacks; Robolectric leaves that out. */
    static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Waits for the screen to show the text; saves and prints the screen. */
    static void expect(Activity screen, String name, String text) throws Exception {
        boolean shown = waitForText(screen.getWindow().getDecorView(), text);
        show(screen, name);
        assertTrue(name + " shows " + text, shown);
    }

    /** The body of the article the page loaded (the page hands it to its template). */
    static String articleBody(NewsPageActivity page) throws Exception {
        for (int wait = 0; wait < 100; wait++) {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NewarchNewsPageFragment && ((NewarchNewsPageFragment) fragment).getNewsPageBean() != null) {
                    return ((NewarchNewsPageFragment) fragment).getNewsPageBean().getBody();
                }
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return "";
    }

    /** Runs the main looper until a list in the view holds items (the content server answers on its own threads). */
    static boolean waitForItems(View root) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            if (hasItems(root)) {
                return true;
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return false;
    }

    private static boolean hasItems(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasItems(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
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

    /** Taps the list row (or other clickable view) that shows the text. */
    static boolean tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView) && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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
