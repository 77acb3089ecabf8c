package com.netease.nr.base.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.CommonInitializer;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.bridge.WebBridgeContracts;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.sdk.web.scheme.JsCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A web page's remind / push / other scheme reaches the handler of its category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeDispatcherTest {

    private final List<String> scripts = new ArrayList<>();
    private final JsCallback page = scripts::add;
    private WebBridgeContracts.WebHandler web;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        // as the app's start does: the web containers' host callbacks
        CommonInitializer.getInstance().registerCallbacks();
        web = CommonManager.getBizHelper().getWebHelper();
    }

    @Test
    public void remindAlarmAnswersThePage() {
        // as NERemindProtocolImpl calls it: the scheme url, then the command
        assertTrue(web.dispatchScheme("alarm://add", "add", page, null, "remind"));
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("isAdd=true;"));
        assertTrue(scripts.get(0).contains("window.extra._newsapp_alarm_dialog("));
    }

    @Test
    public void eachCategoryGoesToItsHandler() {
        assertTrue(web.dispatchScheme("alert://remove", "remove", page, null, "remind"));
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0), scripts.get(0).contains("window.extra._newsapp_alert_remove(id)"));

        assertFalse(web.dispatchScheme("alarm://nosuch", "nosuch", page, null, "remind"));
        assertEquals(1, scripts.size());

        // push-view pages (and remind schemes that are neither alarm nor alert) go to the page navigator;
        // a fragment without a view opens nothing but the scheme is taken
        BaseWebFragmentH5 fragment = new BaseWebFragmentH5();
        assertTrue(web.dispatchScheme("pushview://font", null, page, fragment, "push"));
        assertTrue(web.dispatchScheme("pushview://mytask", null, page, fragment, "remind"));
        assertFalse(web.dispatchScheme("pushview://nosuch", null, page, fragment, "push"));

        assertTrue(web.dispatchScheme("about:blank", null, page, fragment, "other"));
        assertFalse(web.dispatchScheme("about:blank", null, page, fragment, "nosuchcategory"));
    }
}
