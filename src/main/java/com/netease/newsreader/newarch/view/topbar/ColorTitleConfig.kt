/*
 * Sets the title text colour of a top bar to the colour resource R.color.sv through its builder.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder
import com.netease.news.lite.R

object ColorTitleConfig : (TopBarBuilder) -> Unit {
    override fun invoke(p1: TopBarBuilder) = p1.configure()

    fun TopBarBuilder.configure() {
        title {
            setTextColorRes(R.color.sv)
        }
    }
}
