package com.netease.nr.biz.taste.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗基类：由子类给出布局与弹出位置，弹出时把所在Activity的窗口调暗到 getBackgroundAlpha，
 * 关闭时恢复。
 *
 * @param <T> 弹窗展示的数据
 */
public abstract class PopupDelegate<T> {

    protected Context context;
    protected PopupWindow popupWindow;

    public PopupDelegate(Context context) {
        this.context = context;
    }

    protected abstract Context getContext();

    protected abstract int getLayoutId();

    protected abstract void bindView(View root);

    protected abstract void showPopup(View anchor, T data);

    protected abstract float getBackgroundAlpha();

    protected abstract void onPopupClicked();

    protected abstract boolean isOutsideTouchable();

    protected abstract boolean isFocusable();

    protected abstract int getAnimationStyle();

    protected abstract long getAnimationDuration();

    public void show(View anchor, T data) {
        if (anchor == null || getContext() == null) {
            return;
        }
        if (popupWindow == null) {
            View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(isOutsideTouchable());
            popupWindow.setFocusable(isFocusable());
            if (getAnimationStyle() != 0) {
                popupWindow.setAnimationStyle(getAnimationStyle());
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateBackground(getBackgroundAlpha(), 1f);
                }
            });
            bindView(root);
        }
        if (popupWindow.isShowing()) {
            return;
        }
        showPopup(anchor, data);
        if (popupWindow.isShowing()) {
            animateBackground(1f, getBackgroundAlpha());
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void animateBackground(float from, float to) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        final Window window = ((Activity) getContext()).getWindow();
        if (window == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(getAnimationDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        animator.start();
    }
}
