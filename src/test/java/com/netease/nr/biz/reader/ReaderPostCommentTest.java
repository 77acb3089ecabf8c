package com.netease.nr.biz.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A signed-in reader's comment on a reader post (newsapp://rec/<id>) itself, as the post's comment action sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class ReaderPostCommentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CommonManager.getInstance().getAccountManager().clearAccount();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Runs at most 100 rounds, each advancing the main looper's clock by 100 ms and sleeping 50
     * ms. The final assert makes a timeout fail the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list view showing this adapter's rows. */
    private static RecyclerView findList(View view, Object adapter) {
        // Matched on the adapter object itself, so any other RecyclerView is skipped. The search
        // is depth-first in child order and returns null if nothing matches.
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

    @Test
    public void commentOnThePostIsSentToItsThreadWithNoCommentAnswered() throws Exception {
        // The post's comment action opens the reply editor; a new comment (it answers no comment) is posted to
        // the post's thread, with the answered comment's segment after /comments/ left empty.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // resolveIntent turns the link into the screen's intent, and open and shown return the
        // page's ReaderDetailFragment.
        ReaderDetailFragment page = NewsScreensTest.shown(NewsScreensTest.open(SchemeUtils.resolveIntent(app,
                Uri.parse("newsapp://rec/R1"))), ReaderDetailFragment.class);
        ReaderDetailPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        // The page's first child fragment is its list.
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // offline, the page's own loads fail first; then it gets its post
        waitFor(() -> (int) ReflectionHelpers.getField(presenter, "state") == 2 && list.getAdapter().getItemCount() > 0);
        // loadDetail(true) returns the request. Running its parseNetworkResponse on the JSON gives
        // a bean for R1 with commentCount 1, which is handed to onDetailLoaded as if the network
        // had answered.
        presenter.onDetailLoaded((ReaderDetailBean) ReflectionHelpers.callInstanceMethod(VolleyRequest.class,
                presenter.loadDetail(true), "parseNetworkResponse", ClassParameter.from(String.class,
                        "{\"data\":{\"recommendID\":\"R1\",\"commentCount\":1}}")));
        // Lets the page's work on the loaded detail run for one second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Map<String, Request> sent = new ConcurrentHashMap<>();
        // Registered after the page has loaded, so it sees the requests that follow. Each path
        // keeps its latest request.
        VolleyManager.registerConfigurer("com.netease.newsreader.main", builder -> builder.addInterceptor(chain -> {
            sent.put(chain.request().url().encodedPath(), chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(404).message("")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "")).build();
        }));
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        // Back online as connected Wi-Fi, so the comment request is sent through the interceptor.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // the post's row (the list's header): its comment action
        findList(list.getView(), list.getAdapter()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.axx).performClick();
        // Runs the click's queued work, so the reply dialog is added before it is looked up.
        ShadowLooper.idleMainLooper();
        // The dialog is added under its class name as its tag.
        ReplyDialog dialog = (ReplyDialog) page.getActivity().getSupportFragmentManager().findFragmentByTag(ReplyDialog.class.getName());
        ((EditText) dialog.getDialog().findViewById(R.id.no)).setText("Nice post");
        // The click on R.id.o5 leads to the comment request awaited below. The 404 reply does not
        // matter, because only the path is checked.
        dialog.getDialog().findViewById(R.id.o5).performClick();
        waitFor(() -> sent.keySet().stream().anyMatch(path -> path.contains("/threads/R1/comments")));
        String path = sent.keySet().stream().filter(p -> p.contains("/threads/R1/comments")).findFirst().get();
        // Expects a path such as .../app/threads/R1/comments/, with nothing after /comments/. The
        // path is the failure message.
        assertTrue(path, path.endsWith("/app/threads/R1/comments/"));
    }
}
