/*
 * Drives the audio, sports, wallet, diamond, coupon, purchase-history and start-ad screens through
 * the app's own navigators and checks what each one shows or does. A @Before step leaves the
 * device with no active network, so most pages load from the file cache or take their failed-load
 * path. standIn() turns the network back on and points the app's host list at a local
 * ContentServer, for the one test that needs real answers. Each page is reached by letting a
 * navigator start an activity, then picking that intent up with next() and NewsScreensTest. List
 * answers skip the network: the request's own parseNetworkResponse reads a JSON string, and
 * onSuccess3 hands the result to the page. Layout checks go through above(), which compares window
 * positions.
 */
package com.netease.nr.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.net.dns.cache.DnsCache;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.bean.AudioBean;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.sports.SportsActionHandler;
import com.netease.newsreader.newarch.news.list.sports.SportsHeaderData;
import com.netease.newsreader.newarch.news.list.sports.SportsHeaderHolder;
import com.netease.newsreader.newarch.news.list.sports.data.SportsExtraData;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.res.ResourceIds;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.ad.AdShowFragment;
import com.netease.nr.biz.audio.AudioPlayFragment;
import com.netease.nr.biz.audio.AudioWaveView;
import com.netease.nr.biz.pc.wallet.DiamondBuyFragment;
import com.netease.nr.biz.pc.wallet.MyWalletFragment;
import com.netease.nr.biz.pc.wallet.SelectPayTypeFragment;
import com.netease.nr.biz.pc.wallet.bean.WalletItemBean;
import com.netease.nr.biz.pc.wallet.coupon.CouponListFragment;
import com.netease.nr.biz.pc.wallet.pay.base.NeteasePay;
import com.netease.nr.biz.reward.RewardUtils;
import com.netease.nr.biz.reward.TransactionRecordListFragment;
import com.netease.nr.biz.reward.bean.NeteasePayBean;
import com.netease.nr.biz.setting.SettingFragment;
import com.netease.nr.biz.sports.SportsCategoryManager;
import com.netease.nr.biz.sports.SportsDataWrapper;
import com.netease.nr.biz.sports.add.SportsCategoryListBean;
import com.netease.nr.biz.sports.add.SportsCategoryListFragment;
import com.netease.nr.biz.sports.team.TeamSourceFragment;
import com.netease.nr.biz.subscribe.base.fragment.category.bean.CategoryWrapper;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.header.SportsMatchHeaderHolder;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import server.ContentServer;

