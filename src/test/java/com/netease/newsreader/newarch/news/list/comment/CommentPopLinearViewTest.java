/*
 * Tests that CommentPopLinearView reuses its child views across calls to setOptionMenus. It
 * creates three children for three options. Given fewer options, it keeps the same three children
 * and hides the surplus as GONE. Given more options again, it shows them again, labelled in the
 * order they were given.
 */
package com.netease.newsreader.newarch.news.list.comment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The popup's option row shows one view per option it was last given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentPopLinearViewTest {

    @Test
    public void fewerOptionsHideTheSurplusViewsAndMoreShowThemAgain() {
        // CoreContext must be initialised before the view is built.
        CoreContext.init(RuntimeEnvironment.getApplication());
        CommentPopLinearView view = new CommentPopLinearView(RuntimeEnvironment.getApplication());
        CommentPopItem copy = new CommentPopItem("copy", 1);
        CommentPopItem reply = new CommentPopItem("reply", 2);
        CommentPopItem report = new CommentPopItem("report", 3);
        view.setOptionMenus(Arrays.asList(copy, reply, report));

        view.setOptionMenus(Arrays.asList(copy));
        // The count stays at 3 because surplus children are hidden, not removed.
        assertEquals(3, view.getChildCount());
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());
        assertEquals(View.GONE, view.getChildAt(2).getVisibility());

        view.setOptionMenus(Arrays.asList(reply, report, copy));
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(2).getVisibility());
        // Labels follow the new order, so copy, given last, now labels the third child.
        assertEquals("copy", ((TextView) view.getChildAt(2)).getText().toString());
    }
}
