/*
 * Tests how AdFeedLoader turns the ad SDK's responses into AdItemBeans for category T1 with
 * locations 1 and 2. Server answers are fed straight into the private AdFetch's response listener,
 * reached by reflection, so no network request is made. Cached answers are written with AdCache
 * before loadSyncCacheAsync reads them. Each delivery reaches the slot's callback, which queues
 * the provider in updates, and the test then reads the slot's items.
 */
package com.netease.newsreader.common.ad.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newad.AdFetch;
import com.netease.newad.AdLocation;
import com.netease.newad.AdManager;
import com.netease.newad.cache.AdCache;
import com.netease.newad.listener.IAdResponseListener;
import com.netease.newad.response.GetInfoResponse;
import com.netease.newad.util.AdUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The ad SDK's answer (server or cache) reaches an ad slot as AdItemBeans, invalid ads left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFeedLoaderTest {

    /**
     * The value is a day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The L on the last factor
     * makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * ArrayBlockingQueue.add throws IllegalStateException once 4 entries are waiting, so each test
     * polls its updates away.
     */
    private final BlockingQueue<AdProvider> updates = new ArrayBlockingQueue<>(4);
    private AdFeedLoader slot;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        AdManager.getInstance().setContext(app); // as AdManager.init does
        slot = new AdFeedLoader("T1", "1,2", "P", "C");
        slot.addListener(new AdProvider.Callback() {
            @Override
            public void onUpdate(AdProvider provider) {
                updates.add(provider);
            }
        });
    }

    /**
     * Builds one ad in the server's JSON form with a fixed position 3, one monitor and one image
     * resource. validation and expire are epoch milliseconds that bound when the ad is in force.
     */
    private static JSONObject ad(String category, String location, String adId, long validation, long expire) throws Exception {
        return new JSONObject().put("category", category).put("location", location).put("position", 3)
                .put("norm_style", 10).put("from", 5).put("adid", adId).put("title", "title " + adId)
                .put("validation", validation).put("expire", expire)
                .put("monitor", new JSONArray().put(new JSONObject().put("url", "https://m.example/s").put("type", "1").put("action", 0)))
                .put("resources", new JSONArray().put(new JSONObject().put("type", 0).put("urls", new JSONArray().put("https://img.example/" + adId + ".jpg"))));
    }

    /** Hands a server answer to the fetcher as the SDK's request does once the body has arrived. */
    private void answer(JSONObject body) throws Exception {
        GetInfoResponse response = new GetInfoResponse();
        response.parse(body);
        // The private fields adFetch and mIAdResponseListener are read by name, so renaming either
        // breaks this test at run time, not at compile time.
        AdFetch fetch = ReflectionHelpers.getField(slot, "adFetch");
        IAdResponseListener listener = ReflectionHelpers.getField(fetch, "mIAdResponseListener");
        // The response is handed over synchronously, so the callers can poll updates without
        // waiting.
        listener.OnAdRequestComplete(response);
    }

    @Test
    public void serverAnswerKeepsValidAdsOfTheSlotOnly() throws Exception {
        long now = System.currentTimeMillis();
        // Of the three ads only A1 should survive. B1 belongs to T2, and A2's validation lies a
        // day ahead of now.
        answer(new JSONObject().put("result", 1).put("ads", new JSONArray()
                .put(ad("T1", "1", "A1", 0, now + DAY))
                .put(ad("T2", "2", "B1", 0, now + DAY))       // another category
                .put(ad("T1", "2", "A2", now + DAY, now + 2 * DAY)))); // not yet in force
        assertNotNull(updates.poll());
        AdItemBean first = slot.getAdItem("1");
        assertEquals("A1", first.getAdId());
        assertEquals("title A1", first.getTitle());
        // getLoc returns the JSON position 3, not the location string 1.
        assertEquals(3, first.getLoc());
        assertNull(slot.getAdItem("2"));
        assertEquals(1, slot.getAdItems().size());

        // a failed answer is final: the slot drops what it held
        answer(new JSONObject().put("result", -1));
        // Even the failed answer produces an update.
        assertNotNull(updates.poll());
        assertNull(slot.getAdItem("1"));
    }

    @Test
    public void cachedAdsAreServedUntilTheyExpire() throws Exception {
        long now = System.currentTimeMillis();
        // the cache form AdFetch writes after a server answer
        AdCache.putAdData("T1", "1", new AdLocation(AdUtils.jsonToAdItem(ad("T1", "1", "C1", 0, now + DAY)), "T1", "1").toJson().getBytes());
        // C2 expired one second before now (now - 1000), so only C1 should come back from the
        // cache.
        AdCache.putAdData("T1", "2", new AdLocation(AdUtils.jsonToAdItem(ad("T1", "2", "C2", 0, now - 1000)), "T1", "2").toJson().getBytes());
        slot.loadSyncCacheAsync();
        AdProvider updated = null;
        // The cache load reports later, so the loop drains the main looper and polls for 20 ms
        // each round, up to 100 rounds or about two seconds.
        for (int i = 0; i < 100 && updated == null; i++) {
            ShadowLooper.idleMainLooper();
            updated = updates.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(updated);
        List<AdItemBean> items = slot.getAdItems();
        assertEquals(1, items.size());
        // an expired cached ad is left out
        assertEquals("C1", items.get(0).getAdId());
        // isCache tells a cached ad apart from one that came from a server answer.
        assertTrue(items.get(0).getAdInfo().getAdItem().isCache());
    }
}
