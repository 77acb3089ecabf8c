/*
 * Sends an empty text share through DashenShareSns set to the timeline channel, then creates
 * GLEntryActivity with a default intent. It checks that the listener registered on
 * ShareCallbackRegistry hears exactly one result, naming that channel. tearDown clears Tinker's
 * static instance and installed flag so the next test does not inherit them.
 */
package com.netease.newsreader.activity.glapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.godlike.TextModel;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.newsreader.support.sns.share.platform.dashen.DashenShareSns;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The godlike app hands a share's result back through GLEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class GLEntryActivityTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void timelineShareResultIsToldUnderTheTimelineChannel() {
        // A share sent to the godlike timeline comes back (here cancelled) under "dashen_timeline".
        List<String> results = new ArrayList<>();
        ShareCallbackRegistry.ShareResultListener listener = results::add;
        ShareCallbackRegistry.addResultListener(listener);
        DashenShareSns sns = new DashenShareSns();
        sns.setChannel("dashen_timeline");
        // init3 receives a created plain Activity as its host, which sendShare needs in place
        // beforehand.
        sns.init3(Robolectric.buildActivity(Activity.class).create().get());
        sns.sendShare(new TextModel());
        // Creating the entry activity alone, with no result extras, is enough for the result to be
        // delivered.
        Robolectric.buildActivity(GLEntryActivity.class).create();
        // The list prints as "[dashen_timeline]" only for a single result equal to the channel; a
        // missing or second report changes the string.
        assertEquals("[dashen_timeline]", results.toString());
    }
}
