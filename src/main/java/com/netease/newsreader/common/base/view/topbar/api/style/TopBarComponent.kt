package com.netease.newsreader.common.base.view.topbar.api.style

/**
 * Base of the parts placed in a top bar; each part is found by its key.
 */
abstract class TopBarComponent : BarItemBase()
