package com.netease.nr.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.addownload.AdDownloadManageFragment;
import com.netease.newsreader.common.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.bean.DLBean;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.OfflineNewsTable;
import com.netease.nr.biz.about.AboutBean;
import com.netease.nr.biz.about.AboutFragment;
import com.netease.nr.biz.fb.CreateNewFeedBack;
import com.netease.nr.biz.fb.FeedBackProblemList;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.biz.offline.newarch.home.OfflineFragment;
import com.netease.nr.biz.offline.newarch.repo.OfflineNewsBean;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.update.AppUpdateHelper;
import com.netease.nr.biz.update.AppUpdateService;
import com.netease.nr.biz.update.bean.VersionUpdateBean;
import com.netease.util.scheme.UrlRouter;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The settings page and the pages its rows open, as the real app opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** newsapp://appsettings opens the settings page. */
    private SettingFragment openSettings() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter.open(host, "newsapp://appsettings"));
        return NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), SettingFragment.class);
    }

    /** Taps a row of the settings page and returns the screen it starts. */
    private Activity tap(SettingFragment settings, int row) throws Exception {
        settings.getView().findViewById(row).performClick();
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        return NewsScreensTest.open(next);
    }

    @Test
    public void settingsRowSavesItsSwitch() throws Exception {
        // Settings (newsapp://appsettings); tapping the no-picture row turns the saved setting on.
        SettingFragment settings = openSettings();
        CompoundButton noPicture = settings.getView().findViewById(R.id.bd3);
        assertFalse(noPicture.isChecked());
        settings.getView().findViewById(R.id.amw).performClick();
        assertTrue(noPicture.isChecked());
        assertTrue(CommonConfigDefault.getSettingNoPicture(false));
    }

    @Test
    public void pushSettingRowSavesThePushType() throws Exception {
        // Push settings from the settings page; tapping the praise row switches that push type.
        PushSettingFragment push = NewsScreensTest.shown(tap(openSettings(), R.id.awg), PushSettingFragment.class);
        boolean before = PushSwitch.checkPushPermission(8);
        push.getView().findViewById(R.id.bcz).performClick();
        assertEquals(!before, PushSwitch.checkPushPermission(8));
        assertEquals(!before, ((CompoundButton) push.getView().findViewById(R.id.bcy)).isChecked());
    }

    @Test
    public void offlineRowListsTheSavedArticles() throws Exception {
        // Offline reading from the settings page lists each channel's saved articles; tapping one opens it.
        OfflineNewsBean saved = new OfflineNewsBean();
        saved.setDocId("OFF1");
        saved.setTitle("Saved story");
        saved.setColumnId("T1467284926140");
        saved.setUpdateTime(1000L);
        OfflineNewsTable.saveOfflineNews(Collections.singletonList(saved));
        OfflineFragment page = NewsScreensTest.shown(tap(openSettings(), R.id.ans), OfflineFragment.class);
        waitFor(() -> page.getAdapter().getItems().size() == 3);
        // the channel's header, its row and its footer each take their own height: all three are laid out on the page
        RecyclerView list = ReflectionHelpers.callInstanceMethod(page, "getRecyclerView");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        OfflineNewsBean row = (OfflineNewsBean) page.getAdapter().getItems().get(1);
        assertEquals("Saved story", row.getTitle());
        page.onItemClick(null, row);
        Intent article = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("OFF1", article.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void feedbackRowShowsTheCachedProblemsAndTheFormNeedsTheNetwork() throws Exception {
        // Feedback from the settings page; offline the common problems come from the app's cache,
        // and the new-feedback form they open does not send without a network.
        FileCacheUtils.save(app, "FeedBackProblemList_cache_key",
                "{\"feedback\":[{\"name\":\"Login\",\"list\":[{\"id\":1,\"description\":\"Cannot sign in\"}]}]}");
        Activity problems = tap(openSettings(), R.id.xx);
        assertEquals(FeedBackProblemList.class, problems.getClass());
        ListView list = problems.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        GridView types = list.findViewById(R.id.y6);
        assertEquals("Login", types.getAdapter().getItem(0));
        problems.findViewById(R.id.bv3).performClick();
        Activity create = NewsScreensTest.open(shadowOf(problems).getNextStartedActivity());
        assertEquals(CreateNewFeedBack.class, create.getClass());
        // the form's text box is not under the type chooser's ground (yc), and the send button has its word
        Rect chooser = new Rect(), text = new Rect();
        create.findViewById(R.id.yc).getGlobalVisibleRect(chooser);
        assertTrue(create.findViewById(R.id.uw).getGlobalVisibleRect(text));
        assertFalse(Rect.intersects(chooser, text));
        assertFalse(TextUtils.isEmpty(((TextView) create.findViewById(R.id.bbu)).getText()));
        // offline a written feedback is not sent: the form says the network is missing
        ((TextView) create.findViewById(R.id.uw)).setText("It crashes");
        create.findViewById(R.id.bbu).performClick();
        assertEquals(app.getString(R.string.a9z), toastText());
    }

    @Test
    public void feedbackGroupWithoutProblemsKeepsTheNextGroupsRowsInPlace() throws Exception {
        // A cached group with no problem list still takes its header row; the next group's header and problem follow it.
        FileCacheUtils.save(app, "FeedBackProblemList_cache_key",
                "{\"feedback\":[{\"name\":\"Login\"},{\"name\":\"Pay\",\"list\":[{\"id\":2,\"description\":\"Cannot pay\"}]}]}");
        ListView list = Robolectric.buildActivity(FeedBackProblemList.class).setup().get().findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.support.v4.R.id.title)).getText()).append('|');
        }
        assertEquals("Login|Pay|Cannot pay|", rows.toString());
    }

    @Test
    public void aboutRowShowsTheVersionAndMessageClearOfThePrivacyButton() throws Exception {
        // The about page from the settings page: the version and the message of the about answer (as its request's
        // parser reads it) stand clear of the privacy button.
        AboutFragment about = NewsScreensTest.shown(tap(openSettings(), R.id.k), AboutFragment.class);
        ReflectionHelpers.callInstanceMethod(about, "onPageLoaded",
                ReflectionHelpers.ClassParameter.from(Object.class, GsonUtils.fromJson2("{\"message\":\"Thanks for reading\"}", AboutBean.class)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Rect button = new Rect();
        assertTrue(about.getView().findViewById(R.id.bj2).getGlobalVisibleRect(button));
        for (int id : new int[]{R.id.bqo, R.id.v5}) {
            Rect text = new Rect();
            assertTrue(about.getView().findViewById(id).getGlobalVisibleRect(text));
            assertFalse(Rect.intersects(text, button));
        }
    }

    @Test
    public void updateCheckNeedsTheNetworkAndADownloadedUpdateIsOffered() throws Exception {
        // App update. Offline the settings check only says so; a newer version already downloaded is
        // offered at start (AppUpdateHelper.showUpdateIfNeeded) and installing it starts the update service.
        SettingFragment settings = openSettings();
        settings.getView().findViewById(R.id.le).performClick();
        assertEquals(app.getString(R.string.x9), toastText());

        VersionUpdateBean.UpBean up = GsonUtils.fromJson(
                "{\"version\":\"99.0\",\"upgradeType\":\"update\",\"fileUrl\":\"https://update.example/app.apk\"}", VersionUpdateBean.UpBean.class);
        ConfigDefault.setNewVersionInfo(GsonUtils.toJson(up));
        String apk = AppUpdateHelper.getApkFilePath(99.0f);
        new File(apk).getParentFile().mkdirs();
        new File(apk).createNewFile();
        DLBean download = new DLBean();
        download.realUrl = up.getFileUrl();
        download.status = 1003;
        download.dirPath = apk + "_temp";
        NRSupport.getInstance().getDownloader().getDownloadDao().saveBean(download, true);
        assertTrue(AppUpdateHelper.showUpdateIfNeeded(settings.getActivity()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NewsScreensTest.shown(settings.getActivity(), NRStandardDialog.class).getDialog().findViewById(R.id.nr_dialog_footer_positive).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("99.0", ((VersionUpdateBean.UpBean) service.getSerializableExtra("param_upbean")).getVersion());
    }

    @Test
    public void theInstallerOpensOnceTheUserGrantsTheInstallPermission() throws Exception {
        // Installing the downloaded update first asks for the "install unknown apps" permission; the user grants it on
        // the system page, which returns canceled when left with back, and the installer opens.
        File apk = new File(app.getCacheDir(), "update.apk");
        apk.createNewFile();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Activity page = Robolectric.buildActivity(com.netease.newsreader.activity.InstallApkCallbackActivity.class,
                com.netease.newsreader.activity.InstallApkCallbackActivity.createIntent(app, apk.getAbsolutePath())).setup().get();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        Intent installer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void adDownloadsRowListsTheStoredDownloads() throws Exception {
        // The settings page's ad-download row opens the download manager, which lists the downloads kept on the phone.
        DLBean bean = new DLBean();
        bean.setRealUrl("https://ads.example/game.apk");
        bean.setStatus(1004);
        bean.setType(106);
        bean.setFilePath(new File(app.getCacheDir(), "game.apk").getAbsolutePath());
        bean.setExtra("{\"fileName\":\"game.apk\",\"expireTime\":" + Long.MAX_VALUE + "}");
        NRSupport.getInstance().getDownloader().getDao().saveBean(bean, false);
        // the row shows once an ad download has been started (AdDownloadService sets this)
        CommonConfigDefault.setDownloadManageShow(true);

        AdDownloadManageFragment page = NewsScreensTest.shown(tap(openSettings(), R.id.ui), AdDownloadManageFragment.class);
        StringBuilder texts = new StringBuilder();
        waitFor(() -> {
            texts.setLength(0);
            collect(page.getView(), texts);
            return texts.indexOf("game.apk") >= 0;
        });
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
