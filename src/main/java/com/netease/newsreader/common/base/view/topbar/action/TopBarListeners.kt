/*
 * Supplies one shared click listener that does nothing, the default action of TopBarClickListener.
 */
package com.netease.newsreader.common.base.view.topbar.action

import android.view.View

private object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}

private val noOpListener: View.OnClickListener = NoOpClickListener

fun getNoOpListener(): View.OnClickListener = noOpListener
