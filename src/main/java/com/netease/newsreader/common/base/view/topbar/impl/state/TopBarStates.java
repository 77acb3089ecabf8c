/*
 * Creates and configures the top bar's component views and root. createComponent picks a view
 * implementation from the builder type, and setComponentId gives that view one of three fixed
 * resource IDs chosen by a key string. applyStatusBarPadding makes the root extend under the
 * status bar, but only when the callback's style asks for it and the platform supports it.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.newsreader.common.base.view.topbar.TopBarCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder;
import com.netease.newsreader.common.base.view.topbar.impl.component.LinearComponentImpl;
import com.netease.newsreader.common.base.view.topbar.impl.component.TopBarComponent;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.resource.ResourceIds;

public class TopBarStates {
    /**
     * Only a DefaultBuilder yields a component (a LinearComponentImpl); any other builder, or
     * null, returns null, so callers must check the result.
     */
    public static TopBarComponent createComponent (Context ctx, TopBarBuilder builder) {
        TopBarComponent componentView = null;
        if (builder instanceof TopBarBuilder.DefaultBuilder) {
            componentView = new LinearComponentImpl(ctx);
        }
        return componentView;
    }

    /**
     * A null or empty cId, or any key other than the three handled, leaves the view's ID
     * unchanged. componentView must be non-null whenever cId matches a key.
     */
    public static void setComponentId (String cId, TopBarComponent componentView) {
        if (!TextUtils.isEmpty(cId)) {
            switch (cId) {
                case "component_left":
                    componentView.getSelf().setId(ResourceIds.IdRes2.news_top_bar_default_state_left);
                    break;
                case "component_middle":
                    componentView.getSelf().setId(ResourceIds.IdRes2.news_top_bar_default_state_middle);
                    break;
                case "component_right":
                    componentView.getSelf().setId(ResourceIds.IdRes2.news_top_bar_default_state_right);
                    break;
            }
        }
    }

    static void applyStatusBarPadding(View root, TopBarCallback callback) {
        // Does nothing unless both arguments are non-null, the style has the 0x10 bit set and
        // StatusBarUtils reports support.
        if (root != null && callback != null) {
            // 支持状态栏整体为透明的逻辑
            if (((callback.getStyle() & 0x10) != 0) && StatusBarUtils.isSupported()) {
                // The status bar height is added to the existing top padding, so calling this
                // twice on the same root adds it twice.
                root.setPadding(
                        root.getPaddingLeft(),
                        root.getPaddingTop() + SystemUtils.getStatusBarHeight(),
                        root.getPaddingRight(),
                        root.getPaddingBottom()
                );
                // 第二步：计算TopBar高度：状态栏 + 标准高度
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        root.getResources().getDimensionPixelOffset(ResourceIds.DimenIds.base_action_bar_height) + SystemUtils.getStatusBarHeight());
                // Replaces the root's layout params with FrameLayout params. Example: with a 48px
                // action bar and a 24px status bar, the root is 72px tall with 24px of extra top
                // padding, so the content still gets 48px.
                root.setLayoutParams(params);
            }
        }
    }
}
