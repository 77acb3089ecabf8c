/*
 * Checks the video tab's list under Robolectric on three fronts: the jump to a category list, the
 * response parser with its rank flag, and the adapter's rank boundary and row dimming. Parsing,
 * the list info and the adapter only meet through the shared column id, which setUp also installs
 * as the ColumnState override. Each test reads back state that another object set, with no network
 * or real list screen involved.
 */
package com.netease.newsreader.newarch.news.list.video.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.video.list.main.VideoListInfo;
import com.netease.newsreader.newarch.video.list.main.entity.VideoPlaceHolderBean;
import com.netease.newsreader.newarch.video.list.main.view.ViperVideoListFragment;
import com.netease.nr.base.activity.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The video tab's list: opening a list, its response and rank data, rank boundary and dimming. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoListRulesTest {

    /**
     * Column id given to the jumper, request, adapter and ColumnState override; the rank-list
     * check relies on the parser and VideoListInfo meeting on this one id.
     */
    private static final String COLUMN = "T1457068979049";
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Core context must hold the Robolectric application before any code under test reads it.
        CoreContext.init(app);
        // A bare BaseApplication is given the test app as its base context and installed as the
        // static instance, so code reaching that singleton gets a working context even though the
        // config runs a plain Application.
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        // Plain activity used as the starting context; the tests read the intents it started
        // through its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnState.setOverrideColumnId(COLUMN);
    }

    /**
     * Only the column id is filled in; the other constructor arguments stay null for these
     * adapter-only checks.
     */
    private static VideoListAdapter adapter() {
        return new VideoListAdapter(null, null, COLUMN, null, null);
    }

    /**
     * Video bean carrying just a vid, enough for the boundary to count it as a video.
     */
    private static BaseVideoBean video(String vid) {
        BaseVideoBean video = new BaseVideoBean();
        video.setVid(vid);
        return video;
    }

    @Test
    public void aCategoryOpensTheVideoListScreen() {
        NewsJumper.openVideoListByCategory(activity, "funny", "V1", COLUMN);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The list screen is named by the "fragment_name" extra, and its arguments travel in the
        // "fragment_argu" bundle.
        assertEquals(ViperVideoListFragment.class.getName(), intent.getStringExtra("fragment_name"));
        Bundle args = intent.getBundleExtra("fragment_argu");
        assertEquals(1, args.getInt("param_list_type"));
        assertEquals("funny", args.getString("param_list_name"));
        assertEquals("V1", args.getString("param_from_id"));
        assertEquals(COLUMN, args.getString("param_from"));
    }

    @Test
    public void aResponseWithRankTypesMakesARankList() {
        // Only parseNetworkResponse is called on this request; it is never queued, so the local
        // URL is never fetched.
        VideoListRequest request = new VideoListRequest("http://localhost/none", null, COLUMN);
        @SuppressWarnings("unchecked")
        List<IListBean> items = (List<IListBean>) request.parseNetworkResponse(
                "{\"rankType\":[{}],\"视频\":[{\"hasHead\":1,\"docid\":\"H\"},{\"vid\":\"V1\"},{\"vid\":\"V2\"}]}");
        // Three items: the entry with hasHead comes first as a NewsItemBean, then the two videos
        // in order, so index 2 is V2; the rankType array yields no item.
        assertEquals(3, items.size());
        assertTrue(items.get(0) instanceof NewsItemBean);
        assertEquals("V2", ((BaseVideoBean) items.get(2)).getVid());

        // A fresh VideoListInfo for the same column sees the rank flag, so the parser keeps that
        // flag outside the request object.
        VideoListInfo list = new VideoListInfo();
        list.setType(COLUMN);
        assertTrue(list.isRankList());

        // a later response without rank types clears them
        request.parseNetworkResponse("{\"视频\":[{\"vid\":\"V3\"}]}");
        assertFalse(list.isRankList());
    }

    @Test
    public void rankBoundarySkipsNonVideosAndItemsDimWhileTheListMovesOn() {
        IListBean ad = new VideoPlaceHolderBean();
        // The page has videos at 0, 2, 3 and 5, with the one shared placeholder at 1 and 4; the
        // placeholder is not a BaseVideoBean.
        List<IListBean> page = Arrays.asList(video("V0"), ad, video("V1"), video("V2"), ad, video("V3"));
        VideoListAdapter adapter = adapter();
        adapter.setRankOffset(2);
        adapter.setItems(page, true);
        // the third video sits at 3; the ad right after it is passed over too
        assertEquals(4, adapter.getBoundaryIndex());
        // Items appended after the boundary leave it at 4; only a change of the rank offset moves
        // it on the same items.
        adapter.appendItems(Arrays.asList(ad, video("V4")), true);
        assertEquals(4, adapter.getBoundaryIndex());
        // One step down of the offset pulls the boundary back to 3.
        adapter.decrementRankOffset();
        assertEquals(3, adapter.getBoundaryIndex());

        // The holder is created for view type 10002 and bound at position 1. After each visibility
        // switch the test binds again and reads the alpha that bind left.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 10002);
        adapter.onItemsInvisible();
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0.4f, holder.itemView.getAlpha(), 0.001f);
        adapter.onItemsVisible();
        adapter.onBindViewHolder(holder, 1);
        assertEquals(1f, holder.itemView.getAlpha(), 0.001f);
    }
}
