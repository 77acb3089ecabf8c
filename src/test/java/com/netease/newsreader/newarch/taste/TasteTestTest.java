/*
 * Opens the interest test through NewsJumper, starts the activity its intent names and counts the
 * taste bubbles in the window's view tree. It then checks that saving categories leaves each
 * category's finalCheck as set. The config sets no application, so the manifest's one runs and
 * only the media browser is shadowed. tearDown therefore resets Tinker's static state after every
 * test.
 */
package com.netease.newsreader.newarch.taste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The interest test opens full screen with its taste bubbles, each built from its bubble layout; what the
 * reader leaves is sent as each bubble left it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class TasteTestTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void theInterestTestShowsItsBubbles() {
        // Launching activity whose shadow records the intent openTasteTest starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The flags and the count 1 are passed as they stand; the test only checks which fragment
        // the intent names.
        NewsJumper.openTasteTest(from, true, 1, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TasteTestFragment.class.getName(), intent.getStringExtra("fragment_name"));

        // The intent's component names the host activity, and Robolectric builds it with that
        // intent so the named fragment is created and laid out.
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        List<TasteBubble> bubbles = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), bubbles);
        // Six bubbles are expected. collect stops at each bubble, so a bubble nested inside
        // another would not be counted.
        assertEquals(6, bubbles.size());
        for (TasteBubble bubble : bubbles) {
            // Each bubble must hold both child views of its layout.
            assertNotNull(bubble.findViewById(R.id.bip));
            assertNotNull(bubble.findViewById(R.id.bbh));
        }
    }

    @Test
    public void aBubbleLeftUnchosenIsSentUnchecked() {
        // Categories are built straight from JSON, one chosen with finalCheck 1 and one left with
        // 0.
        TasteData.Category chosen = GsonUtils.fromJson2("{\"name\":\"A\",\"finalCheck\":1}", TasteData.Category.class);
        TasteData.Category left = GsonUtils.fromJson2("{\"name\":\"B\",\"finalCheck\":0}", TasteData.Category.class);
        // The state is marked as changed by the user before the categories are saved.
        TasteState state = new TasteState(false);
        state.setUserChanged(true);
        state.saveCategories(Arrays.asList(chosen, left));
        // Serialised again after saving, both keep their values; the left one stays 0.
        assertTrue(GsonUtils.toJson(chosen).contains("\"finalCheck\":1"));
        assertTrue(GsonUtils.toJson(left).contains("\"finalCheck\":0"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first walk over the view tree that adds each bubble found and does not look inside it.
     */
    private static void collect(View view, List<TasteBubble> bubbles) {
        if (view instanceof TasteBubble) {
            bubbles.add((TasteBubble) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bubbles);
            }
        }
    }
}
