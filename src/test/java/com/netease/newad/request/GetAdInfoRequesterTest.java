/*
 * Builds GetAdInfoRequester's request body twice and reads it back as JSON. The first time,
 * province and city are empty, and the values stored in AdConfig are expected. The second time,
 * both are given, and the slot's own values are expected. The context must be set on CoreContext
 * and AdManager before createBody runs. The device place must also be stored first, or the
 * fallback would have nothing to show.
 */
package com.netease.newad.request;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.cm.core.CoreContext;
import com.netease.newad.AdManager;
import com.netease.newad.config.AdConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The ad request of a slot names its category and locations, and the place falls back to the device's when the slot gives none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetAdInfoRequesterTest {

    @Test
    public void slotAndPlaceAreSentWithTheDevicePlaceAsFallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        AdManager.getInstance().setContext(app);
        AdConfig.setDevice_Province("Zhejiang"); // as AdManager.init stores them
        AdConfig.setDevice_City("Hangzhou");

        // The arguments here are category, comma-joined locations, province, city, and extra
        // parameters. The extra object comes back unchanged under ext_param.
        JSONObject sent = new JSONObject(new String(new GetAdInfoRequester("T1", "1,2", "", "", new JSONObject().put("k", "v"), null, null)
                .createBody(), StandardCharsets.UTF_8));
        JSONObject adunit = sent.getJSONObject("adunit");
        assertEquals("T1", adunit.getString("category"));
        assertEquals("1,2", adunit.getString("location"));
        assertEquals("Zhejiang", adunit.getString("province"));
        assertEquals("Hangzhou", adunit.getString("city"));
        assertEquals("v", sent.getJSONObject("ext_param").getString("k"));

        // Passing null for the extra parameters still yields a body; only the place is checked in
        // this second call.
        adunit = new JSONObject(new String(new GetAdInfoRequester("T1", "1", "Jiangsu", "Nanjing", null, null, null)
                .createBody(), StandardCharsets.UTF_8)).getJSONObject("adunit");
        assertEquals("Jiangsu", adunit.getString("province"));
        assertEquals("Nanjing", adunit.getString("city"));
    }
}
