package com.netease.nr.biz.reader.detail.widgets;

import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;

/**
 * Tag of a fixed width with its label centered; the colors are color resources resolved for the
 * current theme.
 */
public class RoundBackgroundSpan extends RoundRectTagSpan {

    private final int fixedWidth;

    public RoundBackgroundSpan(int colorRes, int textColorRes, int textSize, int width, int cornerRadius, boolean stroke) {
        super(themeColor(colorRes), themeColor(textColorRes), textSize, cornerRadius, 0, stroke, 0);
        this.fixedWidth = width;
    }

    private static int themeColor(int res) {
        return CommonManager.getInstance().getDeviceManager().getThemeColor(CoreContext.getContext(), res);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = fixedWidth;
        return width;
    }
}
