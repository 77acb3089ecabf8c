/*
 * An image view for one indicator dot that can also paint a number over its image. setNum and
 * resetNum switch between the two states, and onDraw reads the state on each draw.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

@Deprecated
public class DotIndicatorItem extends ImageView {

    /**
     * -1 means no number. Any other value is drawn as num + 1.
     */
    private int num = -1;

    public DotIndicatorItem(Context context) {
        super(context);
    }

    public DotIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotIndicatorItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws the 1-based number over the dot when one is set
        if (num != -1) {
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            // Size grows with width and digit count. Width 20 and num 9 give the label "10" and
            // size (20 - 3) * 2 = 34.
            int textSize = (width - 3) * String.valueOf(num + 1).length();
            paint.setTextSize(textSize);
            paint.setColor(Color.BLACK);
            // With width 20 and size 34, x = (20 - 17) / 2 = 1 in integer math, and the baseline
            // is (height + 34) / 2.
            canvas.drawText(String.valueOf(num + 1), (width - textSize / 2) / 2, (height + textSize) / 2, paint);
        }
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void resetNum() {
        this.num = -1;
    }
}
