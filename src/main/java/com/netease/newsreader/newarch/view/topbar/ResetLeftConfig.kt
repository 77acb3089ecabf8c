/*
 * Delegates from invoke to the configure extension, which applies gradientBack to the given
 * TopBarBuilder.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object ResetLeftConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        gradientBack()
    }
}
