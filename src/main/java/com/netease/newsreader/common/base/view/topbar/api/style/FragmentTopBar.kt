/*
 * Collects TopBarConfig entries for the given fragment in call order. Each add method creates a
 * fresh config of one subtype, runs the caller's block on it and then appends it to items.
 */
package com.netease.newsreader.common.base.view.topbar.api.style

import android.support.v4.app.Fragment

class FragmentTopBar(
    val fragment: Fragment?
) : BarItemBase() {

    var items: ArrayList<TopBarConfig> = ArrayList()
        private set

    var position: Int = 0

    fun addButton(init: TopBarConfig.ComponentsTopBar.() -> Unit) {
        items.add(TopBarConfig.ComponentsTopBar().apply(init))
    }

    fun addIconButton(init: TopBarConfig.DualClickTopBar.() -> Unit) {
        items.add(TopBarConfig.DualClickTopBar().apply(init))
    }

    fun addTextButton(init: TopBarConfig.SingleClickTopBar.() -> Unit) {
        items.add(TopBarConfig.SingleClickTopBar().apply(init))
    }
}
