/*
 * Handles a drag-down-to-close gesture. As the drag proceeds it fades the background view's
 * drawable and its children. On the first drag progress it hides every child of the content view
 * that is not a DropDownCloseLayout. On dismiss it finishes the hosting Activity with a custom
 * animation. The setters must run before any callback, because the callbacks dereference
 * backgroundView without a null check. Two flags keep one-shot work from repeating across the many
 * callbacks a single drag produces.
 */
package com.netease.newsreader.newarch.pic.viewer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.pic.set.view.child.DropDownCloseLayout;
import com.netease.nr.biz.pics.PicShowDataManager;

/**
 * 下拉关闭监听
 *
 */

public class DropDownCloseListener implements DropDownCloseLayout.CloseListener {
    private Context context;
    private View backgroundView;
    private View contentView;

    //背景透明度改变标志
    private boolean backgroundAlphaChanged;
    //其他Children是否背隐藏
    private boolean siblingsHidden;

    public DropDownCloseListener() {
    }

    /**
     * Setters return this so they can be chained. The background view must be a ViewGroup, because
     * both callbacks cast it to one.
     */
    public DropDownCloseListener setContext(Context context) {
        this.context = context;
        return this;
    }

    public DropDownCloseListener setBackgroundView(View v) {
        backgroundView = v;
        return this;
    }

    public DropDownCloseListener setContentView(View v) {
        contentView = v;
        return this;
    }

    @Override
    public void onBackgroundAlpha(float alpha, float progress) {
        // Maps alpha from 0..1 to drawable alpha 0..255, so 0.4 gives 102. An alpha of exactly 0.5
        // leaves the drawable untouched.
        if (alpha != 0.5f && backgroundView.getBackground() != null) {
            backgroundView.getBackground().setAlpha((int) (alpha * 255));
        }

        // While progress is positive, the children's alpha follows it and the flag is cleared. At
        // zero or below, the children are set to alpha 0 only once, until progress turns positive
        // again.
        if (progress > 0) {
            PicShowDataManager.setGroupAlpha((ViewGroup) backgroundView, progress);
            backgroundAlphaChanged = false;
        } else {
            if (!backgroundAlphaChanged) {
                PicShowDataManager.setGroupAlpha((ViewGroup) backgroundView, 0);
                backgroundAlphaChanged = true;
            }
        }
    }

    @Override
    public void onDragProgress(float progress) {
        // Only the first call hides anything, because siblingsHidden is never reset.
        hideOtherChildren((ViewGroup) contentView);
        if (backgroundView.getBackground() == null) {
            return;
        }
        // Progress 0.6 gives drawable alpha 153.
        backgroundView.getBackground().setAlpha((int) (progress * 255));
    }


    @Override
    public void onDismiss() {
        // A null or non-Activity context makes dismiss a no-op.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        activity.finish();
        // Called right after finish() so the two animation resources apply to this close.
        activity.overridePendingTransition(R.anim.z, R.anim.ao);
    }

    private void hideOtherChildren(ViewGroup viewGroup) {
        // A null view group leaves the flag false, so a later call can still hide the children.
        if (!siblingsHidden && viewGroup != null) {
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (!(view instanceof DropDownCloseLayout)) {
                    view.setVisibility(View.GONE);
                }
            }
            siblingsHidden = true;
        }
    }
}
