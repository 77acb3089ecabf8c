/*
 * Invoking it on a TopBarBuilder runs an empty configure, so the builder is left unchanged.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object EmptyConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {

    }
}
