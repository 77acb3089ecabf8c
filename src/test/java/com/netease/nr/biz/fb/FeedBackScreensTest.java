/*
 * Exercises feedback without a network. Two parts are checked: the form parameters
 * RequestBuilder.buildFeedbackRequest produces for a feedback and for a report, and the screens
 * that list feedback stored through FeedbackDetailManager and open a single feedback's
 * conversation. Every test starts with no active network, so reply checks fail and the pages fall
 * back to stored rows. After each test Tinker's static instance and installed flag are cleared, so
 * the next test's application starts without them. waitForRows and the loading loop poll the main
 * looper, because rows and loading state arrive through posted work.
 */
package com.netease.nr.biz.fb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.db.cache.FeedbackDetailManager;
import com.netease.nr.base.db.tableManager.BeanFeedbackDetail;
import com.netease.nr.base.request.RequestBuilder;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** My feedback list and a feedback's conversation, as the feedback page's menu opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class FeedBackScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // A null active network makes the app see itself as offline for the whole test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Tinker keeps these in statics that outlive the test's application, so they are reset by
        // reflection.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Polls up to 100 rounds, each advancing the main looper by 100 ms and sleeping 50 ms of real
     * time so background threads can post their results. It stops early once the list has a child.
     * It asserts nothing itself; callers check the rows afterwards.
     */
    private static void waitForRows(ListView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Returns the value of the named form parameter from the request built for this bean and
     * source, or null if no parameter has that name. Only the first match is returned.
     */
    private static String sent(FeedBackParamsBean bean, FeedBackParamsBean.FeedbackSourceEnum source, String field) {
        for (NameValueHolder pair : RequestBuilder.buildFeedbackRequest(bean, source).getFormParams()) {
            if (field.equals(pair.getName())) {
                return pair.getValue();
            }
        }
        return null;
    }

    @Test
    public void feedbackSendsItsChosenTypeAndAReportItsDetails() {
        // as CreateNewFeedBack fills it: the type chosen among the tags
        FeedBackParamsBean feedback = new FeedBackParamsBean();
        feedback.setContent("The video does not play");
        feedback.setTagCode("bug");
        // The tag chosen on the form is sent unchanged as the tagCode parameter.
        assertEquals("bug", sent(feedback, FeedBackParamsBean.FeedbackSourceEnum.NEW, "tagCode"));
        // as ReportFragment fills it: the reported article and the reasons ticked
        FeedBackParamsBean report = new FeedBackParamsBean();
        report.setContent("Misleading title");
        // A report reuses ContactInfo to carry its details: the phone field holds the reported
        // article's id, and the nickname field holds the ticked reasons joined by commas.
        FeedBackParamsBean.ContactInfo details = new FeedBackParamsBean.ContactInfo();
        details.setPhone("D1");
        details.setNickname("Ads,Other");
        report.setContactInfo(details);
        // The contactInfo parameter is ContactInfo serialised to JSON, so it is decoded with Gson
        // to compare its fields.
        FeedBackParamsBean.ContactInfo read = GsonUtils.fromJson(sent(report, FeedBackParamsBean.FeedbackSourceEnum.REPORT, "contactInfo"),
                FeedBackParamsBean.ContactInfo.class);
        assertEquals("D1", read.getPhone());
        assertEquals("Ads,Other", read.getNickname());
    }

    @Test
    public void sentFeedbackIsListedAndOpensItsConversation() throws Exception {
        // A sent feedback is stored as CreateNewFeedBack does; offline the reply check fails and the stored list shows.
        BeanFeedbackDetail sent = new BeanFeedbackDetail();
        sent.setFid("F7");
        sent.setContent("The video does not play");
        sent.setImgUrl("");
        sent.setTime(System.currentTimeMillis());
        // Type 0 and an empty image URL describe a text-only feedback sent by the reader, stored
        // as the form stores it.
        sent.setType(0);
        FeedbackDetailManager.saveDetail(sent);

        Activity host = Robolectric.buildActivity(FeedBackProblemList.class).setup().get();
        ((FeedBackProblemList) host).onActionClick(R.id.hm);
        Activity page = NewsScreensTest.open(shadowOf(host).getNextStartedActivity());
        ListView list = page.findViewById(android.R.id.list);
        waitForRows(list);
        // The first row's text view shows the stored feedback's content.
        assertEquals("The video does not play", ((TextView) list.getChildAt(0).findViewById(R.id.xz)).getText().toString());

        // Clicking row 0 must start the conversation page with the stored fid as its "fid" extra.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals("F7", open.getStringExtra("fid"));
        ListView talk = NewsScreensTest.open(open).findViewById(android.R.id.list);
        waitForRows(talk);
        // The conversation's first row is the reader's own message, read from the stored detail.
        assertEquals("The video does not play", ((TextView) talk.getChildAt(0).findViewById(R.id.xz)).getText().toString());
    }

    @Test
    public void listWithNoStoredFeedbackStopsLoading() throws Exception {
        // The loading view of a list that has no stored feedback.
        View loading = Robolectric.buildActivity(FeedBackList.class).setup().get().findViewById(R.id.av8);
        // Waits up to 100 rounds while the view is still visible. The assertion then requires
        // GONE, so INVISIBLE would fail it.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(View.GONE, loading.getVisibility());
    }
}
