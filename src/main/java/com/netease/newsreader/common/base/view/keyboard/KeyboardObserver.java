/*
 * Reports soft-keyboard visibility for an activity by checking, on every global layout of its
 * decor view, how much of the window's bottom is covered. The observer registers itself in the
 * constructor and removes itself on the first layout after the activity is gone or finishing. The
 * activity is held only weakly. Listener callbacks fire on every layout pass, not only when
 * visibility changes.
 */
package com.netease.newsreader.common.base.view.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener{
    private Rect visibleFrame = new Rect();
    private WeakReference<Activity> activityRef;
    private View decorView;
    private KeyboardListener listener;
    public KeyboardObserver(Activity activity){
        activityRef=new WeakReference<Activity>(activity);
        // The activity must be non-null here, since the weak reference is read right after being
        // created.
        decorView=activityRef.get().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (decorView==null){
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            ViewTreeObserver observer = decorView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(this);
            }
            // With decorView cleared, every later callback returns at once.
            decorView = null;
            return;
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int displayHeight = decorView.getRootView().getHeight();
        // The keyboard counts as shown when more than 15% of the root height lies below the
        // visible frame; e.g. a root of 2000 and a visible bottom of 1200 leave 800, above 300, so
        // shown.
        if (displayHeight - visibleFrame.bottom > displayHeight * 0.15d) {
            if (listener != null) {
                listener.onKeyboardShown();
            }
        } else {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener{
        public void onKeyboardShown();
        public void onKeyboardHidden();
    }
}
