/*
 * Adds one button to a top bar through its builder, identified by the key top_bar_image.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder

object ImageConfig : (TopBarBuilder) -> Unit {


    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        addButton { key = "top_bar_image" }
    }
}
