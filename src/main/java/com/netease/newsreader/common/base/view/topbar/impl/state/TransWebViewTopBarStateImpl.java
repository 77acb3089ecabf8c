/*
 * Transparent top bar with two image buttons built in code: a close button on the left and a more
 * button on the right. bind wires the DualClickTopBar's left and right click listeners to these
 * buttons through TopBarViews.bindCallback. applyTheme sets the transparent background and loads
 * both icons from theme resources. The icons are assigned only in applyTheme, so the buttons show
 * just their background until it runs.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig;
import com.netease.resource.ResourceIds;

public class TransWebViewTopBarStateImpl extends RelativeLayout implements TopBarStateView<TopBarConfig.DualClickTopBar> {

    /**
     * Left button; it receives the config's left click listener.
     */
    private ImageView closeView;
    /**
     * Right button; it receives the config's right click listener.
     */
    private ImageView moreView;
    private String tag;
    private TopBarCallback callback;

    public TransWebViewTopBarStateImpl(Context context) {
        this(context, null);
    }

    public TransWebViewTopBarStateImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransWebViewTopBarStateImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        closeView = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // addView stores lp as closeView's layout params, so the later setMargins and the
        // CENTER_VERTICAL removal change the same object. Both changes apply at the next layout.
        addView(closeView, lp);
        closeView.setPadding(CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.milk_base_action_bar_item_margin_lr), 0,
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.milk_base_action_bar_item_margin_lr), 0);
        // The close button gets left, top and bottom margins but no right margin.
        lp.setMargins(CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_item_margin_lr_trans),
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_item_margin_t_trans),
                0,
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_item_margin_b_trans));
        ((LayoutParams) closeView.getLayoutParams()).addRule(CENTER_VERTICAL, 0);
        closeView.setBackgroundResource(ResourceIds.ActionBarIconIds.base_actionbar_nav_alpha_bg);

        moreView = new ImageView(getContext());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(moreView, lp);
        moreView.setPadding(CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.milk_base_action_bar_item_margin_lr), 0,
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.milk_base_action_bar_item_margin_lr), 0);
        // Mirrors the close button: right, top and bottom margins with no left margin.
        lp.setMargins(0,
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_item_margin_t_trans),
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_item_margin_lr_trans),
                CoreContext.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.base_action_bar_item_margin_b_trans));
        ((LayoutParams) moreView.getLayoutParams()).addRule(CENTER_VERTICAL, 0);

        // The bar is 60dp high; a parent that sets its own params replaces this.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60)));
        moreView.setBackgroundResource(ResourceIds.ActionBarIconIds.base_actionbar_nav_alpha_bg);
    }


    @Override
    public void bind(TopBarConfig.DualClickTopBar data, TopBarCallback callback) {
        this.tag = data.getTag();
        this.callback = callback;

        // Each listener is wrapped together with the callback, and calling bind again replaces
        // both listeners.
        closeView.setOnClickListener(TopBarViews.bindCallback(data.getLeftClickListener(), callback));
        moreView.setOnClickListener(TopBarViews.bindCallback(data.getRightClickListener(), callback));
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
        // The background is reset to transparent on every theme pass, so a background set
        // elsewhere is overwritten here.
        setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.transparent));
        CommonManager.getInstance().getDeviceManager().applyThemeResource(closeView, ResourceIds.ActionBarIconIds.news_trans_webview_top_bar_close);
        CommonManager.getInstance().getDeviceManager().applyThemeResource(moreView, ResourceIds.ActionBarIconIds.news_trans_webview_top_bar_more);
    }

    @Override
    public View getSelf() {
        return this;
    }
}
