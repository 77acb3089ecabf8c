/*
 * Tests ListItemDispatcher.openItem against a bare Activity and reads each started intent from
 * Robolectric's shadow. setUp installs a BaseApplication wrapping the test application as the
 * static instance the dispatcher's code reaches. The helpers build a NewsItemBean from skip type,
 * skip id and doc id, open it as a click, and read the doc id from an article intent. Articles
 * open NewsPageActivity, while live and web skip types open fragment pages named in the intent. An
 * unknown or incomplete skip type falls back to the article, and nothing opens without a doc id.
 */
package com.netease.newsreader.newarch.news.list.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.live.studio.NormalLiveStudioFragment;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A tapped feed item opens the page its skip type names, else its article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListItemDispatcherTest {

    /**
     * A plain Activity, rebuilt before each test, that receives the intents the dispatcher starts.
     */
    private Activity activity;
    private final ListItemDispatcher dispatcher = new ListItemDispatcher();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // CoreContext must be initialised before any library code in the dispatcher asks it for a
        // context.
        CoreContext.init(app);
        BaseApplication base = new BaseApplication();
        // mBase is set by reflection because the test application, not this hand-made
        // BaseApplication, holds the real context.
        ReflectionHelpers.setField(base, "mBase", app);
        ReflectionHelpers.setStaticField(BaseApplication.class, "instance", base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static NewsItemBean item(String skipType, String skipId, String docId) {
        NewsItemBean item = new NewsItemBean();
        item.setSkipType(skipType);
        item.setSkipID(skipId);
        item.setDocid(docId);
        return item;
    }

    private Intent opened(Object data) {
        // Action 2 is the value these tests treat as a click; the last test shows that 1 starts
        // nothing.
        dispatcher.openItem(activity, data, 2);
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest openItem started, and null when nothing started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    private static String docOf(Intent intent) {
        // Checking the component first makes docOf fail on any intent that is not for the article
        // page.
        assertEquals(NewsPageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("param_news").getString("docid");
    }

    @Test
    public void clickOnAnArticleOpensIt() {
        NewsItemBean article = item(null, null, "DOC1");
        // The column id must travel to the article page as tid in the same param_news bundle.
        article.setColumnId("T1348647909107");
        Intent intent = opened(article);
        assertEquals("DOC1", docOf(intent));
        assertEquals("T1348647909107", intent.getBundleExtra("param_news").getString("tid"));
    }

    @Test
    public void skipTypePicksThePageAndFailuresFallBackToTheArticle() {
        Intent live = opened(item("live", "L1", "DOC2"));
        // Live items open a generic fragment host, with the fragment class named in fragment_name
        // and the live id in fragment_argu.
        assertEquals(NormalLiveStudioFragment.class.getName(), live.getStringExtra("fragment_name"));
        assertEquals("L1", live.getBundleExtra("fragment_argu").getString("ARGS_KEY_LIVE_ID"));

        NewsItemBean web = item("web", "https://elsewhere.example/p.html", "DOC3");
        // The page source is passed to the web page as galaxy_fromId.
        web.setPageSource("rec42");
        Intent page = opened(web);
        Bundle pageArgs = page.getBundleExtra("fragment_argu");
        assertEquals("https://elsewhere.example/p.html", pageArgs.getString("param_url"));
        assertEquals("rec42", pageArgs.getString("galaxy_fromId"));

        // a skip type without its id, or one not known, opens the article instead
        assertEquals("DOC4", docOf(opened(item("live", "", "DOC4"))));
        assertEquals("DOC5", docOf(opened(item("nosuchtype", "X", "DOC5"))));
        // An unknown skip type with an empty doc id has nothing to fall back to, so no activity
        // starts.
        assertNull(opened(item("nosuchtype", "X", "")));
    }

    @Test
    public void onlyClicksAndOnlyPlainLiveRoomsOpen() {
        // Any action other than the click value 2 is ignored.
        dispatcher.openItem(activity, item(null, null, "DOC6"), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        LiveItemBean room = new LiveItemBean();
        // The int room id is passed on as the string "77".
        room.setRoomId(77);
        Intent live = opened(room);
        assertEquals("77", live.getBundleExtra("fragment_argu").getString("ARGS_KEY_LIVE_ID"));
        // Setting a live type of 1 on the same room stops it from opening.
        room.setLiveType(1);
        assertNull(opened(room));
    }
}
