/*
 * Makes a clickable text span switch between two colors while pressed and keeps its paired image
 * span's pressed state in step; subclasses supply onClick.
 */
package com.netease.nr.biz.reader.theme.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PressableClickableSpan extends ClickableSpan {

    private int normalColor;

    private int pressedColor;

    private PressableImageSpan imageSpan;

    private boolean pressed;

    public PressableClickableSpan(int normalColor, int pressedColor, PressableImageSpan imageSpan) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.imageSpan = imageSpan;
    }

    /**
     * Only records the state; the text is not redrawn until the view is invalidated, which
     * SpanTouchListener does after each change.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        if(imageSpan != null){
            imageSpan.setPressed(pressed);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        int color = pressed ? pressedColor : normalColor;
        ds.setColor(color);
        // Runs after the parent's link styling, so this color and the removed underline replace
        // it.
        ds.setUnderlineText(false);
    }
}
