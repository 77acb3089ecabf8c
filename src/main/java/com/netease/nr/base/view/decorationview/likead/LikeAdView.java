/*
 * Custom View that draws one ad bitmap just above an anchor view, right-aligned to a related child
 * of the anchor or to a default margin. show() measures the anchor, loads the locally saved image
 * through Glide on a thread pool, and picks a display time clamped to 2–5 s (3 s when unset). It
 * then fades the image in while sliding it up, and after the display time a handler message fades
 * it out and hideView resets the state. Touches count only inside the last drawn bitmap bounds,
 * and a tap without a drag runs the ad's landing action. clear hides the view at once, while
 * dismiss fades it out first.
 */
package com.netease.nr.base.view.decorationview.likead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;

import java.util.concurrent.ExecutionException;

/**
 * Description: 点赞彩蛋广告UI
 * <p>
 * 逻辑：
 * 1. show()
 * 2. 显示一段时间，可手动消失
 */
public class LikeAdView extends View implements View.OnTouchListener {

    /**
     * 找不到对齐控件时的缺省右边距
     */
    private static final int DEFAULT_RIGHT_MARGIN = DensityUtils.dpToPx(20);

    // 视图
    private Bitmap bitmap;
    /**
     * Reused on every draw; its alpha is set from the animated alpha field.
     */
    private Paint paint;

    // 触摸相关
    private float downX;
    private float downY;
    /**
     * Twice the system touch slop, so small finger drift still counts as a tap.
     */
    private int touchSlop;
    /**
     * Stays true once any move exceeds the slop, so returning to the start point does not turn a
     * drag back into a tap.
     */
    private boolean movedBeyondSlop;

    // 位置相关
    private float bitmapX;
    private float bitmapY;
    /**
     * The anchor's top, measured from the top of the window's visible frame. The bitmap's bottom
     * edge rests here before the slide.
     */
    private int anchorY;
    private int rightMargin;

    // 动画相关
    private int slideOffset;
    /**
     * 0–255, driven by the fade animators and applied to the paint in onDraw.
     */
    private int alpha;
    private int bounceDistance;
    private AdItemBean adItem;
    /**
     * True from a successful load until resetState. While it is true, further show calls are
     * ignored.
     */
    private boolean loaded = false;
    private long showDuration;

