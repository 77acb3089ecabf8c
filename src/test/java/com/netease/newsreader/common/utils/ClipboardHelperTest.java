package com.netease.newsreader.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.cm.core.CoreContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A copied share text carries a link in `{{...}}` and an expiry time in !{{...}}!. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipboardHelperTest {

    private ClipboardHelper helper;

    @Before
    public void setUp() {
        CoreContext.init(RuntimeEnvironment.getApplication());
        helper = new ClipboardHelper();
    }

    @Test
    public void extractsLinkAndExpiryFromSharedText() {
        helper.setPlainText("", "Look at this `{{newsapp://doc/ABC}}` !{{1700000000000}}!");
        assertTrue(helper.hasBracedPrefix());
        assertEquals("newsapp://doc/ABC", helper.getBracedText());
        assertEquals(1700000000000L, helper.getNumberText());
    }

    @Test
    public void rejectsBareOrMalformedText() {
        // The braced link must follow some prefix text.
        helper.setPlainText("", "`{{newsapp://doc/ABC}}`");
        assertFalse(helper.hasBracedPrefix());
        // No expiry mark means 0 (no expiry).
        assertEquals(0L, helper.getNumberText());
        // End tag before the start tag yields nothing.
        helper.setPlainText("", "x }}` y `{{newsapp://doc/ABC");
        assertEquals("", helper.getBracedText());
    }

    @Test
    public void clearedClipHasNoLink() {
        helper.setPlainText("", "share `{{newsapp://doc/ABC}}`");
        helper.clearClip();
        assertFalse(helper.hasBracedPrefix());
        assertEquals("", helper.getBracedText());
    }
}
