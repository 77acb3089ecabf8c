/*
 * Base view for a notice panel that sits at the top of the screen and can be pushed up out of
 * sight by dragging. Subclasses supply the layout, the draggable view, an optional spacer view and
 * the height without the status bar. On API 23 and up the panel is made taller by the status bar
 * height, and the spacer takes that height. A DragHelper moves only the drag view, between its
 * resting top and one panel height above it. It reports hidden, restored and mid-drag positions to
 * a DragListener.
 */
package com.netease.nr.base.floatnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.phone.main.view.DragHelper;

/**
 * 描述：    可拖拽的浮动提示view都应该继承此类实现
 */
public abstract class BaseDragLayout extends FrameLayout implements ThemeManager.ThemeListener {

    private DragHelper dragHelper;
    /**
     * Resting position of the drag view, captured on its first pre-draw; both stay 0 until then.
     */
    private int viewLeft;
    private int viewTop;

    /**
     * 不含状态栏的布局高度
     */
    private int collapsedHeight = getLayoutHeightNoStatusBar();
    /**
     * 实际浮窗的高度，API 23及以上等于collapsedHeight+statusBarHeight
     */
    private int expandedHeight = collapsedHeight + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getStatusBarHeight() : 0);

    private DragListener dragListener;
    private Bundle bundle;

    /**
     * Field initializers run after the FrameLayout constructor but before this body, so
     * getLayoutHeightNoStatusBar runs before any subclass field is initialized and must not depend
     * on one.
     */
    public BaseDragLayout(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        final View layout = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        final View dragView = getDragView(layout);
        View contentView = getContentView(layout);

        // The difference is the status bar height on API 23 and up and 0 otherwise. For example,
        // 200 and 260 give 60, and the content view, which must have LinearLayout params, takes
        // that height.
        int translationHeight = expandedHeight - collapsedHeight;
        if (translationHeight > 0 && contentView != null) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            param.height = translationHeight;
            contentView.setLayoutParams(param);
        }
        adjustStatusBar();
        dragHelper = DragHelper.create(this, new DragHelper.Callback() {

            private int lastTop;

            @Override
            public boolean canCapture(View child, int pointerId, float xvel, float yvel) {
                // Only the drag view can be captured.
                return child == dragView;
            }

            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
            }

            @Override
            public int clampVertical(View child, int top, int dy) {
                if (child != dragView) {
                    return super.clampVertical(child, top, dy);
                }

                // A top at or below 0 becomes 0, and upward moves stop one panel height above the
                // resting top. With viewTop 0 and height 260, top -300 becomes -260 and top 10
                // becomes 0.
                if (top >= 0) {
                    return 0;
                }

                return Math.max(top, viewTop - expandedHeight);
            }

            @Override
            public void onReleased(final View releasedChild, final float releaseVelocityX, final float releaseVelocityY) {
                super.onReleased(releasedChild, releaseVelocityX, releaseVelocityY);
                if (releasedChild != dragView) {
                    return;
                }
                // 没滑到指定高度就恢复原来高度
                int slideHeight = expandedHeight / 5;
                // lastTop holds the last reported top. With height 260 the threshold is 52, so a
                // 60 pixel drag up settles at viewTop - 260, while a 40 pixel drag settles back at
                // viewTop.
                if (Math.abs(lastTop - viewTop) >= slideHeight) {
                    dragHelper.settleTo(viewLeft, viewTop - expandedHeight);
                } else {
                    dragHelper.settleTo(viewLeft, viewTop);
                }
                // Lets computeScroll and dispatchDraw keep stepping the settle.
                postInvalidate();
            }

            @Override
            public void onPositionChanged(final View changedView, final int left, final int top, final int dx, final int dy) {
                super.onPositionChanged(changedView, left, top, dx, dy);
                if (changedView != dragView) {
                    return;
                }
                lastTop = top;
                // onHidden runs before the listener's onDraggedUp each time the fully hidden
                // position is reached.
                if (lastTop <= viewTop - expandedHeight) {
                    onHidden();
                    if (dragListener != null) {
                        dragListener.onDraggedUp();
                    }
                }
                if (lastTop >= viewTop) {
                    if (dragListener != null) {
                        dragListener.onDraggedDown();
                    }
                }
                // 拖拽位置在隐藏位置和原位置之间且正在拖拽时通知监听者（状态1：拖拽中）
                if (lastTop > viewTop - expandedHeight && lastTop < viewTop) {
                    if (dragHelper.getViewDragState() == 1) {
                        if (dragListener != null) {
                            dragListener.onDragging();
                        }
                    }
                }
            }

            @Override
            public int getVerticalDragRange(final View child) {
                return 1;
            }
        });
        // 8：底部边缘
        dragHelper.setEdgeTrackingEnabled(8);
        dragHelper.setEdgeSize(expandedHeight);
        // Runs once after the first layout to record where the drag view rests; removing the
        // listener keeps later layouts from moving the rest position.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                viewLeft = dragView.getLeft();
                viewTop = dragView.getTop();
                return true;
            }
        });
    }

    protected abstract View getDragView(View layout);

    protected abstract View getContentView(View layout);

    protected abstract int getLayoutId();

    protected abstract int getLayoutHeightNoStatusBar();

    /**
     * 日间模式下将状态栏切换为深色图标
     */
    protected void adjustStatusBar() {
        // The context must be an Activity, or these casts throw.
        final Activity activity = (Activity) getContext();
        if (ThemeManager.getInstance().isNightTheme()) {
            return;
        }
        if (StatusBarUtils.isDarkIconMode((Activity) getContext())) {
            return;
        }

        StatusBarUtils.setStatusBarMode(activity, true, StatusBarUtils.isImmersiveMode((Activity) getContext()), false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme listening is tied to attachment, so a detached panel gets no theme callbacks.
        ThemeManager.getInstance().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeThemeListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (dragHelper == null) {
            return super.onInterceptTouchEvent(event);
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (dragHelper == null) {
            return super.onTouchEvent(event);
        }
        // Every touch handed to the drag helper is reported as consumed.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Settling continues frame by frame until continueSettling reports it is done;
        // dispatchDraw repeats the same step.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidate();
        }
    }

    private static final int getStatusBarHeight() {
        Resources resources = BaseApplication.getInstance().getResources();
        // Reads the platform status_bar_height dimension through the application resources.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height is forced to the expanded height whatever the parent spec says; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(expandedHeight, MeasureSpec.EXACTLY));
    }

    public void setOnDragListener(final DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidate();
        }
    }

    /**
     * Hook called each time the drag view reaches the hidden position; it is empty by default.
     */
    protected void onHidden() {
    }

    /**
     * Includes the status bar part on API 23 and up; FloatNoticeManager slides the panel by this
     * amount.
     */
    public int getRealLayoutHeight() {
        return expandedHeight;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
