/*
 * Checks that ExceptionCatchFrameLayout still records an exact 100 by 50 size when one of its
 * children throws NullPointerException from onMeasure. The child is an anonymous View whose
 * onMeasure throws every time, so the measured size can only come from the layout's own handling
 * of the failure.
 */
package com.netease.newsreader.common.base.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionCatchFrameLayoutTest {

    @Test
    public void childThrowingNullPointerWhileMeasuredStillLeavesTheLayoutMeasured() {
        Context context = RuntimeEnvironment.getApplication();
        ExceptionCatchFrameLayout layout = new ExceptionCatchFrameLayout(context);
        layout.addView(new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                throw new NullPointerException("child without its data");
            }
        });

        // Both specs are EXACTLY, so a normal frame layout would size itself to 100 by 50. That
        // makes these the expected values even though the child failed.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));

        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(50, layout.getMeasuredHeight());
    }
}