    /**
     * Message 1 is the delayed auto-hide; the handler is bound to the creating thread's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                hideWithAnimation();
            }
            return true;
        }
    });

    public LikeAdView(@NonNull Context context) {
        super(context);
        init();
    }

    public LikeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
        setVisibility(GONE);
        setOnTouchListener(this);

        paint = new Paint();
        paint.setAntiAlias(true);

        bounceDistance = DensityUtils.dpToPx(15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The position is recomputed on every draw, and hitTest uses the values from the most
        // recent draw. A larger slideOffset lifts the image higher above anchorY.
        bitmapX = getMeasuredWidth() - rightMargin - bitmap.getWidth();
        bitmapY = anchorY - bitmap.getHeight() - slideOffset;
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, bitmapX, bitmapY, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches outside the bitmap return false, so this listener does not consume them.
        if (!hitTest(event.getX(), event.getY())) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                movedBeyondSlop = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                movedBeyondSlop |= isMovedBeyondSlop(event.getX(), event.getY());
                // A move still within the slop keeps the gesture; a larger move returns false.
                return !isMovedBeyondSlop(event.getX(), event.getY());
            case MotionEvent.ACTION_UP:
                // An UP inside the bitmap opens the ad's landing action unless the gesture was a drag.
                if (!movedBeyondSlop && !isMovedBeyondSlop(event.getX(), event.getY())) {
                    handleClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return false;
            default:
                // Other actions fall back to the view's normal touch handling.
                return super.onTouchEvent(event);
        }
    }

    private boolean hitTest(float x, float y) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // The edges are inclusive on all four sides.
        return x >= bitmapX && x <= bitmapX + bitmap.getWidth() && y >= bitmapY && y <= bitmapY + bitmap.getHeight();
    }

    private boolean isMovedBeyondSlop(float moveX, float moveY) {
        return Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop;
    }

    private void handleClick() {
        AdHelper.doLandingAction3(getContext(), adItem);
    }

    public void show(View anchor, final AdItemBean adItem) {
        // Requires the local file path that LikeAdManager stores on the item. A view that is still
        // loaded ignores new items.
        if (anchor == null || loaded || adItem == null || adItem.getCustomParams() == null || TextUtils.isEmpty(adItem.getCustomParams().getLocalResPath())) {
            return;
        }

        resetState();
        this.adItem = adItem;
        // Cleared so that onDraw and hitTest see nothing while the new image loads.
        bitmap = null;

        int[] out = new int[2];
        anchor.getLocationInWindow(out);

        // 以窗口可见区域为基准计算锚点位置
        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        // Example: an anchor at window y 900 with a visible frame top of 60 gives anchorY 840.
        anchorY = out[1] - rect.top;

        View relatedView = anchor.findViewById(R.id.bcj);
        // Example: a frame right of 1080, an anchor x of 0 and a related view right of 1000 give a
        // margin of 80.
        rightMargin = relatedView == null ? DEFAULT_RIGHT_MARGIN : rect.right - out[0] - relatedView.getRight();

        // 在后台线程通过 Glide 加载本地图片
        CoreContext.threadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the worker thread until the image is decoded. Either exception leaves
                    // bitmap null, so onSuccess returns without showing anything.
                    bitmap = Glide.with(getContext())
                            .load(adItem.getCustomParams().getLocalResPath())
                            .asBitmap()
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).enqueue(new CallCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (bitmap == null) {
                    return;
                }
                // A value of 0 or less gives 3000, 1–2000 gives 2000, 2001–5000 is used as is, and
                // anything above gives 5000. For example, 4200 stays 4200.
                int showTime = adItem.getShowTime();
                if (showTime <= 0) {
                    showDuration = 3000;
                } else if (showTime <= 2000) {
                    showDuration = 2000;
                } else if (showTime <= 5000) {
                    showDuration = showTime;
                } else {
                    showDuration = 5000;
                }
                showWithAnimation();
                // Set after the entry animation has started; a load that failed leaves loaded
                // false.
                loaded = true;
            }

            @Override
            public void onFailure(Failure failure) {

            }
        });
    }

    /**
     * The bitmap and adItem are kept here; only clear and show drop the bitmap.
     */
    private void resetState() {
        slideOffset = 0;
        alpha = 0;
        loaded = false;
        showDuration = 0;
    }

    private void hideView() {
        resetState();
        setVisibility(GONE);
    }

    // 入场动画：淡入并上移，结束后延时隐藏
    private void showWithAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible only when the entry animation starts, so it is never
                // shown with stale offsets.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The auto-hide timer and the exposure report both start only after the entry
                // animation completes.
                handler.sendEmptyMessageDelayed(1, showDuration);
                AdHelper.exposeShow(adItem);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled entry hides and resets the view instead of leaving it half shown.
                hideView();
            }
        });
        ValueAnimator alphaAnim = new ValueAnimator();
        alphaAnim.setIntValues(0, 255);
        alphaAnim.setDuration(150);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator slideAnim = new ValueAnimator();
        // The slide and the fade both run for 150 ms, so the image rises bounceDistance (15dp) as
        // it becomes opaque.
        slideAnim.setIntValues(0, bounceDistance);
        slideAnim.setDuration(150);
        slideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorSet.playTogether(alphaAnim, slideAnim);
        animatorSet.start();
    }

    private void hideWithAnimation() {
        ValueAnimator alphaAnim = new ValueAnimator();
        alphaAnim.setIntValues(255, 0);
        // The fade always starts from 255, whatever the current alpha.
        alphaAnim.setDuration(50);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                hideView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // hideView resets loaded, so the next show call can proceed.
                hideView();
            }
        });
        alphaAnim.start();
    }

    public void clear() {
        // Drops the pending auto-hide so a later hide cannot fire on a view that was shown again.
        handler.removeMessages(1);
        hideView();
        bitmap = null;
    }

    public void dismiss() {
        handler.removeMessages(1);
        // The pending auto-hide is removed so the fade does not run twice.
        hideWithAnimation();
    }

    public boolean isLoaded() {
        return loaded;
    }
}
