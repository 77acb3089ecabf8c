/*
 * Applied to a toggle text item rather than a whole bar, it sets the item's text colour to
 * R.color.sv.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem
import com.netease.news.lite.R

object TintIconConfig : (TopBarItem.ToggleTextItem) -> Unit {
    override fun invoke(p1: TopBarItem.ToggleTextItem) = p1.configure()

    fun TopBarItem.ToggleTextItem.configure() {
        setTextColorRes(R.color.sv)
    }
}
