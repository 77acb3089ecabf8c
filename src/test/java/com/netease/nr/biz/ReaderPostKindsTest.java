/*
 * Robolectric tests that open a reader post by its scheme link while offline, wait for the page's
 * own failed loads to settle, then feed a post body through the detail request's own response
 * parser. Each test checks the holder at the head of the list: how many images it shows and the
 * preview a tap starts, the video page a tap opens, or the text it shows. The page field is set by
 * loadedPost and read by nextStarted, so nextStarted only works after loadedPost has run.
 */
package com.netease.nr.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.newarch.video.detail.main.view.ViperVideoDetailFragment;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.holder.ReaderImagesHolder;
import com.netease.nr.biz.reader.detail.holder.ReaderVideoHolder;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The reader post (newsapp://rec/<id>) heads its page with the holder of its kind: images, video, text only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReaderPostKindsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until loadedPost opens the page; nextStarted reads its activity.
     */
    private ReaderDetailFragment page;

    @Before
    public void offline() {
        // Clearing the active network makes the device look offline, so the page's own requests
        // fail and the post comes only from the body each test passes in.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Both Tinker static fields are cleared after each test so a static instance set during
        // one test's app start does not carry into the next test.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Polls at most 100 times, each time advancing the main looper by 100 ms and sleeping 50 ms of
     * real time for background threads. The condition is checked once more after the loop, so the
     * test fails if the loop ran out before the condition held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search for the RecyclerView whose adapter is this exact object, compared by
     * identity. Children are searched in index order and the first match is returned; null means
     * no such list is in the tree.
     */
    private static RecyclerView findList(View view, Object adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens newsapp://rec/R1, hands the page this post through its own parser; the post's holder (the list header). */
    private RecyclerView.ViewHolder loadedPost(String post) throws Exception {
        // The id R1 in the link must match the recommendID in the body built below.
        page = NewsScreensTest.shown(NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://rec/R1"))),
                ReaderDetailFragment.class);
        ReaderDetailPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        // The list is taken as the page's first child fragment, so this relies on it being at
        // index 0.
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // offline, the page's own loads fail first
        waitFor(() -> (int) ReflectionHelpers.getField(presenter, "state") == 2 && list.getAdapter().getItemCount() > 0);
        // The post members are spliced into the data object with no braces. For example,
        // "\"viewpoint\":\"x\"" becomes {"data":{"recommendID":"R1","viewpoint":"x"}}. That string
        // goes through the request's protected parser, which is called by reflection.
        presenter.onDetailLoaded((ReaderDetailBean) ReflectionHelpers.callInstanceMethod(VolleyRequest.class,
                presenter.loadDetail(true), "parseNetworkResponse",
                ClassParameter.from(String.class, "{\"data\":{\"recommendID\":\"R1\"," + post + "}}")));
        // A second of looper time lets the list bind and lay out before its header is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The post's holder sits at adapter position 0. This returns null if that position has not
        // been laid out yet.
        return findList(list.getView(), list.getAdapter()).findViewHolderForAdapterPosition(0);
    }

    private Intent nextStarted() {
        // Each call takes the next intent off the shadow's queue, so a second call returns the
        // activity started after this one.
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    @Test
    public void postWithSeveralImagesShowsThemAllAndATapPreviewsThatOne() throws Exception {
        RecyclerView.ViewHolder post = loadedPost("\"images\":[{\"url\":\"http://img.example/1.jpg\"},"
                + "{\"url\":\"http://img.example/2.jpg\"},{\"url\":\"http://img.example/3.jpg\"}]");
        assertTrue(post instanceof ReaderImagesHolder);
        ViewGroup images = post.itemView.findViewById(R.id.ajy);
        assertEquals(3, images.getChildCount());
        // Tapping the second of the three images means the preview should start at index 1 and
        // still carry all three pictures, the third at index 2.
        images.getChildAt(1).performClick();
        // The started fragment's arguments travel in the "fragment_argu" bundle and are read back
        // through the same builder that writes them.
        PicPreviewBundleBuilder preview = new PicPreviewBundleBuilder().convert(nextStarted().getBundleExtra("fragment_argu"));
        assertEquals(1, preview.getIndex());
        assertEquals("http://img.example/3.jpg", preview.getPicData().get(2).getImgUrl());
    }

    @Test
    public void videoPostShowsItsVideoWhoseTapOpensIt() throws Exception {
        RecyclerView.ViewHolder post = loadedPost("\"videoInfo\":{\"vid\":\"V1\",\"cover\":\"http://img.example/v.jpg\"}");
        assertTrue(post instanceof ReaderVideoHolder);
        post.itemView.findViewById(R.id.brn).performClick();
        Intent video = nextStarted();
        // The host intent names the fragment it shows in its "fragment_name" extra.
        assertEquals(ViperVideoDetailFragment.class.getName(), video.getStringExtra("fragment_name"));
        assertEquals("V1", new VideoDetailBundleBuilder().convert(video.getBundleExtra("fragment_argu")).getVid());
    }

    @Test
    public void postWithoutImagesShowsItsText() throws Exception {
        // A post with only a viewpoint, and neither images nor videoInfo.
        RecyclerView.ViewHolder post = loadedPost("\"viewpoint\":\"Only words here\"");
        assertEquals("Only words here", ((TextView) post.itemView.findViewById(R.id.h7)).getText().toString());
    }
}
