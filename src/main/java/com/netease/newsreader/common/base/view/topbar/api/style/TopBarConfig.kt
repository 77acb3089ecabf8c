/*
 * Describes top bar layouts as a sealed set of variants: two click listeners, one click listener,
 * nothing, or builders placed in named slots. ComponentsTopBar fills the shared components map,
 * where each add call makes a fresh DefaultBuilder, stamps its slot key, then runs the caller's
 * init block on it.
 */
package com.netease.newsreader.common.base.view.topbar.api.style

import android.support.annotation.ColorRes
import android.view.View
import com.netease.resource.ResourceIds

sealed class TopBarConfig : BarItemBase() {
    /**
     * Keyed by slot name; only ComponentsTopBar writes to it here, so the other variants leave it
     * empty.
     */
    val components = HashMap<String, TopBarBuilder>();

    class DualClickTopBar : TopBarConfig() {
        var leftClickListener: View.OnClickListener? = null;

        var rightClickListener: View.OnClickListener? = null;
    }

    /**
     * 单键点击
     */
    class SingleClickTopBar : TopBarConfig() {
        var clickListener: View.OnClickListener? = null;
    }

    /**
     * 空白的topbar
     */
    class EmptyTopBar : TopBarConfig() {
    }

    /**
     * 组合topbar
     */
    class ComponentsTopBar : TopBarConfig() {
        var titleRes: Int = 0;
        @ColorRes
        var backgroundColorRes: Int = ResourceIds.ColorIds.milk_base_main_bg_color;

        /**
         * The key is set before init runs, so the block can read or change it; calling this again
         * replaces the earlier left builder.
         */
        fun addLeftComponent(init: TopBarBuilder.() -> Unit) {
            this.components["component_left"] = TopBarBuilder.DefaultBuilder().also {
                it.key = "component_left";
                init(it);
            }
        }

        fun addRightComponent(init: TopBarBuilder.() -> Unit) {
            this.components["component_right"] = TopBarBuilder.DefaultBuilder().also {
                it.key = "component_right";
                init(it);
            }
        }

        fun addMiddleComponent(init: TopBarBuilder.() -> Unit) {
            this.components["component_middle"] = TopBarBuilder.DefaultBuilder().also {
                it.key = "component_middle";
                init(it);
            }
        }
    }
}
