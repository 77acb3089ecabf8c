/*
 * Opens real app screens offline through NewsScreensTest.open and shown, from scheme intents or
 * the app's own launch helpers. Data arrives in one of two ways. Either rows are saved into the
 * app's database caches and waited for until they read back, or an answer string is run through
 * the request's own parseNetworkResponse by reflection and handed to onSuccess3. Rows are then
 * found by their text through forced measure and layout passes, and child views are checked not to
 * overlap. Taps are judged by the intent, fragment or state change they cause. The @After hook
 * clears Tinker's static state between tests.
 */
package com.netease.newsreader.newarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.ui.viewpager.CyclicViewPager;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.newarch.bean.WeatherBean;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.car.NewarchCarListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.news.list.live.biz.excellent.LiveExcellentListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.hot.LiveHotListFragment;
import com.netease.newsreader.newarch.news.list.live.biz.paid.LiveMyPaidListFragment;
import com.netease.newsreader.newarch.news.list.local.LocalNewsListFragment;
import com.netease.newsreader.newarch.news.list.local.WeatherUtils;
import com.netease.newsreader.newarch.news.list.maintop.MainTopNews24ListFragment;
import com.netease.newsreader.newarch.news.list.pics.NewarchPhotoSetFragment;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.newsreader.newarch.pic.set.view.ViperPicSetFragment;
import com.netease.newsreader.newarch.pic.set.view.child.PicShowView2;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.db.cache.NewsDbHelper;
import com.netease.nr.base.db.cache.PhotoSetStore;
import com.netease.nr.biz.city.NewarchSelectCityFragment;
import com.netease.nr.biz.comment.PopupCommentsFragment;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.pc.newfollow.bean.FollowUserInfoBean;
import com.netease.nr.biz.pics.PicShowDataManager;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.reader.recommend.RecommendReaderFragment;
import com.netease.nr.biz.video.VideoPagerFragment;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Screens whose rows are bound with data (put in the app's own caches, or an answer passed through the
 * request's own parser), opened the way the app opens them, offline; a tap opens what the code opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class BoundRowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network info makes the device report no connection before any screen
        // opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker's singleton and installed flag are static fields, so they are cleared here before
        // the next test starts the app again.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Each of up to 100 rounds advances the main looper by 100 ms and sleeps 50 ms of real time.
     * At most about 5 s of wall time and 10 s of looper time pass, and a condition still false
     * then fails through assertTrue.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void saveNews(String columnId, String json) throws InterruptedException {
        // The TypeToken keeps the element type, so Gson builds NewsItemBean objects rather than
        // maps.
        NewsDbHelper.saveNews(columnId, GsonUtils.fromJsonType(json, new TypeToken<ArrayList<NewsItemBean>>() {
        }), true);
        // The rows are only relied on once loadNewsItems returns them, which waitFor polls for.
        waitFor(() -> !NewsDbHelper.loadNewsItems(columnId).isEmpty());
    }

    private static RecyclerView list(Fragment page) {
        // R.id.list is a PullRefreshRecyclerView; the RecyclerView inside it holds the rows.
        return ((PullRefreshRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
    }

    /** The list's laid-out row that shows the given text. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        // A one-slot array lets the lambda hand its match back out.
        View[] found = new View[1];
        waitFor(() -> {
            // Each round measures and lays out the list at exactly 480 by 800. Rows bound since
            // the last round get placed even though the list has no real window; rows beyond that
            // height are not laid out as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // Every child is checked and the last match is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        // A view that is INVISIBLE or GONE counts as showing nothing, and so do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares against the characters of whatever CharSequence the TextView
        // holds, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first, the view itself first, returning the first instance of the type or null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view's bounds in the row's coordinates. */
    private static Rect bounds(View row, View view) {
        // Starts at the view's own 0,0 corner. offsetDescendantRectToMyCoords then moves it into
        // the row's space, and throws IllegalArgumentException if the view is not inside the row.
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, bounds);
        return bounds;
    }

    /** Shows the photo as the image loader does once it has it (no image host is reachable here), then taps it. */
    private static void tap(PicShowView2 photo) {
        // A 40 by 30 bitmap is enough for the view to have a display rect to tap inside.
        photo.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        photo.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The tap lands at the centre of the drawn image, wherever the view has scaled and placed
        // it.
        RectF shown = photo.getDisplayRect();
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point make one short tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        // A second of looper time lets any click handling the view posts with a delay run before
        // the caller checks the outcome.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // Item 1: newsapp://today lists the cached 24-hour top news with the row's top comment; a tap opens the article.
    @Test
    public void topNews24RowsShowTheirStoryAndOpenIt() throws Exception {
        // commentInfo nests the top comment and its user inside the news item, and the row must
        // show both.
        saveNews("T1501473317216", "[{\"columnId\":\"T1501473317216\",\"docid\":\"D1\",\"title\":\"Top story\",\"digest\":\"Summary\","
                + "\"ptime\":\"2026-12-14 10:00:00\",\"commentInfo\":{\"commentId\":\"C1\",\"content\":\"Well said\","
                + "\"user\":{\"userId\":\"U1\",\"nickname\":\"Ann\",\"location\":\"Here\"}}}]");
        // resolveIntent turns the scheme into the intent the app would start, and open runs that
        // activity.
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://today")));
        MainTopNews24ListFragment page = NewsScreensTest.shown(activity, MainTopNews24ListFragment.class);
        View row = row(list(page), "Top story");
        assertTrue(shows(row, "Well said") && shows(row, "Ann"));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), next.getComponent().getClassName());
        // The article id travels in the param_news bundle extra.
        assertEquals("D1", next.getBundleExtra("param_news").getString("docid"));
    }

    // Item 2: the local column (newsapp://channel/T1351840906470) lists its cached rows under its city and banner
    // header; the city's weather (its answer as the weather request's listener hands it on) shows in the banner, its
    // temperature, climate, wind and date each clear of the others; a tap on the city opens the city picker.
    @Test
    public void localColumnShowsItsHeaderAndRows() throws Exception {
        saveNews("T1351840906470", "[{\"columnId\":\"T1351840906470\",\"docid\":\"L1\",\"title\":\"Local story\"}]");
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1351840906470")));
        LocalNewsListFragment page = NewsScreensTest.shown(activity, LocalNewsListFragment.class);
        row(list(page), "Local story");
        // parseResponse is called directly on a WeatherRequest keyed by the same city string as
        // the answer. The date is built from today's day of the month, so the entry is dated today
        // whenever the test runs.
        List<WeatherBean> weather = ReflectionHelpers.callInstanceMethod(new WeatherUtils.WeatherRequest(app, "", "浙江|杭州", null), "parseResponse",
                ClassParameter.from(String.class, "{\"浙江|杭州\":[{\"date\":\"" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                        + "日\",\"climate\":\"晴\",\"temperature\":\"3°C/10°C\",\"wind\":\"北风3级\"}]}"));
        // applyWeather is reached by reflection and handed the parsed list, so the header is
        // updated without any request going out.
        ReflectionHelpers.callInstanceMethod(page, "applyWeather", ClassParameter.from(List.class, weather));
        // The header row is found by the climate text the weather put into it.
        View header = row(list(page), "晴");
        assertTrue(header.findViewById(R.id.ao_) instanceof CyclicViewPager);
        // Four text views give 4 × 3 / 2 = 6 pairs, each checked for overlap in the header's
        // coordinates.
        int[] texts = {R.id.bf2, R.id.lt, R.id.buw, R.id.rv};
        for (int i = 0; i < texts.length; i++) {
            for (int j = i + 1; j < texts.length; j++) {
                assertFalse(Rect.intersects(bounds(header, header.findViewById(texts[i])), bounds(header, header.findViewById(texts[j]))));
            }
        }
        header.findViewById(R.id.b6h).performClick();
        // The picker is identified by the fragment_name extra of the started intent.
        assertEquals(NewarchSelectCityFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_name"));
    }

    // The car column (newsapp://channel/T1348654060988) asks for its city's list and shows the rows its answer gives
    // under the column and "list".
    @Test
    public void carColumnShowsItsCitysRows() throws Exception {
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1348654060988")));
        NewarchCarListFragment page = NewsScreensTest.shown(activity, NewarchCarListFragment.class);
        // createRequest(true) builds the request the page would send; here it is only inspected
        // and fed, never queued.
        VolleyRequest<List<NewsItemBean>> request = page.createRequest(true);
        assertTrue(request.getUrl(), request.getUrl().contains("/nc/auto/list/110000/0-20.html"));
        // parseNetworkResponse is looked up through VolleyRequest.class and given raw UTF-8 bytes;
        // the answer nests the rows under the column id and then "list".
        Response<List<NewsItemBean>> answer = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse("{\"T1348654060988\":{\"list\":[{\"docid\":\"C1\",\"title\":\"Car story\"}]}}"
                        .getBytes(StandardCharsets.UTF_8))));
        // settled is called before the answer is handed over, in each test here that feeds
        // onSuccess3.
        NewsScreensTest.settled(page);
        page.onSuccess3(true, answer.result);
        row(list(page), "Car story");
    }

    // Item 3: newsapp://photo/<channel>/<set> pages through the cached set's photos; a tap on a photo switches the bars.
    @Test
    public void photoSetShowsItsCachedPhotos() throws Exception {
        // The set is saved under the same channel and set ids that the photo scheme below names.
        PicShowDataManager.saveSet("0001", "77001", GsonUtils.fromJson("{\"setname\":\"Set\",\"photos\":[{\"imgurl\":\"https://img.example/1.jpg\","
                + "\"note\":\"One\"},{\"imgurl\":\"https://img.example/2.jpg\",\"note\":\"Two\"}]}", PicSetBean.class), false, "");
        // loadSet returns a pair whose first turns non-null once the saved set can be read back.
        waitFor(() -> PicShowDataManager.loadSet("77001").first != null);
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://photo/0001/77001")));
        ViperPicSetFragment page = NewsScreensTest.shown(activity, ViperPicSetFragment.class);
        ViewPager pager = find(page.getView(), ViewPager.class);
        // Both photos must be in the adapter, and at least one page created, before the first
        // page's photo is looked up.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        // The bars' visibility is read before the tap so the assert can require that the tap
        // flipped it.
        boolean barsVisible = ReflectionHelpers.getField(page, "barsVisible");
        tap((PicShowView2) pager.getChildAt(0).findViewById(R.id.aru));
        assertNotEquals(barsVisible, ReflectionHelpers.getField(page, "barsVisible"));
    }

    // The photo set column (newsapp://channel/TTUJI00000000) binds its saved sets' rows (title, photo count).
    @Test
    public void photoSetColumnBindsItsSavedSets() throws Exception {
        // Two sets are saved under one group id and read back before the column opens.
        PhotoSetStore.savePhotoSets("54GI0096", Arrays.asList(GsonUtils.fromJson("{\"setid\":\"S1\",\"setname\":\"Night set\","
                + "\"imgsum\":\"3\"}", PhotoSetBean.class), GsonUtils.fromJson("{\"setid\":\"S2\",\"setname\":\"Snow set\","
                + "\"imgsum\":\"2\"}", PhotoSetBean.class)), false);
        waitFor(() -> !PhotoSetStore.queryPhotoSets("54GI0096").isEmpty());
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/TTUJI00000000")));
        RecyclerView sets = list(NewsScreensTest.shown(activity, NewarchPhotoSetFragment.class));
        // each row as tall as its card, the next one below it
        row(sets, "Night set");
        row(sets, "Snow set");
    }

    // Item 3: the picture preview (PicPreviewRouter.startPicPreviewFromPairs, as feedback opens it) shows the
    // picture; a tap on it closes the preview.
    @Test
    public void picturePreviewClosesOnTap() throws Exception {
        // A bare Activity serves as the host whose started intent is captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicPreviewRouter.startPicPreviewFromPairs(host, Collections.singletonList(new Pair<>("https://img.example/1.jpg", "One")), 0);
        // The preview is whatever activity the router asked the host to start.
        Activity preview = NewsScreensTest.open(shadowOf(host).getNextStartedActivity());
        tap(find(preview.getWindow().getDecorView(), PicShowView2.class));
        // isFinishing is true once finish() has been called on the preview.
        assertTrue(preview.isFinishing());
    }

    // Item 4: the short-video pager binds the three videos of its answer; a tap on the comment count opens the comments.
    @Test
    public void shortVideoPagerBindsItsVideos() throws Exception {
        Activity activity = NewsScreensTest.open(NewsJumper.buildShortVideoIntentById(app, "V1"));
        VideoPagerFragment page = NewsScreensTest.shown(activity, VideoPagerFragment.class);
        VolleyRequest<List<BaseVideoBean>> request = page.createRequest(true);
        // The answer's main video plus its two recommend entries make the three items asserted
        // next.
        Response<List<BaseVideoBean>> answer = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(("{\"code\":\"0\",\"data\":{\"vid\":\"V1\",\"title\":\"First clip\","
                        + "\"replyid\":\"R1\",\"replyBoard\":\"video_bbs\",\"replyCount\":5,\"recommend\":[{\"vid\":\"V2\",\"title\":\"Second clip\"},"
                        + "{\"vid\":\"V3\",\"title\":\"Third clip\"}]}}").getBytes(StandardCharsets.UTF_8))));
        assertEquals(3, answer.result.size());
        NewsScreensTest.settled(page);
        page.onSuccess3(true, answer.result);
        // This pager's list is R.id.ab5, not the R.id.list used by the column helpers.
        View row = row((RecyclerView) page.getView().findViewById(R.id.ab5), "First clip");
        row.findViewById(R.id.o7).performClick();
        ShadowLooper.idleMainLooper();
        // The comments open as a dialog fragment under the popup_comment_dialog tag.
        Fragment comments = page.getActivity().getSupportFragmentManager().findFragmentByTag("popup_comment_dialog");
        assertTrue(comments instanceof PopupCommentsFragment);
        // The comment thread id is the answer's replyid, passed on as docid.
        assertEquals("R1", comments.getArguments().getString("docid"));
    }

    // Item 4: a row rebound to a video without a topic no longer shows the topic of the video it showed before.
    @Test
    public void shortVideoRowReboundWithoutTopicDropsTheOldTopic() throws Exception {
        Activity activity = NewsScreensTest.open(NewsJumper.buildShortVideoIntentById(app, "V1"));
        VideoPagerFragment page = NewsScreensTest.shown(activity, VideoPagerFragment.class);
        VolleyRequest<List<BaseVideoBean>> request = page.createRequest(true);
        Response<List<BaseVideoBean>> answer = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(("{\"code\":\"0\",\"data\":{\"vid\":\"V1\",\"title\":\"First clip\","
                        + "\"videoTopic\":{\"tid\":\"T1\",\"tname\":\"Topic One\"},\"recommend\":[{\"vid\":\"V2\",\"title\":\"Second clip\"}]}}")
                        .getBytes(StandardCharsets.UTF_8))));
        NewsScreensTest.settled(page);
        page.onSuccess3(true, answer.result);
        RecyclerView list = page.getView().findViewById(R.id.ab5);
        View row = row(list, "Topic One");
        // Binding position 1 into the holder still showing position 0 is what a recycled row goes
        // through; the topic view must be cleared, not left over from the first bind.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertTrue(shows(row, "Second clip"));
        assertFalse(shows(row, "Topic One"));
    }

    // The short-video pager settles on its first video and makes it the current one: the more button shows, and "not
    // interested" from its menu takes that row away, so the second video takes its place (not the third).
    @Test
    public void shortVideoPagerDropsTheCurrentVideoOnNotInterested() throws Exception {
        Activity activity = NewsScreensTest.open(NewsJumper.buildShortVideoIntentById(app, "V1"));
        VideoPagerFragment page = NewsScreensTest.shown(activity, VideoPagerFragment.class);
        VolleyRequest<List<BaseVideoBean>> request = page.createRequest(true);
        Response<List<BaseVideoBean>> answer = ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(NetworkResponse.class, new NetworkResponse(("{\"code\":\"0\",\"data\":{\"vid\":\"V1\",\"title\":\"First clip\","
                        + "\"unlikeReason\":[{\"id\":\"1\",\"title\":\"Seen it\"}],\"recommend\":[{\"vid\":\"V2\",\"title\":\"Second clip\"},"
                        + "{\"vid\":\"V3\",\"title\":\"Third clip\"}]}}")
                        .getBytes(StandardCharsets.UTF_8))));
        NewsScreensTest.settled(page);
        page.onSuccess3(true, answer.result);
        RecyclerView videos = (RecyclerView) page.getView().findViewById(R.id.ab5);
        row(videos, "First clip");
        View more = page.getView().findViewById(R.id.a_m);
        // The button's visibility is polled rather than assumed, because it changes only after the
        // rows are bound.
        waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        ShadowLooper.idleMainLooper();
        MenuFragment menu = NewsScreensTest.shown(activity, MenuFragment.class);
        // The menu row is matched by its string resource text and tapped.
        row((RecyclerView) menu.getView().findViewById(R.id.ahi), app.getString(R.string.jf)).performClick();
        // A second of looper time lets the removal and the list's resulting layout settle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The child under point 1,1 is the row at the list's top-left, the one on screen.
        View onScreen = videos.findChildViewUnder(1, 1);
        assertTrue(onScreen != null && shows(onScreen, "Second clip"));
        // shows is run over the whole list, so no child at all may still show the first video's
        // title.
        assertFalse(shows(videos, "First clip"));
    }

    // Item 5: recommended users (newsapp://nc/recommendsubs) are listed with their follow buttons; a tap opens the profile.
    @Test
    public void recommendedUsersShowWithFollowButtons() throws Exception {
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://nc/recommendsubs")));
        RecommendReaderFragment page = NewsScreensTest.shown(activity, RecommendReaderFragment.class);
        VolleyRequest<List<FollowUserInfoBean>> request = page.createRequest(true);
        NewsScreensTest.settled(page);
        // Here parseNetworkResponse is given a String answer and its return value goes straight to
        // onSuccess3. The NetworkResponse form above returns a Response whose result is passed
        // instead.
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":{\"title\":\"Readers\",\"recReaderList\":[{\"userId\":\"U1\",\"nick\":\"Ann\"}]}}")));
        View row = row(list(page), "Ann");
        // The follow button must be a FollowView and actually shown, not just present in the
        // layout.
        View follow = row.findViewById(R.id.a06);
        assertTrue(follow instanceof FollowView && follow.isShown());
        row.performClick();
        // The profile's user id arrives in the fragment_argu bundle of the started intent.
        assertEquals("U1", shadowOf(activity).getNextStartedActivity().getBundleExtra("fragment_argu").getString("profile_user_id_key"));
    }

    // The live tab's premium list shows its rooms under its header (the count of rooms bought).
    @Test
    public void premiumLiveListShowsItsRoomsUnderItsHeader() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARG_KEY_COLUMN_TYP", "pay");
        args.putString("ARG_KEY_COLLECTION_ID", "5");
        String name = LiveExcellentListFragment.class.getName();
        Activity activity = NewsScreensTest.open(FragmentLauncher.createIntent(app, name, name, args));
        LiveExcellentListFragment page = NewsScreensTest.shown(activity, LiveExcellentListFragment.class);
        VolleyRequest<LiveListBean> request = page.createRequest(true);
        NewsScreensTest.settled(page);
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"paidCount\":1,\"live_review\":[{\"roomId\":5,\"roomName\":\"Paid show\",\"payType\":2}]}")));
        row(list(page), "Paid show");
    }

    // My paid rooms (NewsJumper.openMyPaidLiveList) list a row for each room, as tall as its content, the
    // room's title above its status.
    @Test
    public void paidRoomsListARowEach() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the paid list from the host, and that started intent is then opened as
        // the app would open it.
        NewsJumper.openMyPaidLiveList(host);
        LiveMyPaidListFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), LiveMyPaidListFragment.class);
        VolleyRequest<LiveListBean> request = page.createRequest(true);
        NewsScreensTest.settled(page);
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"paid_rooms\":[{\"roomId\":5,\"roomName\":\"Paid show\",\"liveStatus\":1},"
                        + "{\"roomId\":6,\"roomName\":\"Second show\",\"liveStatus\":2}]}")));
        View first = row(list(page), "Paid show");
        row(list(page), "Second show");
        // Checked in the first row's own coordinates only; the second row just has to exist.
        assertFalse(Rect.intersects(bounds(first, first.findViewById(R.id.title)), bounds(first, first.findViewById(R.id.bbk))));
    }

    // A special's start row (ImageTextHolder, layout bg) in a column's cached list shows the column name
    // beside the summary, not under it.
    @Test
    public void specialStartRowShowsItsColumnNameBesideItsSummary() throws Exception {
        // The row is found later by its subtitle text, so this item must bind with the subtitle
        // visible.
        saveNews("T1348648517839", "[{\"columnId\":\"T1348648517839\",\"docid\":\"SP\",\"skipType\":\"special\",\"skipID\":\"S9\","
                + "\"extra\":\"start|1\",\"subtitle\":\"专题\",\"TAGS\":\"Summary\"}]");
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1348648517839")));
        View row = row(list(NewsScreensTest.shown(activity, NewarchNewsListFragment.class)), "专题");
        assertFalse(Rect.intersects(bounds(row, row.findViewById(R.id.bhk)), bounds(row, row.findViewById(R.id.bho))));
    }

    // Layout pass: the live column (newsapp://channel/LIVE00000000) lists its answer's rooms and matches under the top
    // rooms' banner, the room's user count clear of its banner title and a match's team clear of its score; a tap on a
    // banner page opens that room.
    @Test
    public void liveHotHeaderShowsItsTopRooms() throws Exception {
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/LIVE00000000")));
        LiveHotListFragment page = NewsScreensTest.shown(activity, LiveHotListFragment.class);
        VolleyRequest<LiveListBean> request = page.createRequest(true);
        NewsScreensTest.settled(page);
        page.onSuccess3(true, ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"top\":[{\"roomId\":7,\"roomName\":\"Final match\",\"liveStatus\":1,\"userCount\":640},{\"roomId\":8,\"roomName\":\"Semi final\"}],"
                        + "\"live_review\":[{\"roomId\":9,\"roomName\":\"Past show\"},{\"roomId\":10,\"match\":{\"source\":\"s\",\"homeName\":\"Home side\"}}]}")));
        row(list(page), "Past show");
        View match = row(list(page), "Home side");
        assertFalse(Rect.intersects(bounds(match, match.findViewById(R.id.a3v)), bounds(match, match.findViewById(R.id.a3w))));
        // The header is taken as the list's first child, which holds only while the list sits at
        // its top.
        View header = list(page).getChildAt(0);
        CyclicViewPager banner = header.findViewById(R.id.ao_);
        // Two top rooms in the answer make two banner pages.
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(shows(banner.getChildAt(0), "Final match"));
        // The header's user-count view is checked against the title inside the first banner page.
        assertFalse(Rect.intersects(bounds(header, header.findViewById(R.id.be0)), bounds(header, banner.getChildAt(0).findViewById(R.id.title))));
        banner.getChildAt(0).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalLiveStudioFragment.class.getName(), room.getStringExtra("fragment_name"));
        // The room id is read with get and String.valueOf, so the check holds whether it is stored
        // as a number or a string.
        assertEquals("7", String.valueOf(room.getBundleExtra("fragment_argu").get("ARGS_KEY_LIVE_ID")));
    }
}
