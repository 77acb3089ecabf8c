/*
 * Shows a header background loaded from a URL and swaps in progressively blurred copies as the
 * page scrolls. setBg loads the drawable, resets the blur cache and starts a background task that
 * builds five copies blurred with radii 5, 10, 15, 20 and 25. setScrollStatus both shifts the
 * content and picks a blur index; setBlurBg then shows the raw image for index 0 or a cached copy
 * for indexes 1 to 5. The cache is recycled on detach and rebuilt on attach, and mPreloadCall
 * marks the current task so results from a cancelled or superseded task are discarded. Theme
 * changes are heard while attached, and in day theme a translucent black mask is drawn over the
 * image.
 */
package com.netease.nr.biz.info.profile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.RSRuntimeException;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.newsreader.common.CommonManager;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager.ThemeListener;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.view.blur.FastBlur;
import com.netease.newsreader.newarch.view.blur.RenderScriptBlur;

/**
 * 个人主页-headView-头像处的顶部背景图控件
 * 根据头像背景图url 获取头像背景图 drawable 设置高斯模糊 以及 接受滚动值改变高斯模糊
 * 第一次获取到背景图，会缓存好模糊值为5，10，15，20，25 五张图
 * 后续只需要根据当前的滚动状态来控制不同的图
 */
public class AdaptableTopBarBg extends NTESImageView2 implements ThemeListener {

    /**
     * 0 means the raw image; 1 to 5 select mBlurDrawableList[index - 1].
     */
    private int mBlurRadiusIndex;

    //顶部大图原始图片
    private Drawable mRawDrawable;

    private static final int CACHE_IMAGE_NUM = 5;

    //开始缓存的高斯模糊值，0 -- CACHE_IMAGE_NUM,以5为步长递增
    private BitmapDrawable[] mBlurDrawableList = new BitmapDrawable[CACHE_IMAGE_NUM];

    //高斯模糊缓存任务
    private Call2<Void> mPreloadCall = null;

    public AdaptableTopBarBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdaptableTopBarBg(Context context) {
        this(context, null);
    }

    /**
     * Transparent placeholder, no load animation, and the image stretched to the view bounds.
     */
    private void init() {
        setScaleType(ScaleType.FIT_XY);
        setWithAnim(false);
        setPlaceholderBgColor(0x00000000);
        setPlaceholderSrc(0);
    }

    /**
     * 根据顶部表现状态，设置高斯模糊值
     *
     * @param state           滑动距离
     * @param topAnchor       静止时区域与中间分割区域的分割点
     * @param centerAnchor    中间分割点
     * @param bottomAnchor    中间分割点与底部分割点的分割点
     */
    public void setScrollStatus(int state, int topAnchor, int centerAnchor, int bottomAnchor) {
        // anchor is the length of the scroll zone that moves the image; dAnchor is the length of
        // the zone that adds blur.
        int anchor = centerAnchor - topAnchor;
        int dAnchor = bottomAnchor - centerAnchor;
        // Scrolls by a delta so the content offset equals state, capped at anchor. For example,
        // anchor 100 and state 150 give a scrollY of 100.
        scrollBy(0, (state > anchor ? anchor : state) - getScrollY());
        // Distance scrolled past anchor, capped at dAnchor and raised to 0 below it.
        int blurState = Math.min(state - anchor, dAnchor);
        if (blurState < 0) {
            blurState = 0;
        }
        // Splits the blur zone into five steps. With dAnchor 200 the step is 40, so a blurState of
        // 90 gives index 2, which is the radius-10 copy.
        int step = dAnchor / CACHE_IMAGE_NUM;
        // A zone shorter than five pixels gives step 0, and then the raw image is always shown.
        if (step == 0) {
            mBlurRadiusIndex = 0;
            setBlurBg();
            return;
        }

        int radiusIndex = blurState / step;
        if (mBlurRadiusIndex == radiusIndex) {
            return;
        }
        mBlurRadiusIndex = radiusIndex;
        // Reachable when dAnchor is not a multiple of five. For example, dAnchor 12 gives step 2,
        // and blurState 12 gives index 6, which is capped to 5.
        if (mBlurRadiusIndex > CACHE_IMAGE_NUM) {
            mBlurRadiusIndex = CACHE_IMAGE_NUM;
        }
        setBlurBg();
    }

    /**
     * 根据高斯模糊值设置头像背景
     */
    private void setBlurBg() {
        // Nothing changes until a background image has loaded.
        if (mRawDrawable == null) {
            return;
        }

        if (mBlurRadiusIndex == 0) {
            setImageDrawable(mRawDrawable);
        } else if (mBlurDrawableList[mBlurRadiusIndex - 1] != null) {
            setImageDrawable(mBlurDrawableList[mBlurRadiusIndex - 1]);
        }
    }

