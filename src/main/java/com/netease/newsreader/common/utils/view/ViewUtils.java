/*
 * Static helpers for common view tasks: visibility, text, alpha and translation, image loading
 * through NTESImageView2 and ImageManager, visibility checks, click listeners, swapping views and
 * enlarging touch areas. Most helpers return quietly when given a null view. The ById variants
 * look up a child with findViewById and act only when it has the expected type. setVisibility and
 * the text setters skip the framework call when the value would not change.
 * loadImageWithPlaceholder turns a failed load into a null drawable, so the target falls back to a
 * tinted placeholder.
 */
package com.netease.newsreader.common.utils.view;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;

/**
 * View的一般性操作，请判空后，在合适的业务类中实现
 */
public class ViewUtils {

    /**
     * 获取View屏幕的Y坐标
     * @param view View
     * @return View所在位置的屏幕Y坐标
     */
    public static int getScreenY(View view) {
        int tempLoc[] = new int[2];
        // getLocationOnScreen fills the array as [x, y], so index 1 is the screen Y.
        view.getLocationOnScreen(tempLoc);
        return tempLoc[1];
    }

    /**
     * 判断view是否在事件范围内
     * @param event event为空默认不处理
     * @return 事件是否落在view的屏幕区域内
     */
    public static boolean isEventInView(MotionEvent event, View view) {
        if (event == null) {
            return false;
        }
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both the rect and getRawX/getRawY are in screen coordinates, so the check holds whatever
        // view the event was delivered to.
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * 取消动画
     *
     * @param view 不为空，取消当前view动画
     */
    public static void cancelAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * 找到子View
     *
     * @param view 当前不为空，返回id对应的子View
     */
    @SuppressWarnings("unchecked")
    public static <T> T findView(View view, @IdRes int id) {
        if (view != null) {
            // The cast is unchecked; asking for the wrong T fails with ClassCastException at the
            // caller's assignment, not here.
            return (T) view.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * 设置文字和可见性
     */
    public static void setTextVisibility(TextView textView, int visibility, CharSequence charSequence) {
        setVisibility(textView, visibility);
        setTextIfChanged(textView, charSequence);
    }

    /**
     * 设置文字，可见性 translationY
     */
    public static void setTextVisibilityTranslation(TextView textView, int visibility, String text, int dy) {
        setTextVisibility(textView, visibility, text);
        setTranslationY(textView, dy);
    }

    /**
     * 设置可见性 translationY 透明度
     */
    public static void setTextAlphaTranslation(TextView textView, int visibility, float alpha, float dy) {
        setTranslationY(textView, dy);
        setAlpha(textView, alpha);
        setVisibility(textView, visibility);
    }

    /**
     * 设置TextView的文字内容，有变化时候才设置
     */
    public static void setTextIfChanged(TextView textView, CharSequence charSequence) {
        if (textView == null) {
            return;
        }
        // Null is turned into an empty string, which clears the text; otherwise setText runs only
        // when equals on the new value says it differs from getText().
        if (charSequence == null) {
            charSequence = "";
        }
        if (!charSequence.equals(textView.getText())) {
            textView.setText(charSequence);
        }
    }

    public static void setText(TextView textView, CharSequence charSequence) {
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    /**
     * 设置TextView的文字内容，有变化时候才设置
     */
    public static void setStringIfChanged(TextView textView, String text) {
        setStringWithVisibility(textView, text, false);
    }

    /**
     * 设置TextView的文字内容，有变化时候才设置
     * needSetVisible为true时，根据是否有文字决定控件是否显示
     */
    public static void setStringWithVisibility(TextView textView, String text, boolean needSetVisible) {
        if (textView != null) {
            if (text == null) {
                text = "";
            }
            if (!text.equals(textView.getText())) {
                textView.setText(text);
            }
            if (needSetVisible) {
                // Visibility follows CollectionUtils.isNotEmpty on the text after null was turned
                // into "": VISIBLE when it reports non-empty, GONE otherwise.
                setVisibility(textView, CollectionUtils.isNotEmpty(text) ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * 设置指定id的TextView
     */
    public static void setTextById(View view, @IdRes int id, String text) {
        setTextByIdWithVisibility(view, id, text, false);
    }

    /**
     * 设置指定id的TextView
     * needSetVisible为true时，根据是否有文字决定控件是否显示
     */
    public static void setTextByIdWithVisibility(View view, @IdRes int id, String text, boolean needSetVisible) {
        if (view != null) {
            View v = view.findViewById(id);
            if (v instanceof TextView) {
                // A missing id or a child that is not a TextView is ignored without error.
                setStringWithVisibility((TextView) v, text, needSetVisible);
            }
        }
    }

    /**
     * 设置为可见
     */
    public static void showById(View view, @IdRes int id) {
        if (view != null) {
            show(view.findViewById(id));
        }
    }

    /**
     * 设置为可见
     */
    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    /**
     * 设置多个View可见
     */
    public static void showAll(View... views) {
        // A null or empty argument list returns early, and each entry then goes through the
        // null-safe setVisibility.
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            setVisibility(view, View.VISIBLE);
        }
    }

    /**
     * 设置为不可见
     */
    public static void hideById(View view, @IdRes int id) {
        if (view != null) {
            hide(view.findViewById(id));
        }
    }

    /**
     * 设置为不可见
     */
    public static void hide(View view) {
        // INVISIBLE keeps the view's layout space, unlike gone, which uses GONE and frees it.
        setVisibility(view, View.INVISIBLE);
    }

    /**
     * 设置为隐藏
     */
    public static void hide(View... views) {
        // Called with a single View, Java picks the hide(View) overload over this varargs form.
        for (View view : views) {
            hide(view);
        }
    }

    public static void goneById(View view, @IdRes int id) {
        if (view != null) {
            gone(view.findViewById(id));
        }
    }

    /**
     * 设置为隐藏
     */
    public static void gone(View view) {
        setVisibility(view, View.GONE);
    }

    /**
     * 设置多个View隐藏
     */
    public static void goneAll(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View view : views) {
            setVisibility(view, View.GONE);
        }
    }

    /**
     * 设置child的可见性
     */
    public static void setVisibilityById(View parentView, @IdRes int id, int visibility) {
        if (parentView != null) {
            setVisibility(parentView.findViewById(id), visibility);
        }
    }

    /**
     * 设置View的可见性
     */
    public static void setVisibility(View view, int visibility) {
        // The call is skipped when the visibility already matches, so redundant calls do no work.
        if (view != null && visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibleIf(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // Unlike setVisibility, this always writes, and false means GONE, not INVISIBLE.
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }

        // A null view counts as neither visible nor invisible, so a false result here does not
        // imply isInvisible.
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isInvisible(View view) {
        if (view == null) {
            return false;
        }

        return view.getVisibility() == View.INVISIBLE;
    }

    /**
     * Puts a recycled view back to its resting state: no animation, opaque, not moved.
     */
    public static void resetView(View view) {
        // Each step is null-safe, so a null view leaves nothing to reset.
        cancelAnimation(view);
        setAlpha(view, 1f);
        setTranslationY(view, 0f);
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    public static void setImageResById(View parentView, @IdRes int id, @DrawableRes int res) {
        if (parentView != null) {
            View v = parentView.findViewById(id);
            if (v instanceof NTESImageView2) {
                setImageRes((NTESImageView2) v, res);
            }
        }
    }

    public static void setImageRes(NTESImageView2 imageView, @DrawableRes int res) {
        if (imageView != null) {
            imageView.loadImageByResId(res);
        }
    }

    public static void setImageById(View parentView, @IdRes int id, ImageManager imageManager, String url) {
        if (parentView != null) {
            View imageChild = parentView.findViewById(id);
            if (imageChild instanceof NTESImageView2) {
                setImage((NTESImageView2) imageChild, imageManager, url);
            }
        }
    }

    /**
     * 设置图片
     */
    public static void loadImage(NTESImageView2 imageView, ImageManager imageManager, String url) {
        setImage(imageView, imageManager, url);
    }

    public static void setImage(NTESImageView2 imageView, ImageManager imageManager, String url) {
        setImageWithVisibility(imageView, imageManager, url, false);
    }

    /**
     * visibyFlag为true时，根据是否有url决定控件是否显示
     */
    public static void setImageWithVisibility(NTESImageView2 imageView, ImageManager imageManager, String url, boolean visibyFlag) {
        if (imageView != null) {
            // The load is requested even for an empty url; visibility is decided only afterwards
            // and only when the flag is set.
            imageView.loadImage(imageManager, url);

            if (visibyFlag) {
                setVisibility(imageView, CollectionUtils.isNotEmpty(url) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 有url则加载，无则默认图
     */
    public static void setImageOrDefault(NTESImageView2 imageView, ImageManager imageManager, String url, @DrawableRes int res) {
        // An empty url falls back to the drawable resource; a null imageView is handled by both
        // callees.
        if (CollectionUtils.isNotEmpty(url)) {
            setImage(imageView, imageManager, url);
        } else {
            ViewUtils.setImageRes(imageView, res);
        }
    }

    /**
     * 设置Click
     */
    public static void setClickListenerById(View parentView, @IdRes int id, View.OnClickListener onClickListener) {
        if (parentView != null) {
            setClickListener(parentView.findViewById(id), onClickListener);
        }
    }

    /**
     * 设置Click
     */
    public static void setClickListener(final View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    //完全替换
    public static void replaceView(View oldView, View newView) {
        if (oldView != null && newView != null) {
            // The new view takes the old view's layout params and child index, so it fills the
            // same slot; oldView must have a ViewGroup parent, since getParent() is cast without a
            // check.
            newView.setLayoutParams(oldView.getLayoutParams());
            ViewGroup parent = (ViewGroup) oldView.getParent();
            int index = parent.indexOfChild(oldView);
            parent.removeView(oldView);
            parent.addView(newView, index);
        }
    }

    /**
     * 是否完全可见
     */
    public static boolean isFullyVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect is false when nothing is visible; otherwise the clipped rect must
        // be at least the full width and height for the view to count as fully visible.
        return view.getGlobalVisibleRect(rect)
                && Math.abs(rect.bottom - rect.top) >= view.getHeight()
                && Math.abs(rect.right - rect.left) >= view.getWidth();
    }

    /**
     * view面积在指定范围内可见则视为可见
     *
     * @param view          目标View
     * @param visibleHeight 可见高度占View高度的百分比
     * @return 可见返回true, 不可见返回false
     */
    public static boolean isAreaVisible(View view, int visibleHeight) {
        if (view == null || visibleHeight < 0) {
            return false;
        }
        Rect rect = new Rect();
        // visibleHeight is a percentage of height; e.g. height 200 and 50 need at least 100
        // visible pixels. Width is not checked.
        return view.getGlobalVisibleRect(rect)
                && (Math.abs(rect.bottom - rect.top) >= view.getHeight() * visibleHeight * 0.01);
    }

    /**
     * 加载图片，带placeholder图做默认
     */
    public static void loadImageWithPlaceholder(ImageManager manager, String url, final ImageView imageView, @ColorRes final int colorRes, @DrawableRes final int placeholderID) {

        // With no manager nothing is loaded and the image view is left unchanged.
        if(manager == null)
            return;

        manager.getRequestManager().load(url).listener(new ImageListener<String>() {
            @Override
            public boolean onLoadFailed(String path, DrawableTarget drawableTarget, Failure failure) {
                // A failure passes null to the target, which then shows the placeholder instead of
                // the failed image.
                drawableTarget.onDrawableReady(null);
                return false;
            }

            @Override
            public boolean onLoadSuccess(String path, DrawableTarget drawableTarget, boolean isFromCache) {
                return false;
            }

            @Override
            public void onLoadStarted() {

            }
        }).into(new DrawableTarget() {
            @Override
            public void onDrawableReady(Drawable drawable) {
                if (drawable == null) {
                    // A null drawable, whether from a failure or a null result, is replaced by the
                    // placeholderID resource.
                    drawable = CommonManager.getInstance().getDeviceManager().getDrawable(CoreContext.getContext(), placeholderID);
                }
                // The tint is applied to loaded and placeholder drawables alike.
                drawable = tintDrawable(drawable, colorRes);

                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        });
    }

    public static Drawable tintDrawable(Drawable drawable, @ColorRes int res) {

        if(drawable == null)
            return drawable;

        // SRC_IN keeps the drawable's alpha shape and paints it with the default colour of the
        // resource's ColorStateList.
        drawable.setColorFilter(CommonManager.getInstance().getDeviceManager().getColorStateList(CoreContext.getContext(), res).getDefaultColor(), PorterDuff.Mode.SRC_IN);

        return drawable;
    }

    /**
     * 禁用View的焦点操作，便于只获得点击事件等
     */
    public static void disableFocus(View view) {
        if(view == null)
            return;

        // Focus is cleared first, while the view is still focusable, and both focus modes are then
        // turned off.
        view.clearFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * 扩大控件的可点击范围
     */
    public static void expandTouchArea(View v, int left, int top, int right, int bottom) {
        if(v != null && v.getParent() instanceof View) {
            final View delegateImage = v;
            final View delegateParent = (View) v.getParent();

            // post runs the work later on the UI thread, so getHitRect can read the bounds after
            // layout rather than the zero size before the first layout.
            delegateParent.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    // As a side effect, the view is always enabled here.
                    delegateImage.setEnabled(true);
                    // getHitRect is in the parent's coordinates; e.g. (10,10,50,50) expanded by 20
                    // on each side becomes (-10,-10,70,70).
                    delegateImage.getHitRect(bounds);
                    bounds.left -= left;
                    bounds.top -= top;
                    bounds.right += right;
                    bounds.bottom += bottom;
                    // A parent holds one TouchDelegate, so calling this for two children of the
                    // same parent leaves only the last one enlarged.
                    delegateParent.setTouchDelegate(new TouchDelegate(bounds, delegateImage));
                }
            });
        }
    }
}
