package com.netease.newsreader.common.base.view.topbar.api.style

/**
 * `key` is mutable so builder blocks can assign or replace it after construction.
 */
abstract class BarItemBase {
    var key: String = ""

    /** The key under the name the bar views read it. */
    fun getTag(): String = key
}
