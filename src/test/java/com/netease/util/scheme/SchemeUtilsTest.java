/*
 * Tests SchemeUtils's handling of the app's own-scheme links through two entry points.
 * resolveIntent maps a Uri to an Intent, or null, without starting anything. open starts the
 * resolved screen from an activity and returns whether it did. setUp points BaseApplication's
 * static instance at the Robolectric application and builds a plain activity to open links from.
 * Started activities are then read back from that activity's shadow.
 */
package com.netease.util.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.CoreContext;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;
import com.netease.nr.phone.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A newsapp:// link opens the screen its host and path name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeUtilsTest {

    /**
     * The context links are opened from; its shadow queues each activity it starts.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        // setup() takes the activity through create, start and resume before any link is opened
        // from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void openStartsTheNamedScreen() {
        // The s query parameter must not stop the link from opening; the article id is the path
        // segment after the doc host.
        assertTrue(SchemeUtils.open(activity, Uri.parse("newsapp://doc/DOC0123456789ABC?s=wx")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), started.getComponent().getClassName());
        // The article id reaches the news page inside the param_news bundle under docid.
        assertEquals("DOC0123456789ABC", started.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void argumentsAreReadByTheHostsRules() {
        Context context = activity;
        // nc links carry their type as the first path segment, so arguments start one later
        Intent nc = SchemeUtils.resolveIntent(context, Uri.parse("newsapp://nc/comment/board1/doc1"));
        // The same link without the nc type segment; the loop requires both intents to carry
        // identical boardid and docid.
        Intent plain = SchemeUtils.resolveIntent(context, Uri.parse("newsapp://comment/board1/doc1"));
        for (Intent intent : new Intent[]{nc, plain}) {
            Bundle args = intent.getBundleExtra("fragment_argu");
            assertEquals("board1", args.getString("boardid"));
            assertEquals("doc1", args.getString("docid"));
        }
        // root tabs take the "navi_" prefix and must exist
        Intent root = SchemeUtils.resolveIntent(context, Uri.parse("newsapp://nc/root/home/sub"));
        assertEquals(MainActivity.class.getName(), root.getComponent().getClassName());
        assertEquals("navi_home", root.getStringExtra("main_activity_tab_name"));
        assertEquals("sub", root.getStringExtra("main_activity_sub_tab_name"));
        // An unknown tab name yields null rather than a MainActivity intent.
        assertNull(SchemeUtils.resolveIntent(context, Uri.parse("newsapp://nc/root/nosuchtab")));
        // an unknown nc type opens the fixed fallback page
        Intent fallback = SchemeUtils.resolveIntent(context, Uri.parse("newsapp://nc/nosuchtype/1"));
        // The fallback address is fixed; it does not depend on the unknown type name or its
        // argument.
        assertEquals("https://c.m.news.example/news/a/9IG74V5H00963VRO.html",
                fallback.getBundleExtra("fragment_argu").getString("param_url"));
        // web links are decoded, lose their own query and go through the web-URL router
        Intent web = SchemeUtils.resolveIntent(context,
                Uri.parse("newsapp://web/https%3A%2F%2Fc.m.portal.example%2Fnews%2Fa%2FABC123.html?s=wx"));
        // The decoded article address resolves to the news page with the id taken from its file
        // name, ABC123.html giving ABC123.
        assertEquals(NewsPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("ABC123", web.getBundleExtra("param_news").getString("docid"));
    }

    @Test
    public void incompleteOrUnknownLinksOpenNothing() {
        // The comment host needs both a board and a doc id, so a single segment opens nothing.
        assertFalse(SchemeUtils.open(activity, Uri.parse("newsapp://comment/board1")));
        assertFalse(SchemeUtils.open(activity, Uri.parse("newsapp://nosuchhost/1")));
        // nc with no type segment at all is also refused.
        assertFalse(SchemeUtils.open(activity, Uri.parse("newsapp://nc")));
        // None of the three refused links started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
