package com.netease.insightar.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The recording ring is painted only from the settings given to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class RecordingProgressBarTest {

    @Test
    public void thinnerRingLeavesNoOtherRingBehind() {
        RecordingProgressBar bar = new RecordingProgressBar(RuntimeEnvironment.getApplication());
        bar.setRingWidth(2);
        bar.setCircleColor(Color.RED);
        bar.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The ring of width 2 runs 47 to 49 px from the centre; 45 px out nothing is painted.
        assertEquals(Color.RED, bitmap.getPixel(50, 2));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 5));
    }
}
