package com.netease.newsreader.newarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.studio.LiveStudioModel;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.sub.LiveRoomFragment;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.live.biz.paid.LivePayBottomDialogFragment;
import com.netease.newsreader.newarch.pic.set.view.ViperPicSetFragment;
import com.netease.newsreader.newarch.video.detail.content.view.ViperVideoDetailContentFragment;
import com.netease.newsreader.newarch.video.detail.main.VideoDetailContract;
import com.netease.newsreader.newarch.video.detail.main.view.ViperVideoDetailFragment;
import com.netease.news.lite.R;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentStatusViewBean;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.netease.util.scheme.SchemeUtils;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The video detail, live room and photo set screens as a newsapp:// link opens them in the real app, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class VideoLivePicScreensTest {

    @Before
    public void setUp() {
        // no network: requests fail at once and no host is asked
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        CommonManager.getInstance().getAccountManager().clearAccount();
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F open(String link, Class<F> type) throws Exception {
        Intent intent = SchemeUtils.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse(link));
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        assertEquals(type, fragment.getClass());
        assertTrue(fragment.getView().isShown());
        return (F) fragment;
    }

    // The video page asks for the vid's detail; offline it shows its error view (no endless retry).
    @Test
    public void videoDetailRequestsItsVideo() throws Exception {
        ViperVideoDetailFragment page = open("newsapp://video/VABCDEF123", ViperVideoDetailFragment.class);
        assertTrue(page.createRequest(true).getUrl().contains("VABCDEF123"));
        NewsScreensTest.settled(page);
        assertTrue(page.getErrorView().isVisible());
    }

    // The video page closes (its activity destroyed) without failing. The close itself is the check: where the
    // page's detach asks for its content part after its view is gone, destroy() throws IllegalStateException.
    @Test
    public void videoPageCloses() throws Exception {
        Intent intent = SchemeUtils.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse("newsapp://video/VABCDEF123"));
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        page.pause().stop().destroy();
    }

    // Once the video's detail is in, its content part (comments and related) opens below the player.
    @Test
    public void loadedVideoOpensItsContentPart() throws Exception {
        ViperVideoDetailFragment page = open("newsapp://video/VABCDEF123", ViperVideoDetailFragment.class);
        VideoDetailContract.VideoDetailPresenter presenter = page.getDetailPresenter();
        presenter.onVideoChanged(true, GsonUtils.fromJson2("{\"vid\":\"VABCDEF123\",\"title\":\"T\"}", BaseVideoBean.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViperVideoDetailContentFragment content = page.getContentFragment();
        assertTrue(content.isResumed());
        assertNotNull(content.getContentPresenter());
    }

    // The video's detail coming in again while its content part shows keeps that one content part.
    @Test
    public void videoLoadedAgainKeepsOneContentPart() throws Exception {
        ViperVideoDetailFragment page = open("newsapp://video/VABCDEF123", ViperVideoDetailFragment.class);
        for (int i = 0; i < 2; i++) {
            page.onSuccess3(true, GsonUtils.fromJson2("{\"vid\":\"VABCDEF123\",\"title\":\"T\"}", BaseVideoBean.class));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        int parts = 0;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            parts += f instanceof ViperVideoDetailContentFragment ? 1 : 0;
        }
        assertEquals(1, parts);
    }

    // The content part asks for its list's first page (into which its video's rows go); offline its status row
    // shows the load error.
    @Test
    public void loadedVideoContentAsksForItsList() throws Exception {
        ViperVideoDetailFragment page = open("newsapp://video/VABCDEF123", ViperVideoDetailFragment.class);
        page.getDetailPresenter().onVideoChanged(true, GsonUtils.fromJson2("{\"vid\":\"VABCDEF123\",\"replyid\":\"VABCDEF123\"}", BaseVideoBean.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<NRBaseCommentBean> rows = page.getContentFragment().getCommentAdapter().getItems();
        assertEquals(2, ((NRCommentStatusViewBean) rows.get(rows.size() - 1)).getStatusType());
    }

    // The video's related videos are rows of its content part, each with its title; a tap plays one, and the
    // content part opens again on the video played.
    @Test
    public void contentPartListsRelatedVideosByTitle() throws Exception {
        ViperVideoDetailFragment page = open("newsapp://video/VABCDEF123", ViperVideoDetailFragment.class);
        page.getDetailPresenter().onVideoChanged(true, GsonUtils.fromJson2(
                "{\"vid\":\"VABCDEF123\",\"recommend\":[{\"vid\":\"V2\",\"title\":\"The next video\"}]}", BaseVideoBean.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViperVideoDetailContentFragment content = page.getContentFragment();
        content.restoreContent(page.getDetailPresenter().getIntentBundle());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = content.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        String titles = "";
        View related = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            titles += title == null ? "" : title.getText();
            related = title == null ? related : list.getChildAt(i);
        }
        assertEquals("The next video", titles);
        // a tap on the related video plays it in place, and the page asks for its detail (offline: the network error)
        ShadowToast.reset();
        related.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("V2", page.getDetailPresenter().getPlayingVideo().getVid());
        assertTrue(ShadowToast.showedCustomToast(page.getString(R.string.net_err), R.id.toasttext));
        // once its detail is in, the content part shows again and asks for the comments of the video played
        page.onSuccess3(true, GsonUtils.fromJson2("{\"vid\":\"V2\",\"replyid\":\"V2\",\"title\":\"The next video\"}", BaseVideoBean.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(content.getView().isShown());
        assertTrue(content.createRequest(true).getUrl(), content.createRequest(true).getUrl().contains("/threads/V2/"));
    }

    private static final String ROOM = "{\"roomId\":\"R1\",\"roomName\":\"Final\",\"payType\":2,\"pay\":%s,"
            + "\"video\":{\"url\":\"http://localhost/live.m3u8\"},\"payConfig\":{\"notice\":\"n\",\"presentPriceCNY\":\"4.9\",\"oriPriceCNY\":\"9.9\"},"
            + "\"purchase\":{\"paidUserCount\":1}}";

    // Offline the room shows its error state; a paid room (payType 2) not bought shows its price and
    // plays nothing, once bought it plays.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidLiveRoomPlaysOnlyWhenBought() throws Exception {
        NormalLiveStudioFragment room = open("newsapp://live/R1", NormalLiveStudioFragment.class);
        assertTrue(((View) ReflectionHelpers.getField(room, "stateView")).isShown());
        LiveStudioModel.DataListener answer = ReflectionHelpers.getField(ReflectionHelpers.getField(room, "presenter"), "dataCallback");
        answer.onLivePage(GsonUtils.fromJson2(String.format(ROOM, false), LivePageData.class));
        assertNull(ReflectionHelpers.getField(room, "videoView"));
        assertTrue(room.getView().findViewById(R.id.bpg).isShown());
        assertEquals("购买", ((TextView) room.getView().findViewById(R.id.k5).findViewById(R.id.k4)).getText().toString());
        // the room's title lies below the page's top bar, the present price beside the struck original one
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Rect bar = new Rect(), title = new Rect(), price = new Rect(), original = new Rect();
        assertTrue(room.getView().findViewById(R.id.news_top_bar).getGlobalVisibleRect(bar) && room.getView().findViewById(R.id.x9).getGlobalVisibleRect(title)
                && room.getView().findViewById(R.id.u0).getGlobalVisibleRect(price) && room.getView().findViewById(R.id.ao2).getGlobalVisibleRect(original));
        assertTrue(title + " under " + bar, title.top >= bar.bottom);
        assertTrue(price + " into " + original, price.right < original.left && price.top < original.bottom && original.top < price.bottom);
        // the notice starts below the card (the width / 2.4 high), also once the window is resized wider than 412dp
        for (String width : new String[] {"", "+w600dp"}) {
            if (!width.isEmpty()) {
                RuntimeEnvironment.setQualifiers(width);
                ((ShadowViewRootImpl) Shadow.extract(room.getView().getRootView().getParent())).callDispatchResized();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            View card = room.getView().findViewById(R.id.acm), notice = room.getView().findViewById(R.id.abv);
            int[] cardAt = new int[2], noticeAt = new int[2];
            card.getLocationOnScreen(cardAt);
            notice.getLocationOnScreen(noticeAt);
            assertTrue(noticeAt[1] + " under " + cardAt[1] + "+" + card.getHeight(), noticeAt[1] >= cardAt[1] + card.getHeight());
        }
        answer.onLivePage(GsonUtils.fromJson2(String.format(ROOM, true), LivePageData.class));
        assertNotNull(ReflectionHelpers.getField(room, "videoView"));
    }

    // A signed-in user taps buy in a paid room not bought: the pay sheet opens with the room's name,
    // and the room still plays nothing.
    @Test
    public void buyInAPaidRoomOpensThePaySheet() throws Exception {
        CommonManager.getInstance().getAccountManager().update(data -> {
            data.setMainAccount("reader@example.com");
            data.setToken("T1");
            return data;
        });
        NormalLiveStudioFragment room = open("newsapp://live/R1", NormalLiveStudioFragment.class);
        LiveStudioModel.DataListener answer = ReflectionHelpers.getField(ReflectionHelpers.getField(room, "presenter"), "dataCallback");
        answer.onLivePage(GsonUtils.fromJson2(String.format(ROOM, false), LivePageData.class));
        room.getView().findViewById(R.id.k5).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LivePayBottomDialogFragment sheet = null;
        for (Fragment f : room.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof LivePayBottomDialogFragment) {
                sheet = (LivePayBottomDialogFragment) f;
            }
        }
        assertNotNull(sheet);
        assertEquals("Final", ((TextView) sheet.getView().findViewById(R.id.ac_)).getText().toString());
        assertTrue(((TextView) sheet.getView().findViewById(R.id.ac2)).getText().toString().contains("4.9"));
        assertNull(ReflectionHelpers.getField(room, "videoView"));
    }

    // A free room's page lists its tabs; the live feed tab opens as the room's first page.
    @Test
    public void freeRoomOpensItsLiveFeedTab() throws Exception {
        NormalLiveStudioFragment room = open("newsapp://live/R1", NormalLiveStudioFragment.class);
        LiveStudioModel.DataListener answer = ReflectionHelpers.getField(ReflectionHelpers.getField(room, "presenter"), "dataCallback");
        answer.onLivePage(GsonUtils.fromJson2(String.format(ROOM, false).replace("\"payType\":2", "\"payType\":1")
                .replace("\"purchase\"", "\"tabs\":[{\"type\":0}],\"purchase\""), LivePageData.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment tab = room.getChildFragmentManager().getFragments().get(0);
        assertEquals(LiveRoomFragment.class, tab.getClass());
        assertTrue(tab.isResumed());
        assertNotNull(ReflectionHelpers.getField(room, "videoView"));
        assertNull(room.getFragmentManager().findFragmentByTag(ReplyDialog.class.getName()));
    }

    // The photo set page asks for its channel's set; offline it shows its error view.
    @Test
    public void photoSetRequestsItsSet() throws Exception {
        ViperPicSetFragment page = open("newsapp://photo/0096/123456", ViperPicSetFragment.class);
        String url = page.createRequest(true).getUrl();
        assertTrue(url, url.contains("0096") && url.contains("123456"));
        NewsScreensTest.settled(page);
        assertTrue(page.getErrorView().isVisible());
    }
}
