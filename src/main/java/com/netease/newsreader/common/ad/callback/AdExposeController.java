/*
 * Reports a view's bound ad as shown once it is visible enough, at most once per stay on screen.
 * bind registers an attach listener the first time a non-null target is set. Attaching adds a
 * pre-draw listener, and on each pre-draw an AdItemBean target is checked. The check loads the
 * required visible percentage once from AdItemUtils.getRateHeight, then tests window visibility
 * and the local visible rectangle before calling AdHelper.exposeShow. Detaching removes the
 * pre-draw listener and resets the ratio. It keeps the exposed flag only if the view was fully
 * visible at that moment. The view is held weakly, and each callback first checks that it is still
 * alive.
 */
package com.netease.newsreader.common.ad.callback;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.util.AdItemUtils;

import java.lang.ref.WeakReference;

/**
 * 为普通view处理广告曝光问题,通过绑定数据对象来保证不重复曝光
 *
 * @param <T> 广告的实体类,如AdItemBean
 */
public class AdExposeController<T> implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnPreDrawListener {

    /**
     * Required visible percentage of the view's height; -1 means it has not been read from the
     * item yet.
     */
    private int exposeRatio = -1;
    private Rect visibleRect = new Rect();
    private WeakReference<View> viewRef;
    private T target;
    /**
     * Set after a show is reported and cleared by a new target or by a detach while the view is
     * partly hidden.
     */
    private boolean exposed = false;
    private boolean attached = false;


    private AdExposeController(View item) {
        this.viewRef = new WeakReference<View>(item);
    }

    private View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    private boolean isViewAlive() {
        return getView() != null;
    }

    /**
     * The attach listener is registered once, on the first non-null target. A bind with another
     * target clears exposed, so that target reports its own show.
     */
    public void bind(T target) {
        if (this.target != target) {
            exposed = false;
        }
        this.target = target;
        if (target != null && !attached) {
            attached = true;
            viewRef.get().addOnAttachStateChangeListener(this);
        }
    }

    public T getTarget() {
        return target;
    }

    public static AdExposeController create(View item) {
        return new AdExposeController<>(item);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (isViewAlive()) {
            getView().getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (isViewAlive()) {
            getView().getViewTreeObserver().removeOnPreDrawListener(this);
            boolean visible = getView().getLocalVisibleRect(visibleRect);
            // A view detached while fully visible keeps exposed, so reattaching it does not report
            // the same target again.
            if (!visible || Math.abs(visibleRect.bottom - visibleRect.top) < getView().getHeight()) {
                exposed = false;
            }
        } else {
            exposed = false;
        }
        exposeRatio = -1;
    }

    private boolean isVisibleEnough() {
        if (!isViewAlive()) {
            return false;
        }
        // For example, a height of 200 with a ratio of 50 needs a visible span of at least 100.
        // The rectangle must already hold this frame's bounds, which onPreDraw fills just before
        // calling here.
        return (Math.abs(visibleRect.bottom - visibleRect.top) >= getView().getHeight() * exposeRatio * 0.01);
    }

    @Override
    public boolean onPreDraw() {
        if (!isViewAlive()) {
            // Returning true lets the frame draw; this listener never cancels drawing.
            return true;
        }
        if (getTarget() == null) {
            return true;
        }
        // 只处理AdItemBean类型的目标
        if (getTarget() instanceof AdItemBean) {
            AdItemBean item = (AdItemBean) getTarget();
            if (exposeRatio < 0) {
                exposeRatio = AdItemUtils.getRateHeight(item);
            }

            if (!exposed) { //如果没曝光则进行计算是否需要曝光
                boolean token = getView().getLocalVisibleRect(visibleRect);
                boolean show = getView().getWindowVisibility() == View.VISIBLE && isVisibleEnough() && token;
                if (show) {
                    String tag = "";
                    // The tag is "outer" when AdItemUtils.isEnabled() holds, and empty otherwise.
                    if (AdItemUtils.isEnabled()) {
                        tag = "outer";
                    }
                    Logger.info("AdItemRateExposeController", "show tag:" + tag);

                    AdHelper.exposeShow(item, tag);
                    exposed = true;
                }
            }
        }
        return true;
    }

}
