package com.netease.nr.base.view.decorationview;

/**
 * DecorationView.EventCallback in the terms of a like button: click, long click begin/launch/end,
 * and the click count kept per item. Subclasses override what they need.
 */
public abstract class DecorationEventCallback implements DecorationView.EventCallback {

    @Override
    public void onLongPressStart() {
        onLongClickBegin();
    }

    @Override
    public void onLongPressTick() {
        onLaunchFromLongClick();
    }

    @Override
    public void onLongPressEnd() {
        onLongClickEnd();
    }

    @Override
    public int getClickCount() {
        return getClickNum();
    }

    @Override
    public void onLaunch(int clickTimes) {
        onSaveClickNum(clickTimes);
    }

    @Override
    public void onPressReset() {
        onAnimFramePerform();
    }

    /** A long press started. */
    public void onLongClickBegin() {
    }

    /** A long press launched one more decoration. */
    public void onLaunchFromLongClick() {
    }

    /** The long press ended. */
    public void onLongClickEnd() {
    }

    /** A launch's decoration frames were performed. */
    public void onAnimFramePerform() {
    }

    /** Stores the click count reached by the latest launch. */
    public abstract void onSaveClickNum(int clickNum);

    /** The click count stored for the current item. */
    public abstract int getClickNum();
}
