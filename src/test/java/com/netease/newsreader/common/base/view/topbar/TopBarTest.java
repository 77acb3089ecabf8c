/*
 * Opens a web page with a title through NewsJumper.openUrlWithTitle and checks its top bar from
 * outside. The title cell must show the given text, the content view must start at or below the
 * bar's bottom edge, and clicking the first child of the left component must finish the activity.
 * Cells are reached by name through forEachCell and collected into lists, so the number of cells
 * found is checked along with their contents. Teardown resets Tinker's static state so the next
 * test's application can install it again.
 */
package com.netease.newsreader.common.base.view.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.newarch.news.NewsScreensTest;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class TopBarTest {

    @After
    public void tearDown() {
        // the manifest's BaseApplication installs Tinker once per process; let the next test's app install it again
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    @Test
    public void webPageBarShowsItsTitleAboveThePageAndItsBackCellClosesIt() throws Exception {
        // Job: a screen's top bar (web page opened by NewsJumper.openUrlWithTitle): the title cell shows the title, the bar sits above the content, back closes the page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openUrlWithTitle(from, "https://www.example.com/news/page.html", "Page title");
        Activity page = NewsScreensTest.open(shadowOf(from).getNextStartedActivity());
        BaseTopBarImpl bar = page.findViewById(R.id.news_top_bar);
        List<CharSequence> titles = new ArrayList<>();
        // Comparing the collected list's string checks that exactly one title cell exists and that
        // it holds "Page title".
        bar.forEachCell("top_bar_title", (TitleCellImpl title) -> titles.add(title.getText()));
        assertEquals("[Page title]", titles.toString());
        // The check allows a gap between bar and content but not an overlap.
        assertTrue(page.findViewById(R.id.base_fragment_content).getTop() >= bar.getBottom());

        List<View> left = new ArrayList<>();
        // The back control is taken as the first child of each left component. left.get(0) uses
        // the first component found and throws if none was found.
        bar.forEachCell("component_left", (ViewGroup component) -> left.add(component.getChildAt(0)));
        left.get(0).performClick();
        // isFinishing turns true once finish has been called, so the click closed the page.
        assertTrue(page.isFinishing());
    }
}
