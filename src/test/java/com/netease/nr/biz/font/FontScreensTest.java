/*
 * Covers the font size page and the font list page opened through NewsJumper, all offline. It
 * checks that a picked size is saved to CommonConfigDefault and used by the font manager, and that
 * tapping "use" on an installed font makes it current. It also checks that the font is written
 * into the style sheet for web pages, and that clearing external fonts keeps only the file in use.
 * Fonts count as installed when their regular file exists under IFontManager.fontDir, so the tests
 * create files there. waitFor polls the main looper for work that finishes later.
 */
package com.netease.nr.biz.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.newarch.news.NewsScreensTest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.base.activity.AppStartTest;
import com.netease.nr.base.db.cache.FontManager;
import com.netease.nr.base.db.tableManager.BeanFont;
import com.netease.nr.biz.font.views.FontSelector;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The font size and font list pages of the settings, as the real app opens them, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.UnboundMediaBrowser.class)
public class FontScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // Clears Tinker's static instance and installed flag so the next test's application starts
        // without them.
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
    }

    /**
     * Up to 100 rounds of 100 ms main-looper time plus 50 ms real sleep, then asserts that the
     * condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pickedFontSizeIsSavedAndUsed() throws Exception {
        // Font size page (NewsJumper.openFontSize, from the reading settings); a picked size is saved and used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openFontSize(host);
        FontSizeFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), FontSizeFragment.class);
        FontSelector selector = (FontSelector) ((ViewGroup) page.getView()).getChildAt(0);
        // Moves to the next of the four sizes so the click always changes the size. For example,
        // ordinal 1 gives 2, and ordinal 3 wraps to 0. This relies on the selector's children
        // being in FontSize order.
        int picked = (CommonManager.getInstance().getFontManager().getCurFontSize().ordinal() + 1) % 4;
        selector.getChildAt(picked).performClick();
        ShadowLooper.idleMainLooper();
        // The child index is mapped back to the enum, so it must also be the ordinal of the size
        // picked.
        IFontManager.FontSize size = IFontManager.FontSize.values()[picked];
        assertEquals(size, CommonManager.getInstance().getFontManager().getCurFontSize());
        // The size is saved under its enum name; "" is the default passed to the getter.
        assertEquals(size.name(), CommonConfigDefault.getFontSize(""));
    }

    @Test
    public void installedFontOfTheListIsUsedWhenTapped() throws Exception {
        // Font list (NewsJumper.openFontList, from the settings); offline it lists the font table, and
        // an installed font's "use" button makes it the saved font.
        BeanFont font = new BeanFont();
        font.setTitle("Kai");
        font.setURL("https://font.example/kai.zip");
        font.setSize("1.2M");
        font.setRegularName("kai.ttf");
        font.setBoldName("kai_bold.ttf");
        // Puts the font into the font table, which the list shows when it cannot fetch the list
        // offline.
        FontManager.insertFonts(Collections.singletonList(font));
        new File(IFontManager.fontDir).mkdirs();
        // Only the regular file is created. Its presence makes the row count as installed, so its
        // button reads "use" rather than download.
        new File(IFontManager.fontDir + "kai.ttf").createNewFile();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsJumper.openFontList(host, false);
        FontListFragment page = NewsScreensTest.shown(NewsScreensTest.open(shadowOf(host).getNextStartedActivity()), FontListFragment.class);
        ListView list = (ListView) page.getView();
        // The list loads from the table in the background; exactly one row is expected.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so the button can be checked without waiting
        // for layout.
        View row = list.getAdapter().getView(0, null, list);
        Button use = row.findViewById(R.id.ar);
        assertEquals(app.getString(R.string.gk), use.getText().toString());
        use.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Kai", CommonManager.getInstance().getFontManager().getCurFontName());
        // The first font path is the regular file.
        assertEquals(IFontManager.fontDir + "kai.ttf", CommonManager.getInstance().getFontManager().getFontPaths()[0]);
        // web pages take the font from the style sheet written for them
        File css = new File(IFontManager.fontCssPath);
        // The style sheet is written after the tap and asynchronously, so the test waits until the
        // file has content before reading it.
        waitFor(() -> css.length() > 0);
        assertTrue(new String(Files.readAllBytes(css.toPath()), StandardCharsets.UTF_8).contains(IFontManager.fontDir + "kai.ttf"));
    }

    @Test
    public void clearingFontsKeepsTheFontInUse() throws Exception {
        new File(IFontManager.fontDir).mkdirs();
        File inUse = new File(IFontManager.fontDir + "kai.ttf");
        File other = new File(IFontManager.fontDir + "old.ttf");
        inUse.createNewFile();
        other.createNewFile();
        // Marks kai.ttf as the font in use by its absolute path; clearing compares files against
        // this path.
        CommonConfigDefault.setFontUsingPath(inUse.getAbsolutePath());
        // Deletes the font files in the font directory except the one in use: old.ttf goes,
        // kai.ttf stays.
        CommonManager.getInstance().getFontManager().clearExternalFonts();
        assertTrue(inUse.exists());
        assertFalse(other.exists());
    }
}