    @Override
    public void applyTheme(boolean nightThemeEnable) {
        // Before any image has loaded, a themed solid color stands in for it; otherwise a redraw
        // lets onDrawDrawable reapply or drop the day mask.
        if (mRawDrawable == null) {
            int placeHolderColor = CommonManager.getInstance().getDeviceManager()
                    .getColorStateList(getContext(), R.color.t1)
                    .getDefaultColor();
            setImageDrawable(new ColorDrawable(placeHolderColor));
        } else {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
        if (mRawDrawable != null) {
            // Rebuilds the blur copies that onDetachedFromWindow recycled.
            preloadBlurDrawable(mRawDrawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles the blurred copies; they are rebuilt when the view is attached again.
        if (mRawDrawable != null) {
            // The raw image is shown before clearing, so the view never holds a recycled blurred
            // bitmap.
            setImageDrawable(mRawDrawable);
        }
        clearCacheDrawable();
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * 高斯模糊
     *
     * @param bitmap 模糊图像
     * @param radius 虚化程度，越大虚化就越重
     */
    private void doBlur(Bitmap bitmap, float radius) {
        // Uses RenderScript on API 18 and later and falls back to FastBlur if it throws; FastBlur
        // gets the radius truncated to an int.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            try {
                RenderScriptBlur.blur(CoreContext.getContext(), bitmap, radius);
            } catch (RSRuntimeException e) {
                FastBlur.blur(bitmap, (int) radius, true);
            }
        } else {
            FastBlur.blur(bitmap, (int) radius, true);
        }
    }

    @Override
    protected void onDrawDrawable(Canvas canvas) {
        super.onDrawDrawable(canvas);

        if (mRawDrawable == null) {
            return;
        }

        // The mask is only drawn in day theme, and only once a real image is present.
        if (!CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            // 加一层半透明黑色遮罩
            mImageViewController.drawMaskColor(canvas, Color.argb(0X33, 0x00, 0x00, 0x00));
        }
    }

    public void setBg(String url) {

        // No load is started for an invalid context.
        if (NetworkUtils.isContextInvalid(getContext())) {
            return;
        }

        CommonManager.getInstance().getImageManager().load(CommonManager.getInstance()
                .getImageManager().getRequestManager(getContext()), url)
                .transformations(mImageViewController.getTransformations(getContext()))
                .into(new DrawableTarget() {
                    @Override
                    public void onDrawableReady(Drawable drawable) {
                        // Stores the new image, then clears the cache, which cancels the previous
                        // task and recycles the old copies. It shows the raw image and then starts
                        // building the new blurs.
                        mRawDrawable = drawable;
                        clearCacheDrawable();
                        setImageDrawable(mRawDrawable);
                        preloadBlurDrawable(drawable);
                    }
                });
    }

    /**
     * 清理高斯模糊缓存
     */
    private void clearCacheDrawable() {
        if (mPreloadCall != null) {
            // After cancel, mPreloadCall is null, so even a callback that still fires fails the
            // identity check in onSuccess.
            mPreloadCall.cancel();
            mPreloadCall = null;
        }

        for (int i = 0; i < mBlurDrawableList.length; i++) {
            if (mBlurDrawableList[i] != null && mBlurDrawableList[i].getBitmap() != null) {
                 mBlurDrawableList[i].getBitmap().recycle();
            }
            mBlurDrawableList[i] = null;
        }
    }

    /**
     * 预先缓存顶部高斯模糊图片
     *
     * @param source 头像背景图
     */
    private void preloadBlurDrawable(final Drawable source) {
        // Results go to this local array and reach the field only in onSuccess, so a cancelled
        // task never writes into the live cache.
        final BitmapDrawable[] blurs = new BitmapDrawable[CACHE_IMAGE_NUM];
        final Call2<Void> call = CoreContext.getTaskExecutor().submit(new Runnable() {
            Bitmap bitmap = null;

            @Override
            public void run() {
                // Only bitmap-backed drawables are blurred; for any other type all slots stay null
                // and setBlurBg keeps the current image.
                if (source instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) source).getBitmap();
                } else if (source instanceof GlideBitmapDrawable) {
                    bitmap = ((GlideBitmapDrawable) source).getBitmap();
                }
                if (bitmap != null) {
                    for (int i = 0; i < CACHE_IMAGE_NUM; i++) {
                        try {
                            // Each slot blurs its own mutable copy, so the source bitmap stays
                            // intact. The radius is (i + 1) * 5, giving 5 for i = 0 and 25 for i =
                            // 4.
                            Bitmap b = bitmap.copy(bitmap.getConfig(), true);
                            BitmapDrawable bd = new BitmapDrawable(getResources(), b);
                            doBlur(b, (i + 1) * 5);
                            blurs[i] = bd;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            for (int j = 0; j < i; j++) {
                                blurs[j].getBitmap().recycle();
                                blurs[j] = null;
                            }
                            break;
                        }
                    }
                }
            }
        });
        mPreloadCall = call;
        call.setCallback(new ResultCallback2<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Ignores the result of a task that a newer setBg or a detach has replaced or
                // cancelled.
                if (mPreloadCall != call) {
                    return;
                }
                // Publishes the whole set at once, then applies the index that scrolling has
                // already chosen.
                System.arraycopy(blurs, 0, mBlurDrawableList, 0, CACHE_IMAGE_NUM);
                setBlurBg();
            }
        });
    }
}
