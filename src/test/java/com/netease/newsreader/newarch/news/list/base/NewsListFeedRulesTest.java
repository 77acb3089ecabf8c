/*
 * Tests the path a column feed's server items take to become rows. Items are parsed from JSON with
 * GsonUtils as the server sends them. NewsListProcessor filters and unfolds the items, and
 * NewsItemShowStyleResolver gives a show style to items without one. NewsListAdapter then turns
 * the style into a numeric view type and creates the matching holder. Other tests check each
 * list's hasNoData answer for the paging footer, and that reused holders clear what the previous
 * item left.
 */
package com.netease.newsreader.newarch.news.list.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cm.core.Core;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.extension.glide.GlideImageEngine;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.holder.SpecialListHolder;
import com.netease.newsreader.newarch.base.holder.WeatherHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.ThreePicsShowStyleHolder;
import com.netease.newsreader.newarch.base.RequestResult;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.newarch.news.list.comment.NewarchCommentColumnListFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveListBean;
import com.netease.newsreader.newarch.news.list.live.biz.hot.LiveHotListFragment;
import com.netease.newsreader.newarch.news.list.pics.NewarchPhotoSetFragment;
import com.netease.newsreader.newarch.news.list.video.list.ShortVideoListFragment;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.detail.ReaderDetailChildFragment;
import com.netease.nr.biz.reader.detail.adapter.ReaderListAdapter;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.presenter.ReaderCommentListPresenter;
import com.netease.nr.biz.reader.recommend.NewarchRecommendListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A column feed turns its server items into rows: list processing, show style, view type, holder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsListFeedRulesTest {

    /**
     * A real Activity that gives holders and views a themed context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Same set-up as the dispatcher tests: CoreContext first, then a BaseApplication wrapping
        // the test application as the static instance.
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static NewsItemBean item(String json) {
        return GsonUtils.fromJson2(json, NewsItemBean.class);
    }

    /**
     * Returns the view type the adapter gives one parsed item; each call uses a new adapter that
     * holds only that item.
     */
    private static int typeOf(String json) {
        NewsListAdapter<Object> adapter = new NewsListAdapter<>(null);
        adapter.setItems(Arrays.asList(item(json)), true);
        return adapter.getItemViewType2(0);
    }

    @Test
    public void aServerShowStyleBecomesTheRowTypeAndItsHolder() {
        NewsListAdapter<Object> adapter = new NewsListAdapter<>(null);
        adapter.setItems(Arrays.asList(item("{\"docid\":\"D1\",\"showStyle\":\"motif_doc3_func_hide\"}")), true);
        // "1" + motif 01 + three pictures 05 + func 01 + hidden 01
        int type = adapter.getItemViewType(0);
        assertEquals(101050101, type);
        // Passing the type back to onCreateViewHolder checks that the number maps to the
        // three-picture holder; the class name is the failure message.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), type);
        assertTrue(holder.getClass().getName(), holder instanceof ThreePicsShowStyleHolder);
    }

    @Test
    public void aFeedPageWithItemsOffersTheNextAndAnEmptyOneEndsIt() {
        // Jobs 9, 22: the footer after a page loads the next page while pages bring items; an empty page shows the end
        // (the discovery tab asked for its empty second page again and again).
        NewarchNewsListFragment<?> feed = new NewarchRecommendListFragment();
        // An empty page counts as no data, which shows the end instead of asking for another page.
        assertTrue(feed.hasNoData(new ArrayList<NewsItemBean>()));
        assertFalse(feed.hasNoData(Arrays.asList(item("{\"docid\":\"D1\"}"))));

        // The other lists take the same rule (their first page with items showed the end): photo sets, short videos,
        // video lists, the comment column, live lists (a next page named) and a reader post's comments.
        ReaderDetailChildFragment post = new ReaderDetailChildFragment();
        // The reader post answers from its dataLoader, so a presenter is set there and fed each
        // page before the question is asked.
        ReaderCommentListPresenter comments = new ReaderCommentListPresenter();
        ReflectionHelpers.setField(post, "dataLoader", comments);
        ReaderCommentBean comment = new ReaderCommentBean();
        comment.setCommentId("C1");
        // Each row holds a list, a page with items, and an empty page in the form that list
        // receives.
        Object[][] lists = {
                {new NewarchPhotoSetFragment(), Arrays.asList(new PhotoSetBean()), new ArrayList<>()},
                {new ShortVideoListFragment(), Arrays.asList(new BaseVideoBean()), new ArrayList<>()},
                {new ViperVideoListFragment(), Arrays.asList(new BaseVideoBean()), new ArrayList<>()},
                {new NewarchCommentColumnListFragment(), new RequestResult<>(Arrays.asList(item("{\"docid\":\"D1\"}")), null),
                        new RequestResult<>(new ArrayList<>(), null)},
                {new LiveHotListFragment(), GsonUtils.fromJson2("{\"nextPage\":2,\"live_review\":[{\"roomId\":1}]}", LiveListBean.class),
                        GsonUtils.fromJson2("{\"nextPage\":0,\"live_review\":[]}", LiveListBean.class)},
                {post, Arrays.asList(comment), new ArrayList<>()}};
        for (Object[] list : lists) {
            if (list[0] == post) {
                // The post's presenter must have loaded this page before hasNoData is asked, or
                // the answer would reflect an earlier state.
                comments.onListLoaded((List<IListBean>) list[1], true);
            }
            // The list's simple class name is the failure message, so a failure names the list
            // that broke the rule.
            assertFalse(list[0].getClass().getSimpleName(), endsPaging(list[0], list[1]));
            if (list[0] == post) {
                comments.onListLoaded((List<IListBean>) list[2], false);
            }
            assertTrue(list[0].getClass().getSimpleName(), endsPaging(list[0], list[2]));
        }
    }

    /** The list's answer to its footer (BaseRequestListFragment.updateFooter): true shows the end. */
    private static boolean endsPaging(Object list, Object page) {
        return ReflectionHelpers.callInstanceMethod(list, "hasNoData", ReflectionHelpers.ClassParameter.from(Object.class, page));
    }

    @Test
    public void itemsWithoutAStyleGetOneFromTheirContent() {
        // a recommendation is converted from its pictures: two or more give user_recimg1_func_default
        assertEquals(101100100, typeOf("{\"docid\":\"R1\",\"skipType\":\"rec\",\"recommendInfo\":{\"docid\":\"R1\"},"
                + "\"images\":[{},{}]}"));
        // a malformed style counts as none; image fallbacks follow in their order
        assertEquals(100050000, typeOf("{\"docid\":\"A\",\"showStyle\":\"a_b_c_\",\"imgsetUrls\":\"u1,u2\",\"imgType\":1}"));
        // With imgType 1 and skip type video, the picture group is 14 instead.
        assertEquals(100140000, typeOf("{\"docid\":\"B\",\"imgType\":1,\"skipType\":\"video\",\"imgsrc\":\"i\"}"));
        assertEquals(100060000, typeOf("{\"docid\":\"C\",\"imgType\":1,\"imgsrc\":\"i\"}"));
        // No image at all gives group 02, and a single imgsrc alone gives 03.
        assertEquals(100020000, typeOf("{\"docid\":\"D\"}"));
        assertEquals(100030000, typeOf("{\"docid\":\"E\",\"imgsrc\":\"i\"}"));
        NewsItemBean converted = item("{\"docid\":\"F\"}");
        // The resolver writes the style it chose back into the bean and marks the bean as
        // converted.
        NewsItemShowStyleResolver.getItemShowStyle(converted);
        assertEquals("default_doc0_default_default", converted.getShowStyle());
        assertTrue(converted.isMilkHolderConvertToShowStyle());
    }

    @Test
    public void processingDropsDuplicatesAndForeignItemsAndUnfoldsSpecials() {
        // The cache holds one doc already in the list; it must be a mutable list.
        List<NewsItemBean> cache = new ArrayList<>(Arrays.asList(item("{\"docid\":\"OLD\"}")));
        List<NewsItemBean> response = Arrays.asList(
                item("{\"docid\":\"N1\",\"title\":\"t\",\"ltitle\":\"long title\",\"source\":\"#own\","
                        + "\"imgsrc\":\"a\",\"imgextra\":[{\"imgsrc\":\"b\"},{\"imgsrc\":\"\"},{\"imgsrc\":\"c\"}]}"),
                item("{\"docid\":\"N1\"}"),
                item("{\"docid\":\"\"}"),
                item("{\"docid\":\"OLD\"}"),
                item("{\"docid\":\"CITY\",\"source\":\"$city\"}"),
                item("{\"docid\":\"SP\",\"skipType\":\"special\",\"skipID\":\"S9\",\"specialtip\":\"tip\","
                        + "\"specialextra\":[{\"docid\":\"C1\"},{\"docid\":\"\"},{\"docid\":\"C2\"}]}"));

        // The column id is stamped on every row; the flag set to true here is the refresh case,
        // and false below is the load-more case.
        List<NewsItemBean> rows = NewsListProcessor.processNewsList("T1348648756099", response, cache,
                false, true, false, false);

        List<String> ids = new ArrayList<>();
        for (NewsItemBean row : rows) {
            ids.add(row.getDocid());
        }
        // on refresh a cached doc stays; the other channel's item ("$" outside city mode) is dropped
        assertEquals(Arrays.asList("N1", "OLD", "SP", "C1", "C2"), ids);
        // The first N1 is kept and the later duplicate and the empty doc id are dropped.
        NewsItemBean first = rows.get(0);
        // ltitle replaces title, and the leading "#" is stripped from the source.
        assertEquals("long title", first.getTitle());
        assertEquals("own", first.getSource());
        // The main image and the extra images are joined with commas, and the empty imgsrc is
        // skipped, giving a,b,c.
        assertEquals("a,b,c", first.getImgsetUrls());
        // The special SP is marked start with its count of kept children: C1 and C2, since the
        // empty child is dropped.
        assertEquals("start|2", rows.get(2).getExtra());
        assertEquals("item|S9", rows.get(3).getExtra());
        assertEquals("end|S9", rows.get(4).getExtra());
        assertEquals("tip", rows.get(4).getSpecialtip());
        // The flow order is the row's index in the result: N1 0, OLD 1, SP 2, C1 3, C2 4.
        assertEquals(4, rows.get(4).getFlowModeOrder());
        assertEquals("T1348648756099", rows.get(4).getColumnId());

        // loading more drops what the list already holds; nothing to process gives null
        List<NewsItemBean> more = NewsListProcessor.processNewsList("T1348648756099",
                Arrays.asList(item("{\"docid\":\"OLD\"}"), item("{\"docid\":\"N5\"}")), cache,
                false, false, false, false);
        // OLD is already in the cache, so only N5 remains, and it is marked as loaded by load more
        // with "1".
        assertEquals(1, more.size());
        assertEquals("N5", more.get(0).getDocid());
        assertEquals("1", more.get(0).getLoadMore());
        // An empty response gives null, not an empty list.
        assertNull(NewsListProcessor.processNewsList("T1348648756099", new ArrayList<NewsItemBean>(), cache,
                false, true, false, false));
    }

    /** The image manager a row holder takes, with the image engine the app sets at start. */
    private ImageManager images() {
        // The image engine must be configured on Core before an ImageManager is built from it.
        Core.image().setConfig(new ImageConfig.Builder().setEngine(new GlideImageEngine()).build());
        return new ImageManager(activity);
    }

    @Test
    public void aReusedSpecialListRowDropsTheRowsOfTheItemBefore() {
        SpecialListHolder holder = new SpecialListHolder(images(), new FrameLayout(activity), NewsItemInfoProvider.INSTANCE);
        holder.setData(item("{\"docid\":\"S1\",\"specialextra\":[{\"docid\":\"A\",\"title\":\"a\"},{\"docid\":\"B\",\"title\":\"b\"}]}"));
        // The container ov holds one child view per special extra: two here.
        assertEquals(2, ((ViewGroup) holder.findChildView(R.id.ov)).getChildCount());
        holder.setData(item("{\"docid\":\"S2\"}"));
        // Rebinding the same holder to an item with no extras must leave the container empty.
        assertEquals(0, ((ViewGroup) holder.findChildView(R.id.ov)).getChildCount());
    }

    @Test
    public void aReusedWeatherRowShowsAgainWithTheMinusOfAFrost() {
        WeatherHolder holder = new WeatherHolder(images(), new FrameLayout(activity), NewsItemInfoProvider.INSTANCE);
        // The first bind has no weather info; the next bind with info must leave the row visible
        // again.
        holder.bindItem(item("{\"docid\":\"W0\"}"));
        holder.bindItem(item("{\"docid\":\"W1\",\"weatherInfo\":{\"city\":\"c\",\"currentTemp\":\"5\"}}"));
        assertEquals(View.VISIBLE, holder.getItemView().getVisibility());
        holder.bindItem(item("{\"docid\":\"W2\",\"weatherInfo\":{\"city\":\"c\",\"currentTemp\":\"-3\"}}"));
        // View a66 must be visible when the temperature is negative.
        assertEquals(View.VISIBLE, holder.findChildView(R.id.a66).getVisibility());
    }

    @Test
    public void aReaderPostsNewsRowsShownTogetherShareARefreshId() {
        ReaderDetailChildFragment post = new ReaderDetailChildFragment();
        // The post needs an adapter before showList can hand rows to it.
        ReflectionHelpers.setField(post, "adapter", new ReaderListAdapter(null));
        NewsItemBean row = item("{\"docid\":\"D1\"}");
        post.showList(Arrays.<IListBean>asList(row), true, false);
        // Rows shown together by showList get a refresh id written into each bean.
        assertFalse(TextUtils.isEmpty(row.getRefreshId()));
    }
}
