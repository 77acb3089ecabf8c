/*
 * Drives the paid-course screens under Robolectric with the network replaced through
 * OkHttpManager. Most tests make every DNS lookup fail, so the screens fall back to the course
 * cached in DBPayCourseHelper; one test answers the course detail request from a local
 * interceptor. Results arrive asynchronously, so tests poll by sleeping and idling the main looper
 * until a view changes, up to a bounded number of rounds. Audio tests hand AudioManager a local
 * MediaSessionCompat's token and release it in finally. tearDown clears Tinker's static singleton.
 */
package com.netease.vopen.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.awakening.music.AudioManager;
import com.netease.awakening.music.MusicService;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.biz.audio.miniplayer.MiniPlayerController;
import com.netease.util.scheme.UrlRouter;
import com.netease.vopen.R;
import com.netease.vopen.Vopen;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.db.DBPayCourseHelper;
import com.netease.vopen.okhttp.OkHttpManager;
import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.utils.TimeUtil;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An unbought paid course opened from its link plays only its trial lesson; a paid lesson asks to buy;
 * course audio on mobile data asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class CourseDtlActivityTest {

    /**
     * Course 7, content type 1, unbought (buyOrNot 0), with one chapter and two lessons: 11/M11 as
     * trial (previewAllowed 1) and 12/M12 as paid (previewAllowed 0). Tests derive variants with
     * String.replace on exact substrings such as "buyOrNot":0, so respelling those substrings here
     * would turn those replaces into silent no-ops.
     */
    private static final String COURSE = "{\"courseInfo\":{\"id\":7,\"title\":\"Course\",\"contentType\":1,\"contentCount\":2,"
            + "\"finalPrice\":990,\"originPrice\":990,\"buyOrNot\":0},\"chapterList\":[{\"id\":1,\"title\":\"One\"}],"
            + "\"contentList\":[{\"id\":11,\"mid\":\"M11\",\"courseId\":7,\"chapterId\":1,\"title\":\"Trial\",\"previewAllowed\":1},"
            + "{\"id\":12,\"mid\":\"M12\",\"courseId\":7,\"chapterId\":1,\"title\":\"Paid\",\"previewAllowed\":0}]}";

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /** The music service's session, handed to the app as its media browser does on connect (unbound here). */
    private static MediaSessionCompat connectMusicSession() {
        // The session starts in STATE_NONE at position 0 and speed 1, so nothing plays until a
        // test sets a state.
        MediaSessionCompat session = new MediaSessionCompat(Vopen.getContext(), "music");
        session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 1).build());
        // Called reflectively with its declared parameter type, which ClassParameter needs to find
        // the method; the token is how AudioManager reaches this session.
        ReflectionHelpers.callInstanceMethod(AudioManager.getInstance(), "connectToSession",
                ClassParameter.from(MediaSessionCompat.Token.class, session.getSessionToken()));
        return session;
    }

    /**
     * Undoes connectMusicSession so the next test starts clean. The mini player is removed and
     * queued main-thread work is run before AudioManager disconnects. Its transportControls field
     * is then cleared and the session released.
     */
    private static void disconnect(MediaSessionCompat session) {
        MiniPlayerController.getInstance().removePlayer();
        ShadowLooper.idleMainLooper();
        AudioManager.getInstance().disconnect();
        ReflectionHelpers.setField(AudioManager.getInstance(), "transportControls", null);
        session.release();
    }

    @Test
    public void unboughtCoursePlaysOnlyItsTrialLesson() throws Exception {
        // Offline: the course request fails (after the screen's first layout, as on a device), and the
        // screen shows the course the app cached from its last answer.
        CountDownLatch laidOut = new CountDownLatch(1);
        // The await blocks OkHttp's lookup thread, not the test thread, until countDown after
        // setup(); the lookup then always fails.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            try {
                laidOut.await();
            } catch (InterruptedException ignored) {
            }
            throw new UnknownHostException(host);
        }).build());
        // The cache row is written before the screen opens, so the offline fallback has course 7
        // to show.
        DBPayCourseHelper.getInstance(Vopen.getContext()).insert(
                DBPayCourseHelper.ColumnTable.parseCollectionDetail(new Gson().fromJson(COURSE, PayCourseBean.class)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through UrlRouter also checks that the course link maps to CourseDtlActivity; the
        // started intent is then built into the real screen.
        assertTrue(UrlRouter.open(host, "https://www.open.portal.example/mobile/detail/7"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CourseDtlActivity screen = Robolectric.buildActivity(CourseDtlActivity.class, intent).setup().get();
        laidOut.countDown();
        // Up to 200 rounds of 20 ms, about 4 s, each running queued main-thread work; it stops
        // early once the bottom bar is visible, and the assertion below fails if it never appears.
        for (int i = 0; i < 200 && screen.findViewById(R.id.course_bottom_container_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A visible buy button shows that the screen treats the course as unbought.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.course_buy_btn).getVisibility());

        // Switches to the lesson list tab; idling lets the list lay out its rows.
        screen.findViewById(R.id.pay_tab_list_layout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 1 is the paid lesson: clicking it only toasts pay_to_play and starts no activity.
        list.getChildAt(1).performClick();
        assertEquals(screen.getString(R.string.pay_to_play), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Row 0, the trial lesson, opens the video player.
        list.getChildAt(0).performClick();
        assertEquals(PayVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonPublishedAtMidnightYesterdayReadsYesterday() throws Exception {
        // Offline (after the first layout), the course list shows the cached course; its trial lesson came out at
        // midnight yesterday.
        CountDownLatch laidOut = new CountDownLatch(1);
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            try {
                laidOut.await();
            } catch (InterruptedException ignored) {
            }
            throw new UnknownHostException(host);
        }).build());
        // Midnight today in the default time zone; subtracting TimeUtil.DAY below gives exactly
        // midnight yesterday, the boundary case this test pins down.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The publish time is added to the trial lesson only, by extending its previewAllowed 1
        // text.
        String course = COURSE.replace("\"previewAllowed\":1", "\"previewAllowed\":1,\"publishTime\":" + (midnight.getTimeInMillis() - TimeUtil.DAY));
        DBPayCourseHelper.getInstance(Vopen.getContext()).insert(
                DBPayCourseHelper.ColumnTable.parseCollectionDetail(new Gson().fromJson(course, PayCourseBean.class)));
        // Opened directly with id 7 as an extra, not through a link.
        Intent intent = new Intent(Vopen.getContext(), CourseDtlActivity.class).putExtra("id", 7);
        CourseDtlActivity screen = Robolectric.buildActivity(CourseDtlActivity.class, intent).setup().get();
        laidOut.countDown();
        for (int i = 0; i < 200 && screen.findViewById(R.id.course_bottom_container_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        screen.findViewById(R.id.pay_tab_list_layout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Row 0, the trial lesson, must show the yesterday label.
        assertEquals("昨天更新", ((TextView) list.getChildAt(0).findViewById(R.id.pay_course_dtl_video_time_tv)).getText().toString());
    }

    @Test
    public void signingInFromTheVideoLessonShowsTheCourseBought() throws Exception {
        // The course server answers the course unbought, then bought once the user signed in from the buy button.
        String[] course = {COURSE};
        // Only paths ending in /course/enc/detail.do get an answer: course[0] wrapped in a
        // code-200 envelope. Every other request fails like an unknown host. course is a
        // one-element array so the lambda reads the value the test swaps later.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/course/enc/detail.do")) {
                throw new UnknownHostException(chain.request().url().host());
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "{\"code\":200,\"data\":" + course[0] + "}")).build();
        }).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the video screen on course 7's trial lesson M11.
        PayVideoActivity.start(host, "7", "M11");
        PayVideoActivity screen = Robolectric.buildActivity(PayVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View buy = screen.findViewById(R.id.course_buy_btn);
        for (int i = 0; i < 200 && buy.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, buy.getVisibility());

        // From here the interceptor serves the bought course.
        course[0] = COURSE.replace("\"buyOrNot\":0", "\"buyOrNot\":1");
        // Stands in for sign-in finishing; the loop below waits for the reloaded course to hide
        // the buy button.
        LoginObserver.getInstance().notifyLogin();
        for (int i = 0; i < 200 && buy.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // GONE, not merely INVISIBLE.
        assertEquals(View.GONE, buy.getVisibility());
    }

    @Test
    public void unboughtAudioCourseShowsItsTrialWithBuyButton() throws Exception {
        // The course list opens the audio screen of a trial lesson; offline it shows the cached course.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            // Lookups fail at once; no latch is used here.
            throw new UnknownHostException(host);
        }).build());
        // contentType 2 turns the cached course into an audio course.
        DBPayCourseHelper.getInstance(Vopen.getContext()).insert(DBPayCourseHelper.ColumnTable.parseCollectionDetail(
                new Gson().fromJson(COURSE.replace("\"contentType\":1", "\"contentType\":2"), PayCourseBean.class)));
        // Connected before the screen opens; the finally block disconnects even when an assertion
        // fails.
        MediaSessionCompat session = connectMusicSession();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PayAudioDetailActivity.start(host, "7", "M11", 0);
            PayAudioDetailActivity screen = Robolectric.buildActivity(PayAudioDetailActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            TextView title = screen.findViewById(R.id.title);
            // Polls until the title is filled from the cached course.
            for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The title is the lesson's and des is the course's title.
            assertEquals("Trial", title.getText().toString());
            assertEquals("Course", ((TextView) screen.findViewById(R.id.des)).getText().toString());
            // An unbought audio course shows both the buy button and try_listen.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.course_buy_btn).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.try_listen).getVisibility());
        } finally {
            disconnect(session);
        }
    }

    @Test
    public void audioCourseReloadedOnSignInWhileItsPaidLessonPlaysStaysOpen() throws Exception {
        // The player is on the paid lesson (started while the course was bought) and the screen shows the course
        // unbought; signing in reloads the course (offline, from the cache), whose play list lacks that lesson.
        OkHttpManager.getInstance().init(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        DBPayCourseHelper.getInstance(Vopen.getContext()).insert(DBPayCourseHelper.ColumnTable.parseCollectionDetail(
                new Gson().fromJson(COURSE.replace("\"contentType\":1", "\"contentType\":2"), PayCourseBean.class)));
        MediaSessionCompat session = connectMusicSession();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PayAudioDetailActivity.start(host, "7", "M11", 0);
            PayAudioDetailActivity screen = Robolectric.buildActivity(PayAudioDetailActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            TextView title = screen.findViewById(R.id.title);
            for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // the playing lesson, as the session's controller tells the app (framework metadata reaches no controller here)
            ReflectionHelpers.callInstanceMethod(AudioManager.getInstance(), "onMetadataChanged", ClassParameter.from(MediaMetadataCompat.class,
                    new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "7#M12#7").build()));
            // Paid is lesson M12's title, so the screen followed the metadata given just above to
            // the paid lesson.
            assertEquals("Paid", title.getText().toString());

            // each load of the course tells that the player is still being downloaded (not here)
            int toasts = ShadowToast.shownToastCount();
            LoginObserver.getInstance().notifyLogin();
            for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // The reload leaves the screen open even though its play list lacks the playing
            // lesson.
            assertFalse(screen.isFinishing());
        } finally {
            disconnect(session);
        }
    }

    @Test
    public void playingAnotherLessonListSavesWhereThePlayingLessonStopped() throws Exception {
        // The music service's session gets a new lesson list (AudioManager.playMusicList's custom action; transport
        // controls reach no session here) while a lesson plays: the playing lesson's record is saved first.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        // SessionCallback is looked up by name and built with its MusicService, so the test can
        // call the session callback directly.
        MediaSessionCompat.Callback controls = ReflectionHelpers.callConstructor(
                Class.forName(MusicService.class.getName() + "$SessionCallback").asSubclass(MediaSessionCompat.Callback.class),
                ClassParameter.from(MusicService.class, service.get()));
        // Collects the media id of each item AudioManager reports through its record listener.
        List<String> saved = new ArrayList<>();
        AudioManager.getInstance().addOnRecorListener((item, position) -> saved.add(item.getDescription().getMediaId()));
        try {
            for (String mid : new String[]{"M11", "M12"}) {
                // Each round gives AudioManager a one-lesson list and plays it through the custom
                // action: the first round with nothing playing, the second with M11 playing.
                ReflectionHelpers.setField(AudioManager.getInstance(), "mediaMetadataCompatList", Collections.singletonList(
                        new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mid).build()));
                controls.onCustomAction("com.netease.awakeing.music.MUSIC_QUEUE_PLAY", new Bundle());
            }
            // Only M11 was saved: the first play had no playing lesson to record, and the second
            // recorded M11 before switching to M12.
            assertEquals(Collections.singletonList("M11"), saved);
        } finally {
            // AudioManager is a shared instance, so its listener is cleared and the service
            // destroyed even when the assertion fails.
            AudioManager.getInstance().addOnRecorListener(null);
            service.destroy();
        }
    }

    @Test
    public void audioPlayingOnMobileDataAsksBeforeGoingOn() throws Exception {
        // On mobile data (no free-data card) with the app in front, course audio that starts playing is
        // paused and the user is asked; pausing from the prompt closes it.
        Context app = Vopen.getContext();
        // An active, connected TYPE_MOBILE network with subtype 0, so the app sees mobile data.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With CourseDtlActivity as the top task, the app counts as in front.
        task.topActivity = new ComponentName(app, CourseDtlActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        MediaSessionCompat session = connectMusicSession();
        try {
            // Metadata for M11 and then a PLAYING state is the change that should trigger the
            // prompt.
            session.setMetadata(new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "M11").build());
            session.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1).build());
            Intent prompt = null;
            // Up to 100 rounds of 20 ms; the prompt is started from the application context, so it
            // is read from the application's shadow.
            for (int i = 0; i < 100 && prompt == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(Tips4GActivity.class.getName(), prompt.getComponent().getClassName());
            Tips4GActivity tips = Robolectric.buildActivity(Tips4GActivity.class, prompt).setup().get();
            ViewGroup rows = tips.findViewById(R.id.nr_dialog_item_layout);
            // The prompt has three rows, and row 0 carries the pause label.
            assertEquals(3, rows.getChildCount());
            assertEquals(tips.getString(R.string.audio_4g_pause), ((TextView) rows.getChildAt(0).findViewById(R.id.nr_dialog_footer_positive)).getText().toString());
            rows.getChildAt(0).performClick();
            // Pausing from the prompt finishes it.
            assertTrue(tips.isFinishing());
        } finally {
            disconnect(session);
        }
    }
}
