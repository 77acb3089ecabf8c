/*
 * Rounded tag whose width comes from a fixed dimension per character and whose rectangle is shrunk
 * by 1.5 dp at top and bottom, then grown by the given top and bottom paddings.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;

public class RoundedTagSpan extends RoundRectTagSpan {

    private int topPadding;
    private int bottomPadding;

    public RoundedTagSpan(int topPadding, int bottomPadding, int color, int textColor, int textSize, int cornerRadius, int padding, boolean stroke, float strokeWidth) {
        super(color, textColor, textSize, cornerRadius, padding, stroke, strokeWidth);
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    @Override
    protected RectF createBounds(float strokeNarrow, float x, float y, Paint p) {
        DisplayMetrics dm = CoreContext.getContext().getResources().getDisplayMetrics();

        if (dm != null) {
            // For example, density 2 gives a 3px inset, so a topPadding of 3 puts the top back on
            // the ascent line.
            float interval = dm.density * 1.5f;
            return new RectF(
                    x + strokeNarrow + 0.5f,
                    p.ascent() + y + interval - topPadding,
                    x + width + strokeNarrow + 0.5f - padding,
                    y + p.descent() - interval + bottomPadding);
        }

        return super.createBounds(strokeNarrow, x, y, p);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int textSize = CoreContext.getContext().getResources().getDimensionPixelSize(R.dimen.ua);
        // Width is the dimension times the character count plus 0.8: a 30px size and 2 characters
        // give 84.
        width = (int)(textSize * (end - start + 0.8));
        return width;
    }
}
