/*
 * Sets a top bar's title text to the string resource R.string.tq when invoked on a TopBarBuilder.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder
import com.netease.news.lite.R

object ActionConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        title { setTextRes(R.string.tq) }
    }
}
