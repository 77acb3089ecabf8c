/*
 * Draws a quoted user's name in a themed color with 6 dp of space on each side. getSize measures
 * the tight text bounds and adds 12 dp, and draw shifts the text right by 6 dp while keeping the
 * baseline given by the layout.
 */
package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.netease.news.lite.R;
import com.netease.newsreader.common.f.ThemeManager;

public class ReplyNameSpan extends ReplacementSpan {

    private Context context;
    private Rect textBounds;

    public ReplyNameSpan(Context context) {
        this.context = context;
        textBounds = new Rect();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Font metrics are left as they are, so the line keeps the text's height; the paint must
        // be a TextPaint to read its density.
        paint.getTextBounds(text.subSequence(0, text.length()).toString(), start, end, textBounds);
        return textBounds.width() + Math.round(((TextPaint) paint).density * 6 * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (context == null) {
            return;
        }

        // Color and anti-aliasing are set directly on the paint passed in.
        paint.setColor(ThemeManager.getInstance().getColorStateList3(context, R.color.sn).getDefaultColor());
        paint.setAntiAlias(true);
        int paddingLeft = Math.round(x + ((TextPaint) paint).density * 6);
        String replyName = text.subSequence(start, end).toString();
        canvas.drawText(
                replyName,
                paddingLeft,
                y,
                paint);
    }

}
