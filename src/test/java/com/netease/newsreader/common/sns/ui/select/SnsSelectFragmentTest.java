/*
 * Configures the support and common layers as the app does at start, then covers two paths: the
 * share dispatcher NRSupport.getShare().share, and the SnsSelectFragment panel built from a
 * channel mask. The dispatcher's done callback and the complete listener registered with
 * ShareCallbackRegistry both append to one events list. The tests can therefore assert which
 * callbacks fired and in what order. The activity is built last in setUp, after the configs and
 * lifecycle callbacks are in place.
 */
package com.netease.newsreader.common.sns.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.CommonInitializer;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.NRCommonConfig;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.router.RouterConfig;
import com.netease.newsreader.support.sns.SnsConfig;
import com.netease.newsreader.support.sns.share.ShareCallbackRegistry;
import com.netease.nr.base.lifecycle.AppLifecycleRegistrar;
import com.netease.res.ResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The share panel offers the chosen channels, and the share dispatcher runs the picked one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsSelectFragmentTest {

    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Logs "complete <channel>" for each share the registry reports as completed; it is registered
     * in setUp.
     */
    private final ShareCallbackRegistry.ShareCompleteListener completed = channel -> events.add("complete " + channel);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext.init(app);
        // as AppInitializer.initSupportModules and initCommonModules configure the app's layers
        NRSupport.getInstance().setConfig(new NRSupportConfig.Builder(app)
                .snsConfig(new SnsConfig.Builder().build())
                .routerConfig(new RouterConfig.Builder().setScheme("newsapp").build()).build());
        // Called after setConfig and only for its effect; the returned router is discarded.
        NRSupport.getInstance().getRouter();
        VolleyManager.init(app, 1, DnsManager.getInstance().getDnsFactory());
        CommonManager.getInstance().setConfig(new NRCommonConfig.Builder(app).build());
        CommonInitializer.getInstance().registerCallbacks();
        AppLifecycleRegistrar.getInstance().registerCallbacks();
        ShareCallbackRegistry.addCompleteListener(completed);
        // Built last so the lifecycle callbacks registered just above already see this activity
        // being created.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void dispatch(String channel, Bundle bundle) throws Exception {
        // The done callback logs "done <channel>", the entry the loop below waits for.
        NRSupport.getInstance().getShare().share(activity, channel, bundle, ch -> events.add("done " + ch));
        // Up to 100 rounds of a 20 ms sleep plus a main-looper idle, about 2 seconds. The loop
        // stops early on the done entry; otherwise it just ends and the asserts that follow fail.
        for (int i = 0; i < 100 && !events.contains("done " + channel); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void dispatcherRunsThePickedChannel() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("share_title", "Title");
        bundle.putString("share_content", "Read this");
        dispatch("more", bundle);
        // The "more" channel starts a system chooser; the send intent it offers travels in
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read this", send.getStringExtra(Intent.EXTRA_TEXT));

        // the QQ client is a stand-in whose share ends cancelled: done, but never completed
        dispatch("qq", new Bundle());
        // For "more" the completion is logged before its done callback; "qq" adds only its done
        // entry.
        assertEquals("[complete more, done more, done qq]", events.toString());
    }

    @Test
    public void panelOffersTheChosenChannelsAndRefusesOneWithoutItsApp() {
        List<String> asked = new ArrayList<>();
        // provideArguments logs each channel the panel asks share arguments for; the log stays
        // empty if a pick is refused before sharing.
        SnsSelectFragment panel = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment fragment, String type) {
                asked.add(type);
                return new Bundle();
            }
        }.addTypesByMask(4 | 1024).show(activity);
        // Idling lets the dialog fragment create its window and views before the grid is searched.
        ShadowLooper.idleMainLooper();

        // The grid is found by walking the dialog's decor view, where only a GridView with an
        // adapter counts.
        GridView grid = findGrid(panel.getDialog().getWindow().getDecorView());
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is a Map whose "type" entry is the channel name; the cast is
            // unchecked.
            offered.add((String) ((Map<String, Object>) grid.getAdapter().getItem(i)).get("type"));
        }
        assertEquals(2, offered.size());
        assertTrue(offered.contains("qq") && offered.contains("more"));

        // no QQ client installed: the pick is refused with a hint and nothing is shared
        grid.performItemClick(null, offered.indexOf("qq"), 0);
        ShadowLooper.idleMainLooper();
        // No share arguments were requested, so the refused pick never reached sharing.
        assertTrue(asked.isEmpty());
        // The toast's own view is searched for its text view by id, and the text is compared with
        // the no-client string.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.IdRes2.toasttext);
        assertEquals(activity.getString(com.netease.resource.ResourceIds.StringIds.biz_sns_share_qq_noclient), toast.getText().toString());
    }

    /**
     * Depth-first search that returns the first GridView with an adapter. A GridView without one
     * is passed over but its children are still searched, and null comes back when nothing
     * matches.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
