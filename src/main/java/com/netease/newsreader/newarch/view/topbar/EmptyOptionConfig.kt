/*
 * Usable wherever a TopBarBuilder function is expected; its configure step applies no settings at
 * all.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object EmptyOptionConfig : (TopBarBuilder) -> Unit {

    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
    }
}