/** Audio news, sports (its header, team list and match header), wallet and the warm-start ad screen as the real app opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class AudioSportsWalletAdScreensTest {

    /**
     * Robolectric's application for the running test; every test saves its cache entries and reads
     * its strings through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active NetworkInfo makes ConnectivityManager report no connection. Tests that
        // need to be online must set it again after this runs, as standIn() does.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Clears Tinker's static singleton and its installed flag after each test, so a later test
        // in the same JVM does not see the instance set during this one.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    private static Activity next(Activity from) throws Exception {
        // An intent started from the activity is recorded on that activity's shadow. An intent
        // started through the application context is recorded on the application's shadow instead,
        // so that shadow is checked when the first gives nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Hands the intent to NewsScreensTest.open. A null intent, meaning nothing was started
        // from either place, is passed on as it is.
        return NewsScreensTest.open(intent);
    }

    @Test
    public void miniPlayerOpensTheCachedAudioNews() throws Exception {
        // The mini player reopens the playing audio news (docid#index); offline its page comes from the cache.
        DetailPageBean<NewsPageBean> cached = new DetailPageBean<>();
        // The page data is keyed by the bare docid, and its one video entry becomes the single
        // audio part the list should show.
        cached.setPageData("{\"AUD1\":{\"docid\":\"AUD1\",\"title\":\"Morning news\",\"video\":[{\"url_mp4\":\"http://example.com/a.mp3\",\"alt\":\"Part 1\"}]}}");
        // The cache key "AUD1" is the docid before the '#' in the id that the player is opened
        // with.
        FileCacheUtils.save(app, "AUD1", cached);
        // "AUD1#1" is docid#index. The trailing false and the two nulls are passed through to
        // openAudioPlay unchanged.
        NewsJumper.openAudioPlay(app, "AUD1#1", null, null, false);
        AudioPlayFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(app).getNextStartedActivity()), AudioPlayFragment.class);
        // The list fills after the cached page is read, so this waits up to 100 rounds. Each round
        // advances the main looper by 100 ms and sleeps 50 ms of real time, so work on other
        // threads can deliver its result.
        for (int i = 0; i < 100 && page.getListAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // If the loop ended with an empty list, getItem(0) fails here rather than at the
        // assertions below.
        AudioBean.AudioBeanEntity part = (AudioBean.AudioBeanEntity) page.getListAdapter().getItem(0);
        assertEquals("Part 1", part.getAlt());
        // The part keeps the full id with its index suffix, not the bare docid it was cached
        // under.
        assertEquals("AUD1#1", part.getDocid());
    }

    @Test
    public void replyButtonBeforeTheAudioNewsLoadsStaysOnThePage() throws Exception {
        // offline and nothing cached: the page has no news yet when its reply button is tapped
        NewsJumper.openAudioPlay(app, "AUD2#1", null, null, false);
        AudioPlayFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(app).getNextStartedActivity()), AudioPlayFragment.class);
        // Searches the whole decor view for the string's text rather than an id, so the assertion
        // does not depend on which layout holds the button.
        TextView reply = withText(page.getActivity().getWindow().getDecorView(), app.getString(R.string.r_));
        reply.performClick();
        // isFinishing() is false only if tapping with no loaded news did not close the activity.
        assertFalse(page.getActivity().isFinishing());
    }

    @Test
    public void runningAudioWaveDrawsItsBars() {
        // The wave shown while audio plays draws its bars from the view's image once it runs.
        int[] drawn = {0};
        AudioWaveView wave = new AudioWaveView(app);
        // The drawable reports a 10 x 10 intrinsic size and counts its draw calls in drawn[0]
        // instead of painting.
        wave.setImageDrawable(new ColorDrawable(Color.RED) {
            @Override public int getIntrinsicWidth() { return 10; }
            @Override public int getIntrinsicHeight() { return 10; }
            @Override public void draw(Canvas canvas) { drawn[0]++; }
        });
        // Set before layout and draw, because the bars are drawn only while the view is running.
        wave.setRunning(true);
        // The view is never attached, so it is given its bounds by hand. The 300 x 200 size
        // matches the bitmap below.
        wave.layout(0, 0, 300, 200);
        wave.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        // Any count above zero passes; the number of bars is not checked.
        assertTrue(drawn[0] > 0);
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text such as a
        // Spannable still matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth-first in child order and returns the first match. It gives null when
        // no view in the tree shows that exact text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void teamCardOpensTheTeamPage() throws Exception {
        // A tap on a team card in the sports header opens that team's page, which asks for that team.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the team page for team "T9" of type "football" from a plain host activity.
        new SportsActionHandler().onTeamClick(host, "T9", "football");
        TeamSourceFragment page = NewsScreensTest.shown(next(host), TeamSourceFragment.class);
        // createRequest5 is private, so it is called by reflection with true, which is the same
        // flag the other list requests in this file are built with.
        Request2 request = ReflectionHelpers.callInstanceMethod(page, "createRequest5", ClassParameter.from(boolean.class, true));
        // The type and the team id form the end of the URL, type first. The URL is passed as the
        // failure message so that a mismatch shows it.
        assertTrue(request.getUrl(), request.getUrl().endsWith("/football/T9"));
    }

    @Test
    public void teamPageOfAnUnlistedSportTakesItsFailedLoadPath() throws Exception {
        // A type the page does not list builds no request; the page ends its load as a failed one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same team id with a type that the page does not list.
        new SportsActionHandler().onTeamClick(host, "T9", "hockey");
        TeamSourceFragment page = NewsScreensTest.shown(next(host), TeamSourceFragment.class);
        // Up to 50 looper rounds, each with a real sleep, until any toast has appeared.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The toast must be a custom one whose toasttext view holds the app's network-error
        // string.
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.net_err), ResourceIds.IdRes2.toasttext));
        // The progress view is no longer shown once the failed load has ended.
        assertFalse(page.getView().findViewById(R.id.progress).isShown());
    }

    @Test
    public void sportsHeaderShowsItsTwoMatchesEachInItsCard() throws Exception {
        // The sports column's header shows its first two matches, each card with its teams and score or time.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first match has status 2 and both scores. The second has status 0 and only a home
        // team, so it should show a time rather than a score.
        SportsExtraData data = GsonUtils.fromJson2("{\"matches\":[{\"matchTitle\":\"Cup\",\"homeTeamName\":\"Home\",\"awayTeamName\":\"Away\","
                + "\"status\":2,\"homeTeamScore\":\"1\",\"awayTeamScore\":\"0\"},{\"matchTitle\":\"Cup\",\"homeTeamName\":\"Next\",\"status\":0}]}",
                SportsExtraData.class);
        SportsHeaderHolder header = new SportsHeaderHolder(new ImageManager(host), new FrameLayout(host), new NewsListItemInfoProvider(),
                new SportsActionHandler());
        // The array holds both matches in JSON order. The null and the true are passed straight to
        // SportsHeaderData.
        header.bindData(new CommonHeaderData<>(new SportsHeaderData(null, data.getMatches().toArray(new SportsExtraData.Match[0]), data, true)));
        // The first card's score is homeTeamScore "1" and awayTeamScore "0" joined by " : ",
        // giving "1 : 0".
        assertEquals("1 : 0", ((TextView) header.itemView.findViewById(R.id.ag4).findViewById(R.id.ag6)).getText().toString());
        // The second card shows the second match's home team name.
        assertEquals("Next", ((TextView) header.itemView.findViewById(R.id.ag5).findViewById(R.id.a40)).getText().toString());
    }

    @Test
    public void teamListShowsTheHotTeams() throws Exception {
        // The home-team list (from the sports header's add entry) shows the server's hot teams under its follow
        // count header, each row on the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openSportsCategory(host);
        SportsCategoryListFragment page = NewsScreensTest.shown(next(host), SportsCategoryListFragment.class);
        // The anonymous TypeToken subclass keeps the full generic type
        // SportsDataWrapper<SportsCategoryListBean> at runtime, so Gson can build the inner bean.
        SportsDataWrapper<SportsCategoryListBean> answer = GsonUtils.fromJsonType("{\"code\":\"0\",\"data\":{\"hotTeams\":"
                + "[{\"newTid\":\"1\",\"tName\":\"Reds\"},{\"newTid\":\"2\",\"tName\":\"Blues\"}]}}",
                new TypeToken<SportsDataWrapper<SportsCategoryListBean>>() {
                });
        // as the list's answer reaches the page
        ReflectionHelpers.callInstanceMethod(page, "handleLoadResult", ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, true), ClassParameter.from(CategoryWrapper.class, SportsCategoryManager.buildCategoryWrapper(answer)));
        // getRecyclerView is not public, so it is reached by reflection.
        RecyclerView teams = ReflectionHelpers.callInstanceMethod(page, "getRecyclerView");
        // RecyclerView adds child views only during layout, so it is measured exactly at 480 x 800
        // and laid out here before its children are counted.
        teams.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        teams.layout(0, 0, 480, 800);
        // Three children are the header row plus the two hot teams in the answer.
        assertEquals(3, teams.getChildCount());
    }

    @Test
    public void matchHeaderLeavesRoomForTheNewsBelowIt() {
        // A team's or league's news list opens with its match header, the news rows below it on the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // Each position is its own view type: position 0 gets the match header, position 1
                // a plain TextView row. The holder is an anonymous subclass because
                // RecyclerView.ViewHolder is abstract.
                return type == 0 ? new SportsMatchHeaderHolder(new ImageManager(host), parent) : new RecyclerView.ViewHolder(new TextView(host)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // A LinearLayoutManager lays out only the children that fit in the 800 px height. Two
        // children therefore mean the header left room for the row below it, and one child would
        // mean the header filled the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void walletShowsItsCachedItems() throws Exception {
        // The wallet page; offline it lists the entries of the last wallet the server sent.
        FileCacheUtils.save(app, "wallet_list", GsonUtils.fromJson2("{\"wallet_itemList\":[{\"id\":\"yhq\",\"title\":\"Coupons\"}]}", WalletItemBean.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.startWallet(host);
        MyWalletFragment page = NewsScreensTest.shown(next(host), MyWalletFragment.class);
        RecyclerView items = page.getView().findViewById(R.id.b06);
        // The first row's title is looked up by android.support.v4.R.id.title, the id the row's
        // layout uses for it.
        assertEquals("Coupons", ((TextView) items.getChildAt(0).findViewById(android.support.v4.R.id.title)).getText().toString());
    }

    @Test
    public void walletListsTheEntriesOfItsAnswer() throws Exception {
        // With no cache, the wallet lists the entries of its request's answer.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.startWallet(host);
        MyWalletFragment page = NewsScreensTest.shown(next(host), MyWalletFragment.class);
        // parseNetworkResponse(String) is declared on VolleyRequest and is not public, so it is
        // called by reflection on the request the page would send. This yields the page's own
        // parsed bean without any network.
        WalletItemBean answer = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"wallet_itemList\":[{\"id\":\"zs\",\"title\":\"Diamonds\",\"url\":\"newsapp://diamond\"}]}"));
        NewsScreensTest.settled(page);
        // Hands the parsed answer to the page through its success path.
        page.onSuccess3(true, answer);
        // Runs the UI work the success path posted, so the rows exist before they are read.
        ShadowLooper.idleMainLooper();
        RecyclerView items = page.getView().findViewById(R.id.b06);
        assertEquals("Diamonds", ((TextView) items.getChildAt(0).findViewById(android.support.v4.R.id.title)).getText().toString());
        // the entry shows above the coupon row, not under it
        assertTrue(above(items.getChildAt(0), page.getView().findViewById(R.id.bit)));
        // the entry's icon has a size and stands above its title
        View icon = items.getChildAt(0).findViewById(R.id.a5u);
        // A zero height would mean the icon was laid out without a size, even if it still sat
        // above the title.
        assertTrue(icon.getHeight() > 0 && above(icon, items.getChildAt(0).findViewById(android.support.v4.R.id.title)));
    }

    /** The wallet's diamond entry (its link as the server lists it) opens the diamond page. */
    private DiamondBuyFragment diamondPage() throws Exception {
        // The entry's url is the link that the wallet row opens when tapped.
        FileCacheUtils.save(app, "wallet_list", GsonUtils.fromJson2(
                "{\"wallet_itemList\":[{\"id\":\"zs\",\"title\":\"Diamonds\",\"url\":\"newsapp://diamond\"}]}", WalletItemBean.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.startWallet(host);
        MyWalletFragment wallet = NewsScreensTest.shown(next(host), MyWalletFragment.class);
        ((RecyclerView) wallet.getView().findViewById(R.id.b06)).getChildAt(0).performClick();
        // The diamond page is started from the wallet's activity, so next() is given that
        // activity.
        return NewsScreensTest.shown(next(wallet.getActivity()), DiamondBuyFragment.class);
    }

    /** A list page's rows once its request's parser has read the answer. */
    private static <D> RecyclerView rows(BaseRequestListFragment<?, D, ?> page, String answer) throws InterruptedException {
        // Same path as the wallet test. D ties the parser's result to the data type that
        // onSuccess3 takes for this page.
        D parsed = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, page.createRequest(true), "parseNetworkResponse",
                ClassParameter.from(String.class, answer));
        NewsScreensTest.settled(page);
        page.onSuccess3(true, parsed);
        ShadowLooper.idleMainLooper();
        // Expects the page's list to carry the id R.id.recyclerView, and returns null when it does
        // not.
        return page.getView().findViewById(R.id.recyclerView);
    }

    /**
     * The stand-in (stubs/server) started on this machine, and the app online and pointed at it: its hosts in the app's
     * own host list (DnsCache), its certificate trusted by the app's requests.
     */
    public static ContentServer standIn() throws Exception {
        // The temporary folder is created under "target" relative to the working directory.
        // Files.createTempDirectory fails if that folder does not exist.
        File work = Files.createTempDirectory(Paths.get("target"), "stand-in").toFile();
        // Serves the files under stubs/server/data and writes its "hosts" and "truststore.jks"
        // files into the work folder, where they are read below.
        ContentServer server = ContentServer.start(new File("stubs/server/data"), work);
        // Each line is "A H", split on single spaces: field 0 is the address and field 1 the host
        // name. H is then resolved to A alone. A line without a space would throw
        // ArrayIndexOutOfBoundsException.
        for (String line : Files.readAllLines(new File(work, "hosts").toPath())) {
            DnsCache.putHosts(line.split(" ")[1], Collections.singletonList(line.split(" ")[0]));
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        // try-with-resources closes the stream once the keystore is loaded, even if loading fails.
        try (InputStream in = new FileInputStream(new File(work, "truststore.jks"))) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust managers built from this keystore accept certificates that chain to the keystore's
        // entries.
        trusted.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // The nulls mean no client key managers and the default source of randomness.
        ssl.init(null, trusted.getTrustManagers(), null);
        // Applies the socket factory to requests built under this configurer key. The cast assumes
        // the first trust manager is an X509TrustManager, which holds for the default algorithm.
        VolleyManager.registerConfigurer("com.netease.newsreader.main",
                builder -> builder.sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) trusted.getTrustManagers()[0]));
        // Undoes offline(): a connected Wi-Fi network, so the app's online checks pass. The caller
        // owns the returned server and must stop it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    private static boolean above(View upper, View lower) {
        int[] up = new int[2];
        int[] low = new int[2];
        upper.getLocationInWindow(up);
        lower.getLocationInWindow(low);
        // Compares only the vertical positions in window coordinates. For example, an upper view
        // at y 100 with height 40 ends at 140, so a lower view at 140 passes and one at 139 fails.
        // A zero-height upper view passes when both tops are equal.
        return up[1] + upper.getHeight() <= low[1];
    }

    @Test
    public void diamondPageShowsTheBalanceAboveItsDividerAndThePacksBelow() throws Exception {
        // From the wallet: the balance, the divider and the packs stand one below the other.
        View page = diamondPage().getView();
        // The three views must stand in this vertical order, and both checks must hold.
        assertTrue(above(page.findViewById(R.id.tk), page.findViewById(R.id.td)));
        assertTrue(above(page.findViewById(R.id.td), page.findViewById(R.id.b0_)));
        // These two checks compare the literal texts the layout shows.
        assertEquals("立即充值", ((TextView) page.findViewById(R.id.ta)).getText().toString());
        assertEquals("钻石余额", ((TextView) page.findViewById(R.id.tl)).getText().toString());
    }

    @Test
    public void paidPurchaseHasTheDiamondPageAskItsBalanceAgain() throws Exception {
        // A purchase the wallet SDK reports paid (NeteasePay's notice) has the open diamond page ask its balance
        // anew; the load monitor logs each ask.
        diamondPage();
        // Logs pile up over the test, so the count taken before the notice is compared with the
        // count after it, instead of checking a fixed number.
        long asked = ShadowLog.getLogsForTag("GotG").stream().filter(log -> "loadNetStart".equals(log.msg)).count();
        RewardUtils.notifyPaySuccess();
        // Any rise passes, so one or more new loads satisfy the test.
        assertTrue(ShadowLog.getLogsForTag("GotG").stream().filter(log -> "loadNetStart".equals(log.msg)).count() > asked);
    }

    @Test
    public void epayOrderEndsUnpaidWithTheFailedMessage() throws Exception {
        // Pay type 3 (the epay channel) from the diamond page: the order answered, the epay SDK is handed it
        // and reports it not paid; the page says the payment failed.
        DiamondBuyFragment page = diamondPage();
        NeteasePay pay = NeteasePay.getInstance();
        // The singleton is given the page's activity and the page as its callback before the
        // response arrives, so the result reaches this page.
        pay.setActivity(page.getActivity());
        pay.setCallback(page);
        // The order answer is parsed from JSON and handed over as though the order request had
        // answered with code 0.
        pay.onResponse(0, GsonUtils.fromJson2("{\"transactionId\":\"1001\",\"data\":{\"wybOrderId\":\"1001\"}}", NeteasePayBean.class));
        // Up to 50 rounds of looper time only, with no real sleep, until the expected custom toast
        // has been shown.
        for (int i = 0; i < 50 && !ShadowToast.showedCustomToast("支付失败", ResourceIds.IdRes2.toasttext); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(ShadowToast.showedCustomToast("支付失败", ResourceIds.IdRes2.toasttext));
    }

    @Test
    public void weChatOrderStaysUnpaidInTheStandInsStore() throws Exception {
        // The diamond page's WeChat pay, WeChat on the device (signed otherwise than WeChat, so its SDK hands it nothing):
        // the pay-type sheet lists both channels one below the other above its pay button; the stand-in stores the order
        // unpaid.
        ContentServer server = standIn();
        try {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.signatures = new Signature[]{new Signature("00")};
            // The package is installed in the shadow package manager, so the app's installed-app
            // check finds it.
            shadowOf(app.getPackageManager()).installPackage(weChat);
            DiamondBuyFragment page = diamondPage();
            RecyclerView packs = page.getView().findViewById(R.id.b0_);
            // Online now, the packs load from the server. This waits until at least one row has
            // been laid out.
            for (int i = 0; i < 100 && packs.getChildCount() == 0; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            page.getView().findViewById(R.id.ta).performClick();
            // Runs the posted work, so the pay-type sheet is added before it is looked up.
            ShadowLooper.idleMainLooper();
            View sheet = NewsScreensTest.shown(page.getActivity(), SelectPayTypeFragment.class).getView();
            RecyclerView channels = sheet.findViewById(R.id.b0a);
            // Exactly two channels; the second one is tapped below.
            assertEquals(2, channels.getChildCount());
            assertTrue(above(channels.getChildAt(0), channels.getChildAt(1)) && above(channels.getChildAt(1), sheet.findViewById(R.id.aoq)));
            channels.getChildAt(1).performClick();
            sheet.findViewById(R.id.aoq).performClick();
            // Polls the server's "orders" store until the order request has reached it.
            for (int i = 0; i < 100 && server.getStore().list("orders").isEmpty(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // A single order, so the one tap on the pay button sent exactly one order.
            assertEquals(1, server.getStore().list("orders").size());
            assertEquals(0, server.getStore().list("orders").get(0).get("status").getAsInt());
        } finally {
            server.stop();
        }
    }

    @Test
    public void purchaseHistoryListsItsMonthAndPurchaseAsRows() throws Exception {
        // The diamond page's history link: a month's heading and its purchase, each a row as tall as its texts.
        DiamondBuyFragment diamonds = diamondPage();
        diamonds.getView().findViewById(R.id.tn).performClick();
        TransactionRecordListFragment page = NewsScreensTest.shown(next(diamonds.getActivity()), TransactionRecordListFragment.class);
        // Tag 0 is the month heading and tag 1 the purchase, so each entry becomes its own row.
        RecyclerView list = rows(page, "{\"code\":1,\"history\":[{\"tag\":0,\"year\":2026,\"month\":12,\"rechargeamount\":60},"
                + "{\"id\":1001,\"tag\":1,\"type\":0,\"amount\":60,\"description\":\"diamond_60\",\"date\":\"2026-12-15 14:33:00\"}]}");
        assertEquals(2, list.getChildCount());
        View purchase = list.getChildAt(1);
        // The purchase's amount of 60 is shown as "+60".
        assertEquals("+60", ((TextView) purchase.findViewById(R.id.th)).getText().toString());
        assertTrue(above(purchase.findViewById(R.id.op), purchase.findViewById(R.id.os)));
    }

    @Test
    public void couponRowShowsItsTextsOneBelowTheOther() throws Exception {
        // The wallet's coupon entry: a coupon's name, target, source and expiry day.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.startWallet(host);
        MyWalletFragment wallet = NewsScreensTest.shown(next(host), MyWalletFragment.class);
        // The coupon entry's label, a literal text.
        assertEquals("优惠券", ((TextView) wallet.getView().findViewById(R.id.bis)).getText().toString());
        wallet.getView().findViewById(R.id.bit).performClick();
        CouponListFragment page = NewsScreensTest.shown(next(wallet.getActivity()), CouponListFragment.class);
        View row = rows(page, "{\"data\":{\"page\":1,\"page_size\":20,\"count\":1,\"coupons\":[{\"name\":\"10 off\","
                + "\"target\":\"Open courses\",\"source\":\"Welcome gift\",\"expire_date\":\"2099-12-31\"}]}}").getChildAt(0);
        // The four texts must stand in order from top to bottom. Each check compares only one
        // neighbouring pair.
        assertEquals("10 off", ((TextView) row.findViewById(R.id.qg)).getText().toString());
        assertTrue(above(row.findViewById(R.id.qg), row.findViewById(R.id.qe)));
        assertTrue(above(row.findViewById(R.id.qe), row.findViewById(R.id.qh)));
        assertTrue(above(row.findViewById(R.id.qh), row.findViewById(R.id.qi)));
    }

    @Test
    public void settingsItemPreviewsTheStartAd() throws Exception {
        // The Settings item opens the start ad screen; offline no ad comes, and from Settings it stays (a push's would close).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openSettings(host);
        SettingFragment settings = NewsScreensTest.shown(next(host), SettingFragment.class);
        // The item is found by its id in the settings view.
        settings.getView().findViewById(R.id.b89).performClick();
        Activity ad = next(settings.getActivity());
        NewsScreensTest.shown(ad, AdShowFragment.class);
        // Three seconds of looper time pass, so any timer that would close the screen has had time
        // to fire.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(ad.isFinishing());
    }
}
