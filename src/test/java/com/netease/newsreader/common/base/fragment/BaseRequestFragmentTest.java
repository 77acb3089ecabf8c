/*
 * Checks that BaseRequestFragment shows its progress view when first displayed and hides it once
 * data succeeds. Page is a minimal subclass with no request, no top bar and no auto load. Its only
 * data is therefore the onSuccess3 call the test makes. visibleProgress walks the fragment's view
 * tree and counts visible views carrying the progress id, and Tinker's statics are reset after
 * each test.
 */
package com.netease.newsreader.common.base.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.resource.R;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class BaseRequestFragmentTest {

    /** A page on the base layout, as a subclass gets it when it names no layout of its own. */
    public static class Page extends BaseRequestFragment<String> {
        @Override
        protected VolleyRequest<String> buildRequest(boolean isRefresh) {
            // No request is built, so no network request is sent.
            return null;
        }

        @Override
        protected FragmentTopBar getTopBarConfig() {
            return null;
        }

        @Override
        protected boolean shouldAutoLoad() {
            // Without an automatic load, the loading layer stays until the test hands data in.
            return false;
        }

        @Override
        public String getData2() {
            return null;
        }
    }

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * A view that is not VISIBLE returns 0 without its children being visited, so a progress view
     * inside a hidden parent is not counted. For example, a visible root holding one visible
     * progress view and one hidden one yields 1.
     */
    private static int visibleProgress(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = view.getId() == R.id.progress ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += visibleProgress(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void theLoadingLayerGoesOnceThePageHasItsData() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, and idling the main looper then runs the
        // work it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(1, visibleProgress(page.getView()));
        // The data is handed over as if a request had answered.
        page.onSuccess3(true, "data");
        assertEquals(0, visibleProgress(page.getView()));
    }
}
