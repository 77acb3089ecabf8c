/*
 * Adds a middle component to a components top bar, holding a circle tab whose flag is set to true.
 */
package com.netease.newsreader.newarch.view.topbar

import com.netease.newsreader.common.base.view.topbar.api.style.TopBarConfig

object ButtonGroupConfig : (TopBarConfig.ComponentsTopBar) -> Unit {
    override fun invoke(p1: TopBarConfig.ComponentsTopBar) = p1.configure()

    fun TopBarConfig.ComponentsTopBar.configure() {
        addMiddleComponent {
            circleTab { setFlag(true) }
        }
    }
}
