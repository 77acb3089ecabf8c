package com.netease.nr.biz.reader.theme.span;

/**
 * Clickable motif group name; pressing it also dims its arrow icon. Subclasses supply onClick.
 */
public abstract class MotifClickSpan extends PressableClickableSpan {

    public MotifClickSpan(int normalColor, int pressedColor, MotifIconSpan iconSpan) {
        super(normalColor, pressedColor, iconSpan);
    }
}
