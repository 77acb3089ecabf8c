/*
 * When invoked with a TopBarBuilder, configure calls gradientBack on it and sets nothing else.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object ResetImageConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        gradientBack()
    }
}
