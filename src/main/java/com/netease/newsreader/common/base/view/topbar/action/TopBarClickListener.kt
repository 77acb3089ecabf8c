/*
 * Pairs an event code and an optional extra with a click action that defaults to a shared no-op
 * listener. wrapWithCallback gives a listener that first reports the code and extra to a
 * TopBarCallback, then runs that action.
 */
package com.netease.newsreader.common.base.view.topbar.action

import android.view.View
import com.netease.newsreader.common.base.view.topbar.TopBarCallback

class TopBarClickListener(
    val code: Int = 0,
    val extra: Any? = null,
    private val clickEvent: View.OnClickListener = getNoOpListener()
) : View.OnClickListener {

    /** Reports a non-zero [code] to [callback] before delegating the click. */
    fun wrapWithCallback(callback: TopBarCallback): View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (code != 0) {
                    callback.handleEvent(code, extra)
                }
                this@TopBarClickListener.onClick(view)
            }
        }

    /**
     * Clicking this listener directly runs only the action and reports nothing.
     */
    override fun onClick(view: View?) = clickEvent.onClick(view)
}
