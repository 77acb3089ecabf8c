/*
 * Cycles through an adapter's items one at a time, sliding the current item view up and out while
 * the next slides in from below. Only two item views exist: setAdapter creates them, and each
 * switch binds the next item into the hidden one, animates both, then swaps the two references. A
 * delayed switchTask drives the cycle; startCycle and stopCycle post and remove it, and each
 * finished switch posts it again while cycling is on. A click anywhere on the view reports the
 * current position and item.
 */
package com.netease.newsreader.newarch.view.cyclebanner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nr.phone.main.pc.ResultCallback2;

/**
 * 竖直方向轮播的单条横幅（如搜索热词）：每隔gap毫秒，当前条目向上滑出，下一条从下方滑入。
 * 当前展示的条目视图总在第0个子view。
 */
public class VCycleBannerView extends FrameLayout {

    /**
     * Length in ms of each slide; gap is the pause between switches.
     */
    private static final long SWITCH_DURATION = 300L;

    private CycleBannerAdapter adapter;
    private long gap = 3000L;
    private int currentPosition;
    /**
     * Whether cycling was requested; it stays set through detach so onAttachedToWindow and data
     * changes can restart it.
     */
    private boolean cycling;
    private View currentView;
    private View nextView;
    private OnCurrentItemClickListener itemClickListener;
    private OnSwitchViewListener switchViewListener;
    private ResultCallback2 resultCallback;

    /**
     * One shared Runnable, so removeCallbacks can cancel any pending switch before a new one is
     * posted.
     */
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            switchToNext();
        }
    };

    public VCycleBannerView(Context context) {
        this(context, null);
    }

    public VCycleBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCycleBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    Object data = getCurrentData();
                    itemClickListener.onCurrentItemClick(currentPosition, data);
                    // Both callbacks get the same position and data on every click.
                    itemClickListener.onItemClick(currentPosition, data);
                }
            }
        });
    }

    public void setAdapter(CycleBannerAdapter adapter) {
        // Setting the same adapter again does nothing only once its views exist.
        if (this.adapter == adapter && currentView != null) {
            return;
        }
        this.adapter = adapter;
        if (currentView != null) {
            // Running slides are cancelled before their views are removed.
            currentView.animate().cancel();
        }
        if (nextView != null) {
            nextView.animate().cancel();
        }
        removeAllViews();
        currentView = null;
        nextView = null;
        if (adapter == null) {
            return;
        }
        adapter.attach(this);
        currentView = adapter.createView(this);
        nextView = adapter.createView(this);
        // If either view is null nothing is added, and switchToNext then returns early because it
        // checks both.
        if (currentView == null || nextView == null) {
            return;
        }
        addView(currentView);
        addView(nextView);
        // The spare view stays hidden until a switch binds it and makes it visible.
        nextView.setVisibility(INVISIBLE);
        // Rebinds at the position kept from before; onDataChanged falls back to 0 if that is out
        // of range.
        onDataChanged(false, currentPosition);
    }

    public CycleBannerAdapter getAdapter() {
        return adapter;
    }

    /**
     * @param gap 轮播间隔，毫秒
     */
    public void setGap(long gap) {
        this.gap = gap;
    }

    public void setOncurrentItemClickListener(OnCurrentItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSwitchViewListener(OnSwitchViewListener listener) {
        this.switchViewListener = listener;
    }

    /**
     * 下一次切换完成后回调一次
     */
    public void setResultCallback(ResultCallback2 callback) {
        this.resultCallback = callback;
    }

    void onDataChanged(boolean forceStart, int startPosition) {
        int count = adapter == null ? 0 : adapter.getCount();
        // A start position outside the list falls back to 0; with 3 items, 5 becomes 0.
        currentPosition = startPosition >= 0 && startPosition < count ? startPosition : 0;
        if (currentView != null && count > 0) {
            adapter.bindView(currentView, adapter.getItem(currentPosition));
        }
        // Cycling restarts when forced or already on, which also resets the wait to a full gap.
        if (forceStart || cycling) {
            startCycle();
        }
    }

    public void start() {
        startCycle();
    }

    public void startCycle() {
        // Removing first keeps at most one switch pending.
        removeCallbacks(switchTask);
        cycling = true;
        // With zero or one item, cycling is marked on but no switch is scheduled.
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(switchTask, gap);
        }
    }

    public void stopCycle() {
        cycling = false;
        removeCallbacks(switchTask);
    }

    public View getCurrentShowView() {
        return currentView;
    }

    public Object getCurrentData() {
        return adapter == null ? null : adapter.getItem(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void switchToNext() {
        if (adapter == null || currentView == null || nextView == null || adapter.getCount() <= 1) {
            return;
        }
        final int oldPosition = currentPosition;
        // Wraps around: with 3 items, position 2 is followed by 0.
        final int newPosition = (currentPosition + 1) % adapter.getCount();
        final View outView = currentView;
        final View inView = nextView;
        adapter.bindView(inView, adapter.getItem(newPosition));

        int height = getHeight();
        // The incoming view starts one full banner height below and slides to 0 while the outgoing
        // one moves to -height.
        inView.setTranslationY(height);
        inView.setVisibility(VISIBLE);
        outView.animate().translationY(-height).setDuration(SWITCH_DURATION).start();
        inView.animate().translationY(0).setDuration(SWITCH_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The old view is hidden and reset so it can be reused as the next incoming view.
                outView.setVisibility(INVISIBLE);
                outView.setTranslationY(0);
                // 当前展示的条目放在第0个
                removeView(inView);
                addView(inView, 0);
                currentView = inView;
                nextView = outView;
                currentPosition = newPosition;
                if (switchViewListener != null) {
                    switchViewListener.onSwitch(oldPosition, newPosition);
                }
                if (resultCallback != null) {
                    // The callback is cleared before it runs, so it fires after one switch only,
                    // and a callback set from inside it waits for the following switch.
                    ResultCallback2 callback = resultCallback;
                    resultCallback = null;
                    callback.onResult(true, getCurrentData());
                }
                // The next switch is posted only after this slide ends, so each gap is counted
                // from the end of the animation.
                if (cycling) {
                    postDelayed(switchTask, gap);
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending switches stop while detached; cycling stays set so attaching again resumes.
        removeCallbacks(switchTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startCycle();
        }
    }

    /**
     * 点击当前条目，两个方法都会被调用，按需重写其一
     */
    public interface OnCurrentItemClickListener {
        default void onCurrentItemClick(int position, Object data) {
        }

        default void onItemClick(int position, Object data) {
        }
    }

    public interface OnSwitchViewListener {
        void onSwitch(int oldIndex, int newIndex);
    }
}
