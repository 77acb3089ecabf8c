/*
 * Checks that three ways into an open course each start CourseDtlActivity with the course id as an
 * int "id" extra: a list item of skip type "opencourse", a course detail URL handled by UrlRouter,
 * and VopenManager.openCourseDetail with an id. The test runs with a plain Application, so setUp
 * initialises CoreContext and plants a BaseApplication wrapping that application as
 * BaseApplication's static instance. Started intents are read back from the activity's Robolectric
 * shadow.
 */
package com.netease.nr.biz.vopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.scheme.UrlRouter;
import com.netease.vopen.pay.ui.CourseDtlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A course item, a course URL or a course id opens the open-course detail page of that course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VopenManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        // mBase is the ContextWrapper base context; setting it lets the never-attached
        // BaseApplication answer context calls through the test application.
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fails unless the intent targets CourseDtlActivity, then returns its "id" extra, or -1 when
     * it is absent; e.g. skip id "123" becomes 123.
     */
    private int courseOf(Intent intent) {
        assertEquals(CourseDtlActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("id", -1);
    }

    @Test
    public void courseItemsAndCourseUrlsOpenTheCourseDetail() {
        NewsItemBean item = new NewsItemBean();
        item.setSkipType("opencourse");
        item.setSkipID("123");
        item.setDocid("DOC1");
        new ListItemDispatcher().openItem(activity, item, 2);
        assertEquals(123, courseOf(shadowOf(activity).getNextStartedActivity()));

        // open returns true once the URL is handled; the id comes from the path segment, 456, and
        // the query string has no effect on it.
        assertTrue(UrlRouter.open(activity, "https://www.open.portal.example/mobile/detail/456?from=share"));
        assertEquals(456, courseOf(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void openCourseDetailStartsOnTheDescriptionTabAndIgnoresNoId() {
        VopenManager.openCourseDetail(activity, "789");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(789, courseOf(intent));
        // A course opened by id starts on the description tab, passed as the "initTab" extra.
        assertEquals(CourseDtlActivity.TAB_DESC, intent.getIntExtra("initTab", -1));

        // An empty id starts nothing, so no intent is queued on the shadow.
        VopenManager.openCourseDetail(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
