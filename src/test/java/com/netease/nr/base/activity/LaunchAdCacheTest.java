/*
 * Checks that a saved launch ad survives to the next start. setUp wraps the Robolectric app in a
 * BaseApplication, clears earlier EventBus sticky events and the pending report item, writes an
 * image file, and saves a launch ad pointing at that file. Each test then calls
 * requestLaunchPageAd and reads two results: the sticky LaunchAdEvent it publishes, and the report
 * item it places in pendingAdItem. pendingAdItem is polled because it may be set after the call
 * returns.
 */
package com.netease.nr.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newad.util.AdUtils;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemConverter;
import com.netease.nr.biz.ad.newAd.AdCategory;
import com.netease.nr.biz.ad.newAd.LaunchAdInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

/** The launch ad saved after a fetch is shown at the next start while its image is on disk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchAdCacheTest {

    /**
     * The file the saved ad's imagePath names; deleting it makes the ad unshowable.
     */
    private File image;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // This BaseApplication is not built by Robolectric: setting ContextWrapper's mBase routes
        // its context calls to the real app, and the static instance makes app code find it.
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        // Stale sticky events from earlier tests would otherwise show up in published().
        EventBus.getDefault().removeAllStickyEvents();
        LaunchAdCache.pendingAdItem.set(null);
        image = new File(app.getCacheDir(), "launch.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Three bytes are enough for a file to exist at imagePath; the third test deletes it
            // to cover the missing-image case.
            out.write(new byte[]{1, 2, 3});
        }
        // a launch ad as the ad slot hands it over
        AdItemBean ad = AdItemConverter.fromAdInfo(AdUtils.getAdInfo(AdUtils.jsonToAdItem(new JSONObject()
                .put("category", "STARTUP").put("location", "1").put("adid", "L1").put("norm_style", 10))));
        // The id 42, the category and this path are what the first test expects back.
        LaunchAdInfo info = new LaunchAdInfo.LaunchAdInfoBuilder().setCategory(AdCategory.COMMON$FULLSCREEN)
                .setImagePath(image.getAbsolutePath()).setDuration(3000).setAdInfo(ad).setId(42).build();
        // as the fetch callback stores a parsed launch ad
        ReflectionHelpers.callStaticMethod(LaunchAdCache.class, "saveLaunchAdInfo", ClassParameter.from(LaunchAdInfo.class, info));
        assertTrue(LaunchAdCache.hasAdCache());
    }

    private static LaunchAdInfo published() {
        // Gives the last sticky LaunchAdEvent posted, or null when none was posted since setUp
        // cleared them.
        LaunchAdCache.LaunchAdEvent event = EventBus.getDefault().getStickyEvent(LaunchAdCache.LaunchAdEvent.class);
        return event == null ? null : event.info;
    }

    @Test
    public void savedAdIsPublishedAndItsReportItemRestored() throws Exception {
        LaunchAdCache.requestLaunchPageAd();
        // Read right after the call with no wait, so the event must already be posted when
        // requestLaunchPageAd returns.
        LaunchAdInfo info = published();
        assertNotNull(info);
        assertEquals(42, info.id);
        assertEquals(AdCategory.COMMON$FULLSCREEN, info.category);
        assertEquals(image.getAbsolutePath(), info.imagePath);

        AdItemBean pending = null;
        // Up to 100 polls of 20 ms, about 2 s in all.
        for (int i = 0; i < 100 && pending == null; i++) {
            Thread.sleep(20);
            pending = LaunchAdCache.pendingAdItem.get();
        }
        assertNotNull(pending);
        assertEquals("L1", pending.getAdId());
        assertEquals(42, pending.extraId); // links the shown ad to its saved info
        // The category from the ad's JSON survives the save and restore.
        assertEquals("STARTUP", pending.getAdInfo().getCategory());
    }

    @Test
    public void reportItemOfAnAdWithoutSdkItemIsRestored() throws Exception {
        // an ad bean that carries no SDK item: its saved file has an empty adItem section
        AdItemBean ad = new AdItemBean();
        ad.setAdId("L2");
        LaunchAdInfo info = new LaunchAdInfo.LaunchAdInfoBuilder().setCategory(AdCategory.COMMON$FULLSCREEN)
                .setImagePath(image.getAbsolutePath()).setDuration(3000).setAdInfo(ad).setId(7).build();
        // Saved after setUp's ad (id 42); the restored item is expected to be this one, so extraId
        // is 7.
        ReflectionHelpers.callStaticMethod(LaunchAdCache.class, "saveLaunchAdInfo", ClassParameter.from(LaunchAdInfo.class, info));
        LaunchAdCache.requestLaunchPageAd();

        AdItemBean pending = null;
        for (int i = 0; i < 100 && pending == null; i++) {
            Thread.sleep(20);
            pending = LaunchAdCache.pendingAdItem.get();
        }
        assertNotNull(pending);
        assertEquals("L2", pending.getAdId());
        assertEquals(7, pending.extraId);
    }

    @Test
    public void adWhoseImageIsGoneIsNotShown() {
        // Asserted so that the test really runs without the image.
        assertTrue(image.delete());
        LaunchAdCache.requestLaunchPageAd();
        assertNull(published());

        // Removes the saved ad itself, after which no cache is reported.
        LaunchAdCache.deleteAdCache();
        assertFalse(LaunchAdCache.hasAdCache());
    }
}
