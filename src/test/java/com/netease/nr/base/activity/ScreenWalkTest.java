package com.netease.nr.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.net.dns.cache.DnsCache;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.phone.main.MainActivity;
import com.tencent.tinker.lib.tinker.Tinker;

import server.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The screens on a phone of 360 by 740 dp, reached by touch from the start with the content server stand-in serving
 * them: each control the walk touches has a size, lies on the screen and takes the touch (what it opens follows), and
 * no shown control or text outside a list is 0 px or off the screen. Each screen's views, with their place and size,
 * are written beside its picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h740dp", shadows = {AppStartTest.UnboundMediaBrowser.class, AppStartTest.FrameworkTabHost.class, AppStartTest.FrameworkTabSpec.class})
public class ScreenWalkTest {

    private static ContentServer server;
    /** A row of each list tab, and the screen it opens. */
    private static final Map<String, String> FIRST_ROWS = new HashMap<>();

    static {
        FIRST_ROWS.put("navi_video", "Video: a walk through the new library");
        FIRST_ROWS.put("navi_live", "Live: poetry night by the river");
        FIRST_ROWS.put("navi_discovery", "Snow expected in the hills tonight");
    }

    /** The stand-in answers before the app starts: its hosts go to the app's DNS, its certificate to its requests. */
    @BeforeClass
    public static void standIn() throws Exception {
        File work = Files.createTempDirectory(new File("target").toPath(), "walk").toFile();
        server = ContentServer.start(new File("stubs/server/data"), work);
        for (String line : Files.readAllLines(new File(work, "hosts").toPath())) {
            DnsCache.putHosts(line.split(" ")[1], Collections.singletonList(line.split(" ")[0]));
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(work, "truststore.jks"))) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trusted.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trusted.getTrustManagers(), null);
        VolleyManager.registerConfigurer("com.netease.newsreader.main",
                builder -> builder.sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) trusted.getTrustManagers()[0]));
    }

    @AfterClass
    public static void stop() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        server.stop();
    }

    @Test
    public void screensReachedByTouchFitAPhone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // As at the next start, the bottom tabs are those of the served config.
        for (int wait = 0; wait < 100 && ConfigDefault.getBottomTabConfig().isEmpty(); wait++) {
            Thread.sleep(100);
        }
        System.out.println("[walk] served tabs " + ConfigDefault.getBottomTabConfig());
        NavigationModel.reload();
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        check(splash, "walk-splash");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = AppStartTest.nextScreen(splash);
        assertNotNull("the splash opens the main screen", next);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = next.getComponent();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(AppStartTest.waitForText(root, "City opens its new riverside library"));
        check(main, "walk-main");
        // On the first start the pull-refresh guide lies over the screen; the first touch takes it away.
        View guide = find(root, "PullRefreshGuideView");
        if (guide != null) {
            touch(root, guide);
            assertTrue("the guide leaves on a touch", !guide.isShown());
        }

        // Each bottom tab, from the last to the home tab.
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        String[] tags = NavigationModel.getTabs().keySet().toArray(new String[0]);
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            touch(root, tabs.getChildTabViewAt(i));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i] + " opens on a touch", page != null && page.isAdded() && !page.isHidden());
            AppStartTest.waitForItems(page.getView());
            check(main, "walk-tab-" + tags[i]);
            if ("navi_user".equals(tags[i])) {
                // The Me tab: the head opens the sign-in screen (as do the entries that need an account); the other
                // entries open their pages.
                check(reach(main, main.findViewById(R.id.f1)), "walk-signin");
                int[] entries = {R.id.a1h, R.id.a1j, R.id.b7b, R.id.b72, R.id.b71};
                for (int entry : entries) {
                    check(reach(main, main.findViewById(entry)), "walk-me-" + main.getResources().getResourceEntryName(entry));
                }
            } else if (FIRST_ROWS.containsKey(tags[i])) {
                assertTrue(AppStartTest.waitForText(page.getView(), FIRST_ROWS.get(tags[i])));
                check(reach(main, AppStartTest.find(page.getView(), FIRST_ROWS.get(tags[i]))), "walk-row-" + tags[i]);
            }
        }
        // The home tab: an article from its list and the article's comments, then another column by its tab.
        Activity article = reach(main, row(root, "Morning trains run on the winter timetable"));
        check(article, "walk-article");
        touch(article.getWindow().getDecorView(), article.findViewById(R.id.a9));
        assertTrue("the comments open on a touch", AppStartTest.waitForText(article.getWindow().getDecorView(), "Finally more trains in the morning."));
        check(article, "walk-comments");
        touch(article.getWindow().getDecorView(), AppStartTest.find(article.getWindow().getDecorView(), "Finally more trains in the morning."));
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue("a comment opens its reply box on a touch", reply != null && reply.isShowing());
        check(reply.getWindow().getDecorView(), "walk-reply");
        reply.dismiss();
        // the bar's back button, beside the comment action, takes its own touch
        touch(article.getWindow().getDecorView(), article.findViewById(R.id.a6));
        touch(root, AppStartTest.find(root, "体育"));
        assertTrue("the column opens on a touch", AppStartTest.waitForText(root, "Home side wins the cup final on penalties"));
        check(main, "walk-column");
        // The column editor and the search page.
        check(reach(main, main.findViewById(R.id.ux)), "walk-columns-editor");
        touch(root, main.findViewById(R.id.b4s));
        // the search bar opens with its animations, which run as the screen is drawn frame by frame
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            root.draw(frame);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("the search box opens the search page on a touch", main.getSupportFragmentManager().findFragmentByTag("search_news_fragment") != null);
        check(main, "walk-search");
    }

    /** The row of a list that shows the text. */
    static View row(View root, String text) throws Exception {
        assertTrue("a row shows " + text, AppStartTest.waitForText(root, text));
        View view = AppStartTest.find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Touches the control and returns the screen it opens. */
    static Activity reach(Activity from, View control) throws Exception {
        while (shadowOf(from).getNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens an earlier step started
        }
        touch(from.getWindow().getDecorView(), control);
        Intent intent = AppStartTest.nextScreen(from);
        assertNotNull(describe(control) + " opens a screen on a touch", intent);
        Activity screen = AppStartTest.start(intent);
        AppStartTest.waitForText(screen.getWindow().getDecorView(), "\u0000");
        return screen;
    }

    /**
     * Scrolls the control into view as a finger would, then touches it at its centre: it has a size, lies on the screen
     * and is what the touch reaches.
     */
    static void touch(View root, View control) {
        assertNotNull("the control is there", control);
        String name = describe(control);
        assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        assertTrue(name + " lies on the screen", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // the views that took the touch, from the window down
        View taker = root;
        for (Object target; taker instanceof ViewGroup && (target = ReflectionHelpers.getField(taker, "mFirstTouchTarget")) != null; ) {
            taker = ReflectionHelpers.getField(target, "child");
        }
        // the control, a view inside it, the clickable row or tab that holds it, or a tap area laid over it
        assertTrue(name + " takes the touch", isInside(taker, control)
                || taker.isClickable() && (isInside(control, taker) || taker.getClass() == View.class && taker.getParent() == control.getParent()));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Saves the screen, writes each view's place and size beside it, and checks its shown controls and texts. */
    static void check(Activity screen, String name) throws Exception {
        check(screen.getWindow().getDecorView(), name);
    }

    static void check(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File("target/screens", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        List<String> faults = new ArrayList<>();
        try (PrintWriter out = new PrintWriter(new File("target/screens", name + ".txt"), "UTF-8")) {
            walk(root, root, 0, false, out, faults);
        }
        System.out.println("[walk " + name + "] faults: " + faults);
        assertTrue(name + " shows its controls and texts: " + faults, faults.isEmpty());
    }

    private static void walk(View root, View view, int depth, boolean inList, PrintWriter out, List<String> faults) {
        // hidden, or faded out by the screen's own transition
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        out.println(line.append(describe(view)).append(" @").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(view.isClickable() ? " taps" : ""));
        // a control or a text (a web page is the host's, which lays it out on its own)
        boolean container = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0;
        if (!(view instanceof WebView) && !container && (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0)) {
            int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                faults.add(describe(view) + " is 0 px");
            } else if (!inList && (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) && !movedOut(view)) {
                faults.add(describe(view) + " is off the screen");
            } else if (view.isClickable() && view.getId() != View.NO_ID && (view instanceof TextView && !(view instanceof EditText) || view instanceof ImageView && !(view instanceof NTESImageView2)) && !shows(view)) {
                // a button needs a word, an image or a shape of its own; a network image is the server's
                faults.add(describe(view) + " has no word or image");
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = inList || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof HorizontalScrollView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(root, ((ViewGroup) view).getChildAt(i), depth + 1, scrolls, out, faults);
            }
        }
    }

    /** Whether the text or image button shows a word, an image or (when no wider than a button) a shape. */
    static boolean shows(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0 || view instanceof CompoundButton
                    || view.getWidth() <= 2 * view.getHeight() && view.getBackground() != null;
        }
        return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
    }

    /** Whether the screen's own animation slid the view, or a view holding it, out of sight (a collapsed header). */
    static boolean movedOut(View view) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getTranslationX() != 0 || view.getTranslationY() != 0) {
                return true;
            }
        }
        return false;
    }

    static boolean isInside(View view, View group) {
        while (view != null && view != group) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null;
    }

    static View find(View view, String type) {
        if (view.getClass().getSimpleName().equals(type)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
