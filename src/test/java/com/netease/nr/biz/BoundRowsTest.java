/*
 * Checks list rows that bind their data after loading: the parts of a special topic, the footer of
 * a reply list, and the header of a reader post. All run with no active network. Data reaches
 * pages in two ways: from the file cache before a scheme opens the page, or as a JSON string read
 * by the page's own request parser through parse() and passed to onSuccess3 or the presenter.
 * row() scrolls a RecyclerView one position at a time until a holder of the wanted type is laid
 * out. findList() finds the list that shows a given adapter, and waitFor() polls the looper until
 * a condition holds.
 */
package com.netease.nr.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.FooterViewHolder;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.newspecial.NewSpecialFragment;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialBean;
import com.netease.newsreader.newarch.news.newspecial.holder.CycleHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.SpecialPkHolder;
import com.netease.newsreader.newarch.news.newspecial.holder.SpecialTimelineHolder;
import com.netease.newsreader.newarch.pic.preview.view.ViperPicPreviewFragment;
import com.netease.newsreader.newarch.pic.preview.entity.PicPreviewData;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.reader.detail.ReaderCommentListFragment;
import com.netease.nr.biz.reader.detail.ReaderDetailFragment;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.presenter.ReaderDetailPresenter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Rows that bind their data once loaded, and the taps on the reader post, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class BoundRowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // Without an active network, each page here loads from cache or fails its own loads first.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Clears Tinker's static state after each test, so a later test in the same JVM does not
        // see the instance set during this one.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each advancing the main looper by 100 ms and sleeping 50 ms of real
        // time so other threads can deliver their results.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checks the condition one last time, so a timeout fails the test with an AssertionError
        // instead of letting it go on.
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(VolleyRequest<?> request, String answer) {
        // parseNetworkResponse is not public, so it is called by reflection. The unchecked cast
        // means a wrong T fails with a ClassCastException at the caller's assignment, not here.
        return (T) ReflectionHelpers.callInstanceMethod(VolleyRequest.class, request, "parseNetworkResponse",
                ClassParameter.from(String.class, answer));
    }

    /** The holder of the first row of this type, scrolled into view. */
    private static <T> T row(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row exists only once it is laid out, so each position is scrolled to and the list
            // is measured and laid out again at its current size. This depends on the list already
            // having a non-zero width and height.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // The holder is null for a position that is not laid out, and isInstance(null) is
            // false, so such a position is skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        // Reached only when no position up to the adapter's count yields a holder of the wanted
        // type.
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void cachedSpecialBindsItsPkTimelineAndBannerRows() throws Exception {
        // A special topic (newsapp://topic/<id>) whose parts are a PK, a timeline and a banner.
        FileCacheUtils.saveCache(app, "S2", GsonUtils.fromJson("{\"sid\":\"S2\",\"sname\":\"Topic Y\",\"topics\":["
                + "{\"tname\":\"Vote\",\"type\":\"PK\",\"docs\":[{\"docid\":\"P1\",\"title\":\"PK doc\",\"pkInfo\":{"
                + "\"voteid\":\"V1\",\"question\":\"Tea or coffee?\",\"beginTime\":\"2020-01-01 00:00:00\","
                + "\"endTime\":\"2099-01-01 00:00:00\",\"sumnum\":3,\"voteitem\":["
                + "{\"id\":\"O1\",\"name\":\"Tea\",\"num\":1},{\"id\":\"O2\",\"name\":\"Coffee\",\"num\":2}]}}]},"
                + "{\"tname\":\"Days\",\"type\":\"timeline\",\"docs\":[{\"docid\":\"T1\",\"title\":\"Day one\","
                + "\"timelineInfo\":{\"occurtime\":\"2026-12-01\"}}]},"
                + "{\"tname\":\"Pictures\",\"type\":\"circle\",\"docs\":[{\"docid\":\"C1\",\"cycleList\":["
                + "{\"imgsrc\":\"http://img.example/c1.jpg\",\"path\":\"doc/D9\"}]}]}]}", NewSpecialBean.class));
        // resolveIntent turns the newsapp scheme into the intent that opens the topic page.
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://topic/S2")));
        RecyclerView stories = NewsScreensTest.shown(activity, NewSpecialFragment.class).getView().findViewById(R.id.a55);
        // The cached topic is read before any rows appear, so this waits for the first one.
        waitFor(() -> stories.getChildCount() > 0);
        SpecialPkHolder pk = row(stories, SpecialPkHolder.class);
        assertEquals("Tea or coffee?", text(pk, R.id.asw));
        assertEquals("Tea", text(pk, R.id.asi));
        // Each option's name lands in its own text view, in the order of the voteitem list.
        assertEquals("Coffee", text(pk, R.id.asc));
        SpecialTimelineHolder timeline = row(stories, SpecialTimelineHolder.class);
        assertEquals("Day one", text(timeline, R.id.pv));
        assertEquals("2026-12-01", text(timeline, R.id.pu));
        // The banner row is checked only for being present.
        assertNotNull(row(stories, CycleHolder.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readerRepliesEndWithTheirOwnFooter() throws Exception {
        // The replies of one comment on a reader post; once all are loaded, the list ends with its "no more" footer.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The three ids are passed through to the reply list in this order.
        NewsJumper.openReaderCommentList(host, "R1", "B1", "C1");
        Activity activity = NewsScreensTest.open(shadowOf(host).getNextStartedActivity());
        ReaderCommentListFragment page = NewsScreensTest.shown(activity, ReaderCommentListFragment.class);
        // The parsed answers are passed as Object, so the page is cast through the wildcard type
        // to the Object data type. Without the double cast the compiler would not allow this call.
        NewsScreensTest.settled(page);
        ((BaseRequestListFragment<?, Object, ?>) (BaseRequestListFragment<?, ?, ?>) page).onSuccess3(true,
                parse(page.createRequest(true), "{\"code\":\"0\",\"data\":{\"commentId\":\"C1\",\"userId\":\"U1\","
                        + "\"content\":\"First\",\"createTime\":\"2026-12-01 10:00:00\",\"subComments\":[{\"commentId\":\"C2\",\"userId\":\"U2\","
                        + "\"content\":\"Reply\",\"createTime\":\"2026-12-01 11:00:00\"}],"
                        + "\"users\":{\"U1\":{\"nickname\":\"Ann\"},\"U2\":{\"nickname\":\"Bob\"}}}}"));
        // the next page holds no more replies
        ((BaseRequestListFragment<?, Object, ?>) (BaseRequestListFragment<?, ?, ?>) page).onSuccess3(false,
                parse(page.createRequest(false), "{\"code\":\"0\",\"data\":{\"commentId\":\"C1\",\"userId\":\"U1\","
                        + "\"subComments\":[],\"users\":{\"U1\":{\"nickname\":\"Ann\"}}}}"));
        // Runs the UI updates from both answers, so the footer's state has been applied.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Finds the list by its adapter, not by an id, and then the first footer row in it.
        FooterViewHolder footer = row(findList(page.getView(), page.getAdapter()), FooterViewHolder.class);
        // The footer's text must be the app's string for this state, and the view checked next
        // must be hidden.
        assertEquals(app.getString(R.string.sg), text(footer, R.id.ain));
        assertEquals(View.GONE, footer.itemView.findViewById(R.id.aim).getVisibility());
    }

    @Test
    public void listFooterShowsLoadingTextAgainAfterItWasHidden() {
        // A list footer whose text was hidden (state 2) shows "loading more" again on the next load (state 0).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FooterViewHolder footer = new FooterViewHolder(new FrameLayout(host));
        // State 2 hides the text and state 0 is applied after it, so the test covers the switch
        // back from the hidden state.
        footer.setData(2);
        footer.setData(0);
        assertEquals(View.VISIBLE, footer.itemView.findViewById(R.id.more_loading_text).getVisibility());
    }

    /** The list view showing this adapter's rows. */
    private static RecyclerView findList(View view, Object adapter) {
        // The adapter is matched by identity, so only the list showing this very adapter matches.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, and it returns null when no list in the
            // tree shows the adapter.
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
    @SuppressWarnings("unchecked")
    public void readerPostImageOpensThePreviewAndItsCommentActionAsksForAReply() throws Exception {
        // On the loaded reader post (newsapp://rec/<id>), its image opens the picture preview and its comment
        // action asks for a reply to the post.
        Activity activity = NewsScreensTest.open(SchemeUtils.resolveIntent(app, Uri.parse("newsapp://rec/R1")));
        ReaderDetailFragment page = NewsScreensTest.shown(activity, ReaderDetailFragment.class);
        // The presenter is a private field, so it is read by reflection.
        ReaderDetailPresenter presenter = ReflectionHelpers.getField(page, "presenter");
        // Assumes the first child fragment is the page's list.
        BaseRequestListFragment<?, ?, ?> list = (BaseRequestListFragment<?, ?, ?>) page.getChildFragmentManager().getFragments().get(0);
        // offline, the page's own loads fail first
        waitFor(() -> (int) ReflectionHelpers.getField(presenter, "state") == 2 && list.getAdapter().getItemCount() > 0);
        // Builds the detail request with true and reads a post with one 640 x 480 image through
        // its parser.
        ReaderDetailBean post = parse(presenter.loadDetail(true), "{\"data\":{\"recommendID\":\"R1\",\"commentCount\":1,"
                + "\"images\":[{\"url\":\"http://img.example/1.jpg\",\"width\":640,\"height\":480}]}}");
        // Hands the post to the presenter as though the detail load had succeeded.
        presenter.onDetailLoaded(post);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = findList(list.getView(), list.getAdapter());
        // The post's header is the row at adapter position 0.
        View header = rows.findViewHolderForAdapterPosition(0).itemView;
        header.findViewById(R.id.b8r).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview opens through a host activity that names its fragment in the "fragment_name"
        // extra and carries its arguments in the "fragment_argu" bundle.
        assertEquals(ViperPicPreviewFragment.class.getName(), preview.getStringExtra("fragment_name"));
        List<PicPreviewData> pictures = (List<PicPreviewData>) preview.getBundleExtra("fragment_argu").getSerializable("param_pic_data");
        // The first preview picture is the post's only image.
        assertEquals("http://img.example/1.jpg", pictures.get(0).getImgUrl());
        List<String> asked = new ArrayList<>();
        // Records each event key it receives, so the test can check which key the comment action
        // sent.
        EventListener<Object> replies = (key, what, arg, data) -> asked.add(key);
        // The listener is registered before the tap, so it catches the event the tap sends.
        NRSupport.getInstance().getCache().register("key_reader_comment_send", replies);
        header.findViewById(R.id.axx).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Unregistered after the looper has run, so it does not outlive this test.
        NRSupport.getInstance().getCache().unregister("key_reader_comment_send", replies);
        // If no event arrived, asked.get(0) fails with an IndexOutOfBoundsException instead of a
        // failed assertion.
        assertEquals("key_reader_comment_send", asked.get(0));
    }
}
