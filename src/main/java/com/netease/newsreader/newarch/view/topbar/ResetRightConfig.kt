/*
 * Invoking it on a TopBarBuilder runs configure, which calls buildGradientBack on that builder.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object ResetRightConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        buildGradientBack()
    }
}
