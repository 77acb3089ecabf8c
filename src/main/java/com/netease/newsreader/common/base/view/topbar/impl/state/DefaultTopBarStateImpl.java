/*
 * Top-bar container made of a left, right and middle component, each inflated into a stub of the
 * base_top_bar_default_state layout and bound from the config's component map. On every layout
 * pass, onLayout measures the left component's right edge and the right component's left edge.
 * From these it posts WidthUpdater runnables that resize the middle view, and the left view when
 * the two sides overlap. The pending flags and the lastLeftRight/lastRightLeft pair are shared by
 * bind, onLayout and the attach/detach callbacks. bind resets that pair, which forces a
 * recalculation on the next layout. applyTheme forwards to the child components and reapplies the
 * background resource and its stored alpha.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;
import com.netease.newsreader.common.base.view.topbar.impl.component.TopBarComponent;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

import java.util.HashMap;

/**
 * This UI group contains three components: left, right and middle. The middle component's width is
 * adjusted in layout so that it stays centered.
 * The {@link TopBarStates#applyStatusBarPadding} operation is applied to this view on bind.
 */
public class DefaultTopBarStateImpl extends RelativeLayout implements TopBarStateView<TopBarConfig.ComponentsTopBar> {

    private String tag;
    private TopBarCallback callback;
    /**
     * 255 means fully opaque; setBackgroundColorAlpha changes it, and applyTheme reapplies it.
     */
    private int alpha = 255;

    /**
     * 0 if there is no background color to be customized
     */
    @ColorRes
    private int backgroundColorRes;

    public DefaultTopBarStateImpl(Context context) {
        super(context);
        init();
    }

    public DefaultTopBarStateImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultTopBarStateImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        // The height comes from base_action_bar_height. These FrameLayout params apply until a
        // parent sets different ones.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(ResourceIds.DimenIds.base_action_bar_height)));

