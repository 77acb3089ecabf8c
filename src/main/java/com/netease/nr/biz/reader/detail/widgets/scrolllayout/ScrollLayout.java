package com.netease.nr.biz.reader.detail.widgets.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sheet that slides up from the bottom of the screen. Its content rests with its top at the
 * "top" anchor (CLOSED), can be raised to the "topMargin" anchor when opening is supported
 * (OPENED), and leaves through the bottom edge, maxOffset below the rest position (EXIT). The
 * content is dragged vertically while dragging is allowed; on release it settles on the nearest
 * position. Progress runs from -1 (out) through 0 (at rest) to 1 (raised).
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        void onScroll(float progress);

        void onStatusChanged(Status newStatus);
    }

    private static final long ANIM_DURATION = 250;

    private float anchorLeft;
    private float anchorWidth;
    private float openTop;
    private float restTop;
    private int maxOffset;
    private boolean supportOpen = true;
    private boolean draggable = true;
    private Status currentStatus = Status.EXIT;
    private OnScrollChangedListener listener;

    /**
     * How far the content sits below its rest position; negative while raised above it.
     */
    private float offset;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Horizontal bounds of the content, and the raised (topMargin) and rest (top) positions of
     * its top edge, in pixels from the top of this layout.
     */
    public void setAnchors(float left, float topMargin, float width, float top) {
        this.anchorLeft = left;
        this.anchorWidth = width;
        this.openTop = topMargin;
        this.restTop = top;
    }

    public void setSupportOpen(boolean supportOpen) {
        this.supportOpen = supportOpen;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Lays the content out between the anchors and puts it out of sight, below the screen.
     */
    public void initialize() {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.leftMargin = (int) anchorLeft;
            params.topMargin = (int) restTop;
            if (anchorWidth > 0) {
                params.width = (int) anchorWidth;
            }
            getChildAt(i).setLayoutParams(params);
        }
        setOffset(maxOffset);
        currentStatus = Status.EXIT;
    }

    /**
     * Slides the content in: to the raised position when opening is supported, else to rest.
     */
    public void open() {
        if (supportOpen) {
            animateTo(openTop - restTop, Status.OPENED);
        } else {
            animateTo(0, Status.CLOSED);
        }
    }

    /**
     * Slides the content out through the bottom edge.
     */
    public void close() {
        animateTo(maxOffset, Status.EXIT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable || currentStatus == Status.EXIT) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable || currentStatus == Status.EXIT) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float minOffset = supportOpen ? openTop - restTop : 0;
                setOffset(Math.max(minOffset, Math.min(maxOffset, offset + event.getY() - lastY)));
                lastY = event.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Past a third of the way down the content leaves; raised past half way it opens; else it
     * goes back to rest.
     */
    private void settle() {
        if (offset > maxOffset / 3f) {
            close();
        } else if (supportOpen && offset < (openTop - restTop) / 2f) {
            animateTo(openTop - restTop, Status.OPENED);
        } else {
            animateTo(0, Status.CLOSED);
        }
    }

    private void animateTo(float target, final Status status) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    currentStatus = status;
                    if (listener != null) {
                        listener.onStatusChanged(status);
                    }
                }
            }
        });
        animator.start();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        scrollTo(0, (int) -offset);
        if (listener != null) {
            listener.onScroll(getProgress());
        }
    }

    private float getProgress() {
        if (offset >= 0) {
            return maxOffset > 0 ? -offset / maxOffset : 0;
        }
        float raise = restTop - openTop;
        return raise > 0 ? -offset / raise : 0;
    }
}
