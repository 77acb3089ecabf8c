/*
 * Horizontal panel of recommended accounts, with a title and a close button, whose height slides
 * between 0 and 251dp. show() and hide() share isShowing and heightAnimator. Each cancels any
 * running animator, starts a new one and writes every frame into the layout params height. Callers
 * fill the row through getRecyclerView() and setTitle(). Tapping close reports a click, hides the
 * panel, then notifies the optional OnCloseListener.
 */
package com.netease.newsreader.common.base.view.head;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.galaxy.GalaxyUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.ResourceIds;

/**
 *      -----------------------------------------
 *      | 相关推荐                               X|
 *      |    -------   -------   -------   ...   |
 *      |    |     |   |     |   |     |   ...,  |
 *      |    -------   -------   -------   ...   |
 *      -----------------------------------------
 *   只支持横向展示，不支持纵向；
 */
public class RecommendFollowListView extends FrameLayout implements View.OnClickListener, ThemeManager.ThemeListener{
    private final long animDuration = 300L;
    /**
     * Target height of the open panel, converted from dp to pixels once when the view is built.
     */
    private final int expandedHeight = (int) DisplayUtils.dpToPx(251);
    private final int collapsedHeight = 0;

    private ImageView closeImage;
    private TextView titleView;
    private RecyclerView recyclerView;

    private OnCloseListener closeListener;

    /**
     * Set at the start of show() and hide(), not when the animation ends, so a hide() during the
     * opening animation is accepted and starts the collapse.
     */
    private boolean isShowing = false;

    /**
     * Holds the animator now driving the height so the next show() or hide() can cancel it;
     * without that, two animators would both write the height.
     */
    private ValueAnimator heightAnimator;

    public RecommendFollowListView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendFollowListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFollowListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, ResourceIds.LayoutRes2.biz_profile_rec_user_unit, this);
        titleView = findViewById(ResourceIds.IdRes2.biz_rec_title);
        closeImage = findViewById(ResourceIds.IdRes2.biz_rec_close_img);
        recyclerView = findViewById(ResourceIds.IdRes2.rec_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Adds 7dp spacing only at the outer ends of the row; see SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(7));
        closeImage.setOnClickListener(this);
        // Applies theme colors once at creation so the panel is styled before any theme change
        // arrives.
        applyTheme(true);

        // 默认不显示
        setVisibility(GONE);
    }

    public void show() {
        // Repeated show() calls while already showing are ignored, so the animation does not
        // restart.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Made visible before animating so the growing height is drawn; the height starts from 0
        // on every show.
        setVisibility(VISIBLE);
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, expandedHeight);
        heightAnimator = animator;
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animDuration).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Needs LayoutParams from a parent, so the view must be attached before show() or
                // hide() run; requestLayout() makes the parent measure the new pixel height.
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    public void hide() {
        // Ignored when already hidden, so a second close tap or hide() call does nothing.
        if (!isShowing) {
            return;
        }
        isShowing = false;
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, 0);
        heightAnimator = animator;
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animDuration).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
                // Only the frame whose value reaches 0 switches to GONE, so the panel takes no
                // space once collapsed.
                if ((Integer) animation.getAnimatedValue() == 0) {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close image uses this listener; the click is reported first, and the callback
        // runs after hide() has started the animation.
        if (v.getId() == ResourceIds.IdRes2.biz_rec_close_img) {
            GalaxyUtils.reportClick("个人主页-相关推荐-X号");
            hide();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Looks up the arrow, body and head views by id on each call; icons and colors are
        // resolved for the current theme by the device manager.
        Common.getInstance().getDeviceManager().setImageDrawable(closeImage, ResourceIds.ActionBarIconIds.biz_video_detail_recom_subs_cancel);
        Common.getInstance().getDeviceManager().setTextColor(titleView, ResourceIds.ColorIds.milk_black33);
        Common.getInstance().getDeviceManager().setViewBackgroundColor(findViewById(ResourceIds.IdRes2.biz_rec_body), ResourceIds.ColorIds.milk_bluegrey1);
        Common.getInstance().getDeviceManager().setViewBackgroundColor(findViewById(ResourceIds.IdRes2.biz_rec_head_layout), ResourceIds.ColorIds.milk_background);
        Common.getInstance().getDeviceManager().setImageDrawable((ImageView) findViewById(ResourceIds.IdRes2.biz_rec_arrow), ResourceIds.ActionBarIconIds.biz_video_detail_recom_subs_arrow);
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Adds horizontal space only outside the first and last items of the row; items in between get
     * no offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpaceItemDecoration(int space) {
            this.spacing = (int) DisplayUtils.dpToPx(space);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Because of the else-if, a single-item list gets only left spacing. Example: with 3
            // items, position 0 gets left spacing, position 2 gets right spacing and position 1
            // gets none.
            if (pos == 0) {
                outRect.left = spacing;
            } else if (parent.getAdapter() != null && pos == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            }
        }
    }
}
