/*
 * Drives LiveStudioPresenter with a LocalRoom model that hands a parsed page to its listeners
 * instead of loading it, and a dynamic proxy view that records each call. setLoadingStatus values
 * go to the loading list in order. Every other interface call is stored by method name with its
 * arguments, so a later call to the same method overwrites the earlier one. Tests parse JSON pages
 * for unpaid and ended rooms, check which view method received which values, and push chat-route
 * answers through the first registered listener.
 */
package com.netease.newsreader.newarch.live.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomMessage;
import com.netease.newsreader.newarch.live.studio.data.bean.ChatRoomRouteData;
import com.netease.newsreader.newarch.live.studio.data.bean.LivePageData;
import com.netease.newsreader.newarch.live.studio.data.page.LiveMessagePage;
import com.netease.newsreader.newarch.live.studio.data.page.LiveRoomPair;
import com.netease.newsreader.newarch.live.studio.sub.room.LiveRoomInfo;
import com.netease.nr.base.activity.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A live room's page, as the room answers it, decides what the studio shows (no server: the room is local). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveStudioPresenterTest {

    /** The room's answers come from here instead of the network. */
    private static class LocalRoom extends LiveStudioModel {
        /**
         * The page handed to listeners; it is null when the test opens the room without page JSON.
         */
        private final LivePageData page;
        /**
         * Listeners are kept here in registration order as well as in the base model, so route can
         * call the first one directly.
         */
        private final List<DataListener> listeners = new ArrayList<>();

        LocalRoom(LivePageData page) {
            super("");
            this.page = page;
        }

        @Override
        public void addListener(DataListener listener) {
            super.addListener(listener);
            listeners.add(listener);
        }

        @Override
        void loadLivePage() {
            for (DataListener listener : listeners) {
                listener.onLivePage(page);
            }
        }

        @Override
        void leaveRoom() {
        }

        @Override
        void loadChatRoute() {
        }
    }

    /**
     * LinkedHashMap keeps view methods in order of first call, holding only the last arguments for
     * each name.
     */
    private final Map<String, Object[]> shown = new LinkedHashMap<>();
    private final List<Integer> loading = new ArrayList<>();
    private LocalRoom room;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // A bare BaseApplication is attached to the Robolectric application through its mBase
        // field and installed as the static instance, so code that reaches for it finds a working
        // context without its onCreate ever running.
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
    }

    private void open(String pageJson) {
        LiveRoomContract.LiveRoomView view = (LiveRoomContract.LiveRoomView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LiveRoomContract.LiveRoomView.class},
                (proxy, method, args) -> {
                    // Loading statuses are kept as a sequence: 1 then 3 when a page is shown, 1
                    // then 2 when the page is null.
                    if (method.getName().equals("setLoadingStatus")) {
                        loading.add((Integer) args[0]);
                    } else if (method.getDeclaringClass() != Object.class) {
                        shown.put(method.getName(), args);
                    }
                    Class<?> type = method.getReturnType();
                    // Primitive boolean and int returns need a non-null value or unboxing the
                    // proxy's answer would throw; other return types get null.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                });
        // A null pageJson skips parsing, so the room answers with a null page.
        LivePageData page = pageJson == null ? null : GsonUtils.fromJson2(pageJson, LivePageData.class);
        room = new LocalRoom(page);
        new LiveStudioPresenter(view, room).start();
    }

    /**
     * UNPAID has no closing brace, so tests can append more fields, such as start and end dates,
     * before closing the object.
     */
    private static final String UNPAID = "{\"roomId\":\"R1\",\"roomName\":\"Final\",\"payType\":2,\"pay\":false,"
            + "\"banner\":{\"url\":\"https://img.example/b.png\"},"
            + "\"payConfig\":{\"info\":\"info\",\"notice\":\"notice\",\"oriPriceCNY\":\"9.9\",\"presentPriceCNY\":\"4.9\","
            + "\"prevueUrl\":\"https://v.example/p.mp4\"},"
            + "\"purchase\":{\"paidUserCount\":12,\"paidUserImages\":[\"a.png\",\"b.png\"]}";

    @Test
    public void anUnpaidRoomShowsItsPriceAndBuyersBeforeItStarts() {
        open(UNPAID + "}");
        assertEquals(Arrays.asList(1, 3), loading);
        Object[] notice = shown.get("showPayNotice");
        assertEquals("notice", ((LiveRoomPair) notice[0]).getValue());
        assertEquals("info", ((LiveRoomPair) notice[0]).getKey());
        assertEquals("R1", ((LiveRoomInfo) notice[1]).getRoomId());
        // The purchase block arrives packed into a LiveMessagePage whose fields carry other data:
        // room name as room id, buyer count as count, image list as items, original and present
        // price as last message id and cursor, and the preview URL as title.
        LiveMessagePage purchase = (LiveMessagePage) notice[2];
        assertEquals("Final", purchase.getRoomId());
        assertEquals(12, purchase.getCount());
        assertEquals(Arrays.asList("a.png", "b.png"), purchase.getItems());
        assertEquals("9.9", purchase.getLastMessageId());
        assertEquals("4.9", purchase.getCursor());
        assertEquals("https://v.example/p.mp4", purchase.getTitle());
        assertFalse(purchase.isHasMore());
        assertEquals("https://img.example/b.png", shown.get("showRoomPurchase")[0]);
        // Without dates the room takes the pay-notice path, so the purchase-info call never
        // happens.
        assertNull(shown.get("showPurchaseInfo"));
    }

    @Test
    public void anEndedUnpaidRoomOffersTheReplayAndAMissingPageFails() {
        // With both start and end dates present, the presenter shows purchase info and pay info
        // instead of the pay notice.
        open(UNPAID + ",\"startDate\":\"2020-01-01 10:00:00\",\"endDate\":\"2020-01-01 12:00:00\"}");
        Object[] info = shown.get("showPurchaseInfo");
        assertEquals("https://img.example/b.png", info[0]);
        assertEquals(3, info[2]);
        assertEquals("4.9", ((LiveMessagePage) shown.get("showPayInfo")[1]).getCursor());
        assertNull(shown.get("showPayNotice"));

        // Both records are cleared so the second open is judged on its own calls alone.
        shown.clear();
        loading.clear();
        open(null);
        // A null page ends on loading status 2 with no other view call at all.
        assertEquals(Arrays.asList(1, 2), loading);
        assertEquals(0, shown.size());
    }

    private List<Integer> route(String messages) {
        // Feeds a route answer straight to the first listener, then reads the list from the latest
        // appendMessages call; as later calls overwrite earlier ones, each route sees only its own
        // append.
        room.listeners.get(0).onChatRoomRoute(GsonUtils.fromJson2(
                "{\"code\":\"1\",\"messages\":" + messages + "}", ChatRoomRouteData.class));
        List<Integer> appended = new ArrayList<>();
        for (Object message : (List<?>) shown.get("appendMessages")[0]) {
            appended.add(((ChatRoomMessage) message).getMessageId());
        }
        return appended;
    }

    // The chat route's most recent messages, up to three and newest first, join the chat.
    @Test
    public void aChatRouteAppendsItsLastThreeMessages() {
        open(UNPAID + "}");
        assertEquals(Arrays.asList(1), route("[{\"messageId\":1}]"));
        // Three messages come back reversed; with five, only the last three remain, newest first,
        // giving 5, 4, 3.
        assertEquals(Arrays.asList(3, 2, 1), route("[{\"messageId\":1},{\"messageId\":2},{\"messageId\":3}]"));
        assertEquals(Arrays.asList(5, 4, 3), route("[{\"messageId\":1},{\"messageId\":2},{\"messageId\":3},"
                + "{\"messageId\":4},{\"messageId\":5}]"));
    }
}
