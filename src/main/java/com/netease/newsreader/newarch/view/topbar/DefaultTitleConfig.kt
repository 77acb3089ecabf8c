/*
 * Invoking it on a TopBarBuilder delegates to configure, which only calls gradientBack on that
 * builder.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object DefaultTitleConfig : (TopBarBuilder) -> Unit {

    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        gradientBack()
    }
}
