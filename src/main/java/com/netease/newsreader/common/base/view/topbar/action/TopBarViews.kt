/*
 * Factory helpers for top-bar items, plus two small helpers that pick a title and attach a
 * callback to a click listener. Each factory returns a new anonymous object behind a TopBarItem
 * interface, which holds a click listener, text with its color, or an icon resource. Its values
 * sit in private fields, so no two holders share state.
 */
package com.netease.newsreader.common.base.view.topbar.action

import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.view.View
import com.netease.cm.core.CoreContext
import com.netease.newsreader.common.base.view.topbar.TopBarCallback
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem
import com.netease.resource.ResourceIds

object TopBarViews {

    /**
     * The listener starts as null and stays null until set; passing null clears it.
     */
    @JvmStatic
    fun createClickHolder(): TopBarItem.ClickHolder =
        object : TopBarItem.ClickHolder {
            private var listener: View.OnClickListener? = null

            override val clickListener: View.OnClickListener?
                get() = listener

            override fun setClickListener(listener: View.OnClickListener?) {
                this.listener = listener
            }
        }

    /** Prefers the string resource when one is given. */
    @JvmStatic
    fun resolveTitle(@StringRes titleRes: Int, title: String?): String? =
        if (titleRes != 0) CoreContext.getContext().getString(titleRes) else title

    /** Wraps a [TopBarClickListener] so its click is also reported to [callback]; other listeners pass through. */
    @JvmStatic
    fun View.OnClickListener?.bindCallback(callback: TopBarCallback): View.OnClickListener? =
        if (this is TopBarClickListener) wrapWithCallback(callback) ?: this else this

    /**
     * JvmOverloads gives Java callers a no-argument form that uses the default color.
     */
    @JvmStatic
    @JvmOverloads
    fun createColorState(@ColorRes colorRes: Int = ResourceIds.ColorIds.milk_black33): TopBarItem.TextHolder =
        object : TopBarItem.TextHolder {
            private var text: String? = null
            private var res: Int = 0
            // Starts from the factory argument, milk_black33 when none is given, until
            // setTextColorRes replaces it.
            private var colorRes: Int = colorRes

            override fun setTextColorRes(colorRes: Int) {
                this.colorRes = colorRes
            }

            override val textColorRes: Int
                get() = this.colorRes

            // Text and text resource are stored separately. Neither setter clears the other, so a
            // reader that gets both must choose which wins.
            override fun setText(text: String?) {
                this.text = text
            }

            override fun getText() = text

            override fun setTextRes(textRes: Int) {
                res = textRes
            }

            override val textRes: Int
                get() = res
        }

    @JvmStatic
    fun createIconHolder(): TopBarItem.IconHolder =
        object : TopBarItem.IconHolder {
            // Zero until setIconRes is called.
            private var res: Int = 0

            override fun setIconRes(iconRes: Int) {
                res = iconRes
            }

            override val iconRes: Int
                get() = res
        }
}
