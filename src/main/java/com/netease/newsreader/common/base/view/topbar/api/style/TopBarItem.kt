/*
 * Defines the closed set of entries a top bar can hold as subclasses nested in one sealed class.
 * Text, icon and click items keep no state of their own: each creates its own holder objects from
 * the TopBarViews factories when it is built and forwards every setter and getter to them.
 * ToggleTextItem, FlagItem and VisibleItem keep a plain boolean field instead, and SpaceItem and
 * EmptyItem carry no state at all. Several subclasses have identical bodies, so code that handles
 * items can tell them apart only by their type.
 */
package com.netease.newsreader.common.base.view.topbar.api.style

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.View
import com.netease.newsreader.common.base.view.topbar.action.TopBarViews
import com.netease.res.R

/**
 * Items that can be placed in a top bar; each one hands its state to the holders created by [TopBarViews].
 */
sealed class TopBarItem : TopBarComponent() {

    /**
     * Holds one drawable resource id, set through setIconRes and read back through iconRes.
     */
    interface IconHolder {

        fun setIconRes(@DrawableRes iconRes: Int)
        @get:DrawableRes
        val iconRes: Int
    }

    /**
     * Holds an optional click listener; null is accepted by the setter and can come back from the
     * getter.
     */
    interface ClickHolder {

        fun setClickListener(listener: View.OnClickListener?)
        val clickListener: View.OnClickListener?
    }

    /**
     * Holds text either as a raw string or as a string resource id, plus a colour resource id; how
     * the two text forms relate is left to the delegate that stores them.
     */
    interface TextHolder {
        fun setTextColorRes(@ColorRes colorRes: Int)
        fun setText(text: String?)
        fun getText(): String?
        fun setTextRes(@StringRes textRes: Int)
        @get:StringRes
        val textRes: Int
        @get:ColorRes
        val textColorRes: Int
    }

    /**
     * Open so that LinkTextItem, AltTextItem and DefaultTextItem reuse its text and click
     * forwarding unchanged; those subclasses differ from it only by type.
     */
    open class TextItem : TopBarItem(), TextHolder, ClickHolder {
        /**
         * The text holder starts with the default top bar text button colour, whereas
         * ToggleTextItem calls the same factory without a colour and gets whatever default it
         * supplies.
         */
        private val textDelegate = TopBarViews.createColorState(R.color.base_top_bar_text_btn_text_color_default)
        private val clickDelegate = TopBarViews.createClickHolder()
        override fun setTextColorRes(@ColorRes colorRes: Int) {
            textDelegate.setTextColorRes(colorRes)
        }

        override fun setText(text: String?) {
            textDelegate.setText(text)
        }

        override fun getText(): String? {
            return textDelegate.getText()
        }

        override fun setTextRes(@StringRes textRes: Int) {
            textDelegate.setTextRes(textRes)
        }

        @get:StringRes
        override val textRes: Int
            get() = textDelegate.textRes

        @get:ColorRes
        override val textColorRes: Int
            get() = textDelegate.textColorRes

        override fun setClickListener(listener: View.OnClickListener?) {
            clickDelegate.setClickListener(listener)
        }

        override val clickListener: View.OnClickListener?
            get() = clickDelegate.clickListener
    }

    class LinkTextItem : TextItem()
    class AltTextItem : TextItem()
    /**
     * Pairs an icon holder with a click holder; both are made per instance, so two IconItem
     * objects never share an icon or a listener.
     */
    class IconItem : TopBarItem(), IconHolder, ClickHolder {
        private val iconDelegate = TopBarViews.createIconHolder()
        private val clickDelegate = TopBarViews.createClickHolder()
        override fun setIconRes(@DrawableRes iconRes: Int) {
            iconDelegate.setIconRes(iconRes)
        }

        @get:DrawableRes
        override val iconRes: Int
            get() = iconDelegate.iconRes

        override fun setClickListener(listener: View.OnClickListener?) {
            clickDelegate.setClickListener(listener)
        }

        override val clickListener: View.OnClickListener?
            get() = clickDelegate.clickListener
    }

    /**
     * ViewClickItem, LinkClickItem and ClickItem all keep only a click listener in their own
     * holder and differ solely by type.
     */
    class ViewClickItem : TopBarItem(), ClickHolder {

        private val delegate = TopBarViews.createClickHolder()

        override fun setClickListener(listener: View.OnClickListener?) {
            delegate.setClickListener(listener)
        }

        override val clickListener: View.OnClickListener?
            get() = delegate.clickListener
    }

    class LinkClickItem : TopBarItem(), ClickHolder {

        private val delegate = TopBarViews.createClickHolder()

        override fun setClickListener(listener: View.OnClickListener?) {
            delegate.setClickListener(listener)
        }

        override val clickListener: View.OnClickListener?
            get() = delegate.clickListener
    }

    class ClickItem : TopBarItem(), ClickHolder {

        private val delegate = TopBarViews.createClickHolder()

        override fun setClickListener(listener: View.OnClickListener?) {
            delegate.setClickListener(listener)
        }

        override val clickListener: View.OnClickListener?
            get() = delegate.clickListener
    }

    class DefaultTextItem : TextItem()
    /**
     * SpaceItem and EmptyItem add nothing to TopBarItem, so only their type distinguishes them.
     */
    class SpaceItem : TopBarItem()
    /**
     * Takes text and colour but, unlike TextItem, does not implement ClickHolder, so it cannot
     * hold a click listener.
     */
    class ToggleTextItem : TopBarItem(), TextHolder {

        private val textDelegate = TopBarViews.createColorState()
        /**
         * Starts true and is exposed read-only through isEnabled.
         */
        private var enabled = true

        val isEnabled: Boolean
            get() = enabled

        override fun setTextColorRes(@ColorRes colorRes: Int) {
            textDelegate.setTextColorRes(colorRes)
        }

        override fun setText(text: String?) {
            textDelegate.setText(text)
        }

        override fun getText(): String? {
            return textDelegate.getText()
        }

        override fun setTextRes(@StringRes textRes: Int) {
            textDelegate.setTextRes(textRes)
        }

        @get:StringRes
        override val textRes: Int
            get() = textDelegate.textRes

        @get:ColorRes
        override val textColorRes: Int
            get() = textDelegate.textColorRes

    }

    class EmptyItem : TopBarItem()
    class FlagItem : TopBarItem() {

        /**
         * A new FlagItem reports false from isFlag until setFlag(true) is called.
         */
        private var flag: Boolean = false

        fun setFlag(v: Boolean) {
            this.flag = v
        }

        fun isFlag(): Boolean {
            return flag
        }

    }

    class VisibleItem : TopBarItem() {

        /**
         * Starts true, so a new VisibleItem reports itself visible until setVisible(false) is
         * called.
         */
        private var visible: Boolean = true
        fun setVisible(v: Boolean) {
            this.visible = v
        }

        fun isVisible(): Boolean {
            return visible
        }

    }
}
