/*
 * Turns raw touch events into down, scroll, up, single-tap-confirmed and double-tap callbacks.
 * dispatchTouchEvent sends up events to the callback and every event to a platform
 * GestureDetector, whose onDown and onScroll callbacks land in this class. Each down queues a
 * delayed tap message on the handler. A second down inside the window removes that message and
 * reports a double tap; otherwise the message fires and reports a single tap for the stored down
 * event. Scrolls and cancelled gestures remove the pending tap.
 */
package com.netease.newsreader.common.player.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureController
        implements GestureDetector.OnGestureListener {

    private static final int TAP_MESSAGE = 1;
    /**
     * Window in milliseconds for treating two downs as a double tap; onDown queues the tap message
     * with the same 300 ms delay, written as a literal.
     */
    private static final long MULTI_TAP_INTERVAL = 300;

    private GestureDetector detector;

    private GestureCallback callback;
    private DelayedTapHandler handler;
    private MotionEvent lastDownEvent;

    public GestureController(Context context, @NonNull GestureCallback callback) {
        detector = new GestureDetector(context, this);
        this.callback = callback;
        handler = new DelayedTapHandler();
    }

    public void cancelPendingTap() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (callback == null) {
            return false;
        }

        boolean result = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                result |= callback.onUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelTapMessage();
                break;
        }
        return result | detector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A pending message means the previous down is still inside the window. It is removed in
        // either branch, so the earlier single tap never fires; the else branch queues a fresh
        // one.
        boolean hasMessage = handler.hasMessages(TAP_MESSAGE);
        if (hasMessage) {
            handler.removeMessages(TAP_MESSAGE);
        }

        boolean result = false;
        // Example: downs with down times 1000 and 1200 differ by 200, which is under 300, so
        // onDoubleTap runs and no new tap message is queued.
        if (hasMessage && isDoubleTap(lastDownEvent, e)) {
            result |= callback.onDoubleTap(e);
        } else {
            handler.sendEmptyMessageDelayed(TAP_MESSAGE, 300);
        }
        // The copy outlives this call, so the delayed handler can report it and the next onDown
        // can compare down times against it.
        lastDownEvent = MotionEvent.obtain(e);

        return result | callback.onDown2(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // A scroll means the touch was not a tap, so the queued single tap is dropped.
        cancelTapMessage();
        return callback.onScroll2(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        return false;
    }

    private boolean isDoubleTap(MotionEvent first, MotionEvent last) {
        if (first == null || last == null) {
            return false;
        }
        return last.getDownTime() - first.getDownTime() < MULTI_TAP_INTERVAL;
    }

    private void cancelTapMessage() {
        handler.removeMessages(TAP_MESSAGE);
    }

    private class DelayedTapHandler extends Handler {

        @Override
        @SuppressWarnings("all")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TAP_MESSAGE:
                    // lastDownEvent is set in onDown right after the message is queued, so it is
                    // normally present when the message fires.
                    if (callback != null && lastDownEvent != null) {
                        callback.onSingleTapConfirmed(lastDownEvent);
                    }
                    break;
            }

        }
    }

    public interface GestureCallback {
        boolean onDown2(MotionEvent e);

        boolean onScroll2(MotionEvent e1, MotionEvent e2,
                          float distanceX, float distanceY);

        boolean onUp(MotionEvent e);

        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);
    }
}
