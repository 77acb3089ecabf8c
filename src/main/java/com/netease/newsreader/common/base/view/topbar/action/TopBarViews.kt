@file:JvmName("TopBarViews")

package com.netease.newsreader.common.base.view.topbar.action

import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.view.View
import com.netease.cm.core.CoreContext
import com.netease.newsreader.common.base.view.topbar.TopBarCallback
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarItem
import com.netease.resource.ResourceIds

/**
 * Each call returns a fresh holder whose listener stays null until set.
 */
fun createClickHolder(): TopBarItem.ClickHolder =
    object : TopBarItem.ClickHolder {
        private var clickListener: View.OnClickListener? = null

        override fun getClickListener() = clickListener

        // Passing null clears the listener.
        override fun setClickListener(listener: View.OnClickListener?) {
            clickListener = listener
        }
    }

/** Prefers the string resource when one is given. */
fun resolveTitle(@StringRes titleRes: Int, title: String?): String? =
    if (titleRes != 0) CoreContext.getContext().getString(titleRes) else title

/** Wraps a [TopBarClickListener] so its click is also reported to [callback]; other listeners pass through. */
fun View.OnClickListener?.bindCallback(callback: TopBarCallback): View.OnClickListener? =
    if (this is TopBarClickListener) wrapWithCallback(callback) ?: this else this

/**
 * Text and textRes are stored independently; setting one never clears the other. A textRes of 0
 * means none.
 */
fun createColorState(@ColorRes colorRes: Int = ResourceIds.ColorIds.milk_black33): TopBarItem.TextHolder =
    object : TopBarItem.TextHolder {
        private var text: String? = null
        private var textRes: Int = 0
        // Starts at colorRes, milk_black33 unless given, until setTextColorRes overrides it.
        private var textColorRes: Int = colorRes

        override fun setTextColorRes(value: Int) {
            textColorRes = value
        }

        override fun getTextColorRes() = textColorRes

        override fun setText(value: String?) {
            text = value
        }

        override fun getText() = text

        override fun setTextRes(value: Int) {
            textRes = value
        }

        override fun getTextRes() = textRes
    }

fun createIconHolder(): TopBarItem.IconHolder =
    object : TopBarItem.IconHolder {
        // Stays 0, meaning no icon, until setIconRes is called.
        private var iconRes: Int = 0

        override fun setIconRes(value: Int) {
            iconRes = value
        }

        override fun getIconRes() = iconRes
    }
