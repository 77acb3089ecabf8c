/*
 * Sets a top bar's title text to the string resource R.string.aex via the builder's title block.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder
import com.netease.news.lite.R

object TitleTextConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        title { setTextRes(R.string.aex) }
    }
}
