/*
 * Invoking this object on a TopBarBuilder runs configure, which calls commentCeiling on that
 * builder.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object ClearTopBarConfig : (TopBarBuilder) -> Unit {

    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        commentCeiling()
    }
}
