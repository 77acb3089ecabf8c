/*
 * Builder functions that create a FragmentTopBar for a fragment, which may be null, and run a
 * configuration block on it. Each title helper calls buildTopBarWithState, which passes the
 * caller's components block into an addButton block after setting a fixed key, then sets position.
 * The receiver forms forward to the matching top-level function with the fragment as receiver.
 */
package com.netease.newsreader.common.base.view.topbar.action

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.netease.cm.core.CoreContext
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar as TopBar
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig.ComponentsTopBar

fun buildTopBar(fragment: Fragment?, init: TopBar.() -> Unit): TopBar =
    TopBar(fragment).apply {
        init()
    }

/** Builds a top bar whose components are tagged with the default state. */
fun buildTopBarWithState(fragment: Fragment?, state: Int = 0, init: ComponentsTopBar.() -> Unit): TopBar =
    buildTopBar(fragment) {
        // key is assigned before init runs, so the caller's block runs with the key already set.
        addButton {
            key = "top_bar_default_state"
            init()
        }
        // Assigned after the addButton block, so it is set whatever the block does.
        position = state
    }

/**
 * The string is read once, at build time, through the CoreContext context, so the title does not
 * follow later changes.
 */
fun buildTopBarWithTitleRes(fragment: Fragment?, @StringRes titleRes: Int, initRight: (TopBarBuilder.() -> Unit)?): TopBar =
    buildTopBarWithTitle(fragment, CoreContext.getContext().getString(titleRes), initRight)

/** Back button on the left, title in the middle and optional content on the right. */
fun buildTopBarWithTitle(fragment: Fragment?, title: String? = null, initRight: (TopBarBuilder.() -> Unit)? = null): TopBar =
    buildTopBarWithState(fragment) {
        // backBtn receives the same fragment, which may be null.
        addLeftComponent { backBtn(fragment) }
        addMiddleComponent { title { setText(title) } }
        // With a null initRight, no right component is added at all.
        if (initRight != null) {
            addRightComponent(initRight)
        }
    }

/**
 * No back button and no right side, only the title.
 */
fun buildTopBarWithTitleOnly(fragment: Fragment?, title: String?): TopBar =
    buildTopBarWithState(fragment) {
        addMiddleComponent { title { setText(title) } }
    }

/** Receiver forms of the builders above, for callers that start from the fragment. */
@JvmName("buildTopBarOn")
fun Fragment?.buildTopBar(init: TopBar.() -> Unit): TopBar = buildTopBar(this, init)

/**
 * Each receiver form compiles to the same JVM signature as its top-level twin (the fragment
 * becomes the first parameter), so distinct JVM names keep the two from clashing.
 */
@JvmName("buildTopBarWithStateOn")
fun Fragment?.buildTopBarWithState(state: Int = 0, init: ComponentsTopBar.() -> Unit): TopBar =
    buildTopBarWithState(this, state, init)

@JvmName("buildTopBarWithTitleResOn")
fun Fragment?.buildTopBarWithTitleRes(@StringRes titleRes: Int, initRight: (TopBarBuilder.() -> Unit)?): TopBar =
    buildTopBarWithTitleRes(this, titleRes, initRight)

@JvmName("buildTopBarWithTitleOn")
fun Fragment?.buildTopBarWithTitle(title: String? = null, initRight: (TopBarBuilder.() -> Unit)? = null): TopBar =
    buildTopBarWithTitle(this, title, initRight)

@JvmName("buildTopBarWithTitleOnlyOn")
fun Fragment?.buildTopBarWithTitleOnly(title: String?): TopBar = buildTopBarWithTitleOnly(this, title)
