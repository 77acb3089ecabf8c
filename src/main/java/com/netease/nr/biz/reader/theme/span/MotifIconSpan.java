package com.netease.nr.biz.reader.theme.span;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Arrow icon after a motif group name; the text set here is the label it is drawn after.
 */
public class MotifIconSpan extends PressableImageSpan {

    public MotifIconSpan(@NonNull Drawable d) {
        super(d);
    }

    public void setText(String text) {
        setLabel(text);
    }
}
