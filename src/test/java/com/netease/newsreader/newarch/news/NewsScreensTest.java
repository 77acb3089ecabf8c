package com.netease.newsreader.newarch.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.NewarchNewsPageFragment;
import com.netease.newsreader.newarch.news.detailpage.bean.DetailPageBean;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.book.BookDetailFragment;
import com.netease.newsreader.newarch.news.list.maintop.MainTopNews24ListFragment;
import com.netease.newsreader.newarch.news.list.subs.NtesSubsListFragment;
import com.netease.newsreader.newarch.news.list.zhifou.NewarchZhiFouListFragment;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.newsreader.newarch.news.special.topic.TopicSpecialNewsListContainerFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.activity.StartupEvent;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import de.greenrobot.event.EventBus;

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

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The news part's screens opened with the real app the way the program opens them (feed item click,
 * newsapp:// link, NewsJumper, the column bar's editor intent). The device is offline: pages come
 * from the app's own caches, or the screen shows its error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class NewsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The task the OS reports runs the screen being opened.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(task));
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Gives the main screen these bottom tabs once the start's own read of them (StartupPreloader, on a task thread) is
     * over, so that read does not put the stored ones back. A test that calls this drops the sticky StartupEvent after it.
     */
    public static void bottomTabs(String config) throws InterruptedException {
        waitFor(() -> EventBus.getDefault().getStickyEvent(StartupEvent.class) != null);
        ConfigDefault.setBottomTabConfig(config);
        NavigationModel.reload();
    }

    public static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Waits until the page's own first load is over (its cache read delivered, then the net load that may follow it ended),
     * so that an answer handed to the page afterwards is not replaced by that load's late result.
     */
    public static void settled(BaseRequestFragment<?> page) throws InterruptedException {
        Object cacheRead = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "dataList"), "refreshTask");
        waitFor(() -> cacheRead == null || ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(cacheRead, "delegate"), "finished"));
        ShadowLooper.idleMainLooper();
        waitFor(() -> !(page instanceof BaseRequestListFragment) || !ReflectionHelpers.<Boolean>getField(page, "isLoadingRefresh"));
    }

    /** Loads run on the app's worker threads: wait until the screen shows their result. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean showsErrorState(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof CommonStateView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsErrorState(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tappedArticleOpensItsDetailPage() throws Exception {
        // Job: news detail page. Offline the article is read from the app's page cache and shown in the template.
        DetailPageBean<NewsPageBean> cached = new DetailPageBean<>();
        cached.setPageData("{\"DOC1\":{\"docid\":\"DOC1\",\"title\":\"Cached title\"}}");
        FileCacheUtils.save(app, "DOC1", cached);
        NewsItemBean item = new NewsItemBean();
        item.setDocid("DOC1");
        NewarchNewsPageFragment page = shown(open(NewsJumper.buildNewsIntent(app, item, null)), NewarchNewsPageFragment.class);
        waitFor(() -> page.getNewsPageBean() != null);
        assertEquals("Cached title", page.getNewsPageBean().getTitle());
        assertEquals(View.VISIBLE, page.getWebView().getVisibility());
        assertEquals("file:///android_asset/doc_template/index.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        // (the template's data request over its bridge: ArticleCommentsTest)
        assertTrue(app.getAssets().list("doc_template").length > 0);

        // an article neither cached nor reachable leaves the page in its error state
        NewarchNewsPageFragment missing = shown(open(NewsPageActivity.createIntent(app, "DOC2")), NewarchNewsPageFragment.class);
        waitFor(() -> missing.getWebView().getVisibility() == View.GONE);
    }

    @Test
    public void specialTopicFallsBackToItsCachedCopy() throws Exception {
        // Job: special topic page (NewsJumper.openSpecial); the topic comes from the cache when the server can't be reached.
        FileCacheUtils.save(app, "S1", "{\"sname\":\"Topic X\",\"topics\":[{\"tname\":\"Part 1\",\"type\":\"imgnews\",\"docs\":[{\"docid\":\"D1\",\"title\":\"First story\"}]}]}");
        NewSpecialFragment special = shown(open(NewsJumper.buildSpecialIntent(app, "S1")), NewSpecialFragment.class);
        waitFor(() -> "Topic X".equals(((TextView) special.getView().findViewById(R.id.bo1)).getText().toString()));
    }

    @Test
    public void specialTopicRequestEndsWithItsScope() {
        // Job: special topic page; a request run in the page's scope is cancelled when the page ends that scope.
        RequestScope.RequestTag page = new RequestScope.RequestTag() { };
        BaseRequest<String> load = new BaseRequest<>("https://c.example/special/S1");
        load.setShouldCache(true); // offline, only a cacheable request is queued
        RequestScope.addRequest(page).add(load);
        RequestScope.executeRequest(page);
        assertTrue(load.isCanceled());
    }

    @Test
    public void bookItemOpensTheBookPage() throws Exception {
        // Job: book detail, from a feed item of skip type "book"; the reader page gets the app's channel.
        NewsItemBean item = GsonUtils.fromJson("{\"docid\":\"B1\",\"skipType\":\"book\",\"bookInfo\":{\"contentUrl\":\"https://book.example/b/1\"}}", NewsItemBean.class);
        BookDetailFragment book = shown(open(NewsJumper.buildNewsIntent(app, item, null)), BookDetailFragment.class);
        View web = book.getView().findViewById(R.id.ay9);
        assertEquals("https://book.example/b/1?_tdchannel=YOUR_APP_KEY", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        // the page stays behind the loading view until it has loaded
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void bookPageOpensAWeixinPayPageWithoutARedirectUrl() throws Exception {
        // Job: book detail; paying by WeChat opens its H5 pay page, whose URL need not carry a redirect_url.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        NewsItemBean item = GsonUtils.fromJson("{\"docid\":\"B1\",\"skipType\":\"book\",\"bookInfo\":{\"contentUrl\":\"https://book.example/b/1\"}}", NewsItemBean.class);
        android.webkit.WebView web = shown(open(NewsJumper.buildNewsIntent(app, item, null)), BookDetailFragment.class).getView().findViewById(R.id.ay9);
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        assertEquals(pay, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void zhifouChannelLinkOpensItsListAndShowsTheErrorStateOffline() throws Exception {
        // Job: zhifou column, opened by a newsapp://channel link.
        Activity activity = open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1551768521341/ZF")));
        NewarchZhiFouListFragment list = shown(activity, NewarchZhiFouListFragment.class);
        assertEquals("T1551768521341", list.getArguments().getString("columnId"));
        waitFor(() -> showsErrorState(list.getView()));
    }

    @Test
    public void topNews24OpensAtItsColumnAndShowsTheErrorStateOffline() throws Exception {
        // Job: 24-hour top news (maintop), opened by NewsJumper.openTopNews24AtDoc.
        MainTopNews24ListFragment top = shown(open(NewsJumper.buildTopNews24Intent(app, "DOC9")), MainTopNews24ListFragment.class);
        assertEquals("T1501473317216", top.getArguments().getString("columnId"));
        assertEquals("DOC9", top.getArguments().getString("param_go_to_doc_id"));
        waitFor(() -> showsErrorState(top.getView()));
    }

    @Test
    public void topicSpecialOpensAtItsColumnAndShowsTheErrorStateOffline() throws Exception {
        // Job: topic special list, opened by NewsJumper.buildTopicSpecialIntent (type topicSpecial).
        TopicSpecialNewsListContainerFragment topic = shown(open(NewsJumper.buildTopicSpecialIntent(app, "C1")), TopicSpecialNewsListContainerFragment.class);
        assertEquals("C1", topic.getArguments().getString("columnId"));
        waitFor(() -> showsErrorState(topic.getView()));
    }

    @Test
    public void subsChannelLinkOffersItsTwoEntriesAndShowsTheErrorStateOffline() throws Exception {
        // Job: the NetEase-subscriptions column, opened by a newsapp://channel link; its header offers "my subs" and "more subs".
        NtesSubsListFragment subs = shown(open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://channel/T1449126525962/WYH"))), NtesSubsListFragment.class);
        Object[] entries = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(subs, "wapPortalLoader"), "getPortals");
        assertEquals("url_my_subs", ((NewsItemBean.WapPortalEntity) entries[0]).getUrl());
        assertEquals("url_more_subs", ((NewsItemBean.WapPortalEntity) entries[1]).getUrl());
        waitFor(() -> showsErrorState(subs.getView()));
    }
}