        setPadding(getResources().getDimensionPixelSize(ResourceIds.DimenIds.top_bar_default_state_padding_lr), 0,
                getResources().getDimensionPixelSize(ResourceIds.DimenIds.top_bar_default_state_padding_lr), 0);
    }

    /**
     * Two separate runnables, so a pending middle update and a pending left update can coexist.
     * Each is reused and re-armed by its schedule method.
     */
    private WidthUpdater middleWidthUpdater = new WidthUpdater();
    private WidthUpdater leftWidthUpdater = new WidthUpdater();

    /**
     * Edge positions from the last layout that scheduled an update; -1 after bind forces the next
     * onLayout to recompute.
     */
    private int lastRightLeft;
    private int lastLeftRight;

    /**
     * Change the background alpha, it is applied again when the theme is applied
     */
    public void setBackgroundColorAlpha(int alpha) {
        this.alpha = alpha;
        // With no background yet, only the stored value changes; applyTheme applies it once a
        // themed background exists.
        if (getBackground() != null) {
            getBackground().setAlpha(alpha);
        }
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarCallback getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only children that are TopBarComponent instances get the theme; the layout's other
            // views are skipped.
            if (getChildAt(i) instanceof TopBarComponent) {
                ((TopBarComponent) getChildAt(i)).applyTheme();
            }
        }
        // A backgroundColorRes of 0 means no custom background, so both the theme resource and the
        // alpha are skipped. After applyThemeResource, getBackground is assumed to be non-null for
        // the setAlpha call.
        if (backgroundColorRes != 0) {
            CommonManager.getInstance().getDeviceManager().applyThemeResource(this, backgroundColorRes);
            getBackground().setAlpha(alpha);
        }
    }

    @Override
    public void bind(TopBarConfig.ComponentsTopBar componentsTopBar, TopBarCallback callback) {
        // Removing all views and inflating the layout again restores the three stubs that an
        // earlier bind replaced. Without this, the findViewById calls below would find no stubs.
        removeAllViews();
        inflate(getContext(), ResourceIds.LayoutRes2.base_top_bar_default_state, this);

        HashMap<String, TopBarBuilder> components = componentsTopBar.getComponents();

        // Each slot follows the same order: create the component from its builder, give it its
        // slot id, swap it into the stub, then bind data. A missing or unsupported builder leaves
        // that slot's stub in place.
        TopBarComponent component = TopBarStates.createComponent(getContext(), components.get("component_left"));
        if (component != null) {
            TopBarStates.setComponentId("component_left", component);
            ViewUtils.replaceView(findViewById(ResourceIds.IdRes2.stub_top_bar_default_state_left), component.getSelf());
            component.bind(components.get("component_left"), callback);
        }

        component = TopBarStates.createComponent(getContext(), components.get("component_right"));
        if (component != null) {
            TopBarStates.setComponentId("component_right", component);
            ViewUtils.replaceView(findViewById(ResourceIds.IdRes2.stub_top_bar_default_state_right), component.getSelf());
            component.bind(components.get("component_right"), callback);
        }

        component = TopBarStates.createComponent(getContext(), components.get("component_middle"));
        if (component != null) {
            TopBarStates.setComponentId("component_middle", component);
            ViewUtils.replaceView(findViewById(ResourceIds.IdRes2.stub_top_bar_default_state_middle), component.getSelf());
            component.bind(components.get("component_middle"), callback);
        }

        tag = componentsTopBar.getTag();
        this.callback = callback;
        // Resetting to -1 makes the next onLayout see a change even if the edges stay where they
        // were, so widths are recomputed for the new components.
        lastLeftRight = -1;
        lastRightLeft = -1;

        backgroundColorRes = componentsTopBar.getBackgroundColorRes();

        // The config value is treated as a dp size and converted to pixels for the right padding.
        // A result of 0 keeps the current right padding, which is top_bar_default_state_padding_lr
        // from init unless an earlier bind changed it. Top padding is set to 0 here before
        // applyStatusBarPadding runs.
        int widthInLayout = DensityUtils.dpToPx(componentsTopBar.getTitleRes());
        if (widthInLayout == 0) widthInLayout = getPaddingRight();
        setPadding(getPaddingLeft(), 0, ((widthInLayout)), getPaddingBottom());

        TopBarStates.applyStatusBarPadding(this, callback);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Posted runnables are removed on detach, but their pending flags stay true, so
        // onAttachedToWindow can post them again.
        removeCallbacks(middleWidthUpdater);
        removeCallbacks(leftWidthUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (leftWidthUpdater.pending) {
            DefaultTopBarStateImpl.this.post(leftWidthUpdater);
        }
        if (middleWidthUpdater.pending) {
            DefaultTopBarStateImpl.this.post(middleWidthUpdater);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the left component is absent, its right edge falls back to l. Likewise, when the
        // right component is absent, its left edge falls back to r, so a missing side counts as
        // taking no space.
        int leftRight = findViewById(ResourceIds.IdRes2.news_top_bar_default_state_left) != null ?
                findViewById(ResourceIds.IdRes2.news_top_bar_default_state_left).getRight() : l;
        int rightLeft = findViewById(ResourceIds.IdRes2.news_top_bar_default_state_right) != null ?
                findViewById(ResourceIds.IdRes2.news_top_bar_default_state_right).getLeft() : r;

        // Updates are scheduled only when an edge has moved, which avoids reposting on every
        // layout pass.
        if (leftRight != lastLeftRight || rightLeft != lastRightLeft) {
            lastLeftRight = leftRight;
            lastRightLeft = rightLeft;

            // The middle width leaves the wider side's space on both ends, so it stays centered
            scheduleMiddleWidth(r - l - Math.max(leftRight - l, r - rightLeft) * 2);
            // The sides overlap when the left component's right edge passes the right component's
            // left edge. In that case the left view's width is set to rightLeft.
            if (leftRight > rightLeft) {
                scheduleLeftWidth(rightLeft);
            }
        }
    }

    private void scheduleLeftWidth(int width) {
        // Removing before posting keeps at most one queued run, which carries the latest width.
        // The width is posted rather than set directly, so the change runs after this layout pass
        // instead of inside it.
        removeCallbacks(leftWidthUpdater);
        leftWidthUpdater.set(findViewById(ResourceIds.IdRes2.news_top_bar_default_state_left), width);
        DefaultTopBarStateImpl.this.post(leftWidthUpdater);
    }

    private void scheduleMiddleWidth(int width) {
        removeCallbacks(middleWidthUpdater);
        middleWidthUpdater.set(findViewById(ResourceIds.IdRes2.news_top_bar_default_state_middle), width);
        DefaultTopBarStateImpl.this.post(middleWidthUpdater);
    }

    @Override
    public View getSelf() {
        return this;
    }

    /**
     * Updates one view's width when it runs.
     */
    private static class WidthUpdater implements Runnable {

        /**
         * Target view and width are captured by set and applied later by run. pending stays true
         * from set until run starts.
         */
        private View view;
        private int width;
        private boolean pending = false;

        public void set(View view, int width) {
            this.view = view;
            this.width = width;
            this.pending = true;
        }

        @Override
        public void run() {
            // pending is cleared first, so a view found missing still counts as handled. A null
            // view means the slot id was not found when the update was scheduled.
            pending = false;
            if (view == null) return;
            ViewGroup.LayoutParams params = view.getLayoutParams();

            params.width = width;

            view.setLayoutParams(params);
        }
    }
}
