package com.netease.vopen.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.util.scheme.UrlRouter;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.db.DBPayCourseHelper;
import com.netease.vopen.okhttp.OkHttpManager;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

/** Job 79: an unbought paid course opened from its link plays only its trial lesson; a paid lesson asks to buy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CourseDtlActivityTest {

    private static final String COURSE = "{\"courseInfo\":{\"id\":7,\"title\":\"Course\",\"contentType\":1,\"contentCount\":2,"
            + "\"finalPrice\":990,\"originPrice\":990,\"buyOrNot\":0},\"chapterList\":[{\"id\":1,\"title\":\"One\"}],"
            + "\"contentList\":[{\"id\":11,\"mid\":\"M11\",\"courseId\":7,\"chapterId\":1,\"title\":\"Trial\",\"previewAllowed\":1},"
            + "{\"id\":12,\"mid\":\"M12\",\"courseId\":7,\"chapterId\":1,\"title\":\"Paid\",\"previewAllowed\":0}]}";

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void unboughtCoursePlaysOnlyItsTrialLesson() throws Exception {
        // Offline: the course request fails (after the screen's first layout, as on a device), and the
        // screen shows the course the app cached from its last answer.
        CountDownLatch laidOut = new CountDownLatch(1);
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            try {
                laidOut.await();
            } catch (InterruptedException ignored) {
            }
            throw new UnknownHostException(host);
        }).build());
        DBPayCourseHelper.getInstance(Vopen.getContext()).insert(
                DBPayCourseHelper.ColumnTable.parseCollectionDetail(new Gson().fromJson(COURSE, PayCourseBean.class)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter.open(host, "https://www.open.portal.example/mobile/detail/7"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CourseDtlActivity screen = Robolectric.buildActivity(CourseDtlActivity.class, intent).setup().get();
        laidOut.countDown();
        for (int i = 0; i < 200 && screen.findViewById(R.id.course_bottom_container_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.course_buy_btn).getVisibility());

        screen.findViewById(R.id.pay_tab_list_layout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();
        assertEquals(screen.getString(R.string.pay_to_play), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        list.getChildAt(0).performClick();
        assertEquals(PayVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
