/*
 * Builds an ordered list of top bar items through a Kotlin DSL. Each public method forwards to a
 * builder that creates a fresh TopBarItem subtype, assigns a fixed key, may set an icon or click
 * listener, and runs the caller's block. Every builder ends in addItem, so the order of items
 * matches the order of calls.
 */
package com.netease.newsreader.common.base.view.topbar.api.style

import android.support.v4.app.Fragment
import android.view.View
import com.netease.resource.ResourceIds
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils

sealed class TopBarBuilder : BarItemBase() {
    /**
     * Entries are never deduplicated, so calling the same method twice gives two entries with the
     * same key.
     */
    val items: ArrayList<TopBarItem> = ArrayList()

    fun addButton(init: TopBarItem.IconItem.() -> Unit) {
        buildButton(init)
    }

    /**
     * This adds a TextItem that only the caller's block configures; no key is assigned here, so it
     * keeps its default unless the block sets one.
     */
    fun addImageButton(init: TopBarItem.TextItem.() -> Unit) {
        buildImageButton(init)
    }

    fun backBtn(fragment: Fragment?, white: Boolean = false) {
        buildBackButton(fragment, white)
    }

    fun collectBtn(white: Boolean = false, init: TopBarItem.IconItem.() -> Unit) {
        buildCollect(white, init)
    }

    fun shareBtn(white: Boolean = false, init: TopBarItem.IconItem.() -> Unit) {
        buildShare(white, init)
    }

    fun commentView(init: TopBarItem.AltTextItem.() -> Unit) {
        buildCommentView(init)
    }

    fun title(init: (TopBarItem.ToggleTextItem.() -> Unit)? = null) {
        buildTitle(init)
    }

    fun lineTab(init: (TopBarItem.VisibleItem.() -> Unit)? = null) {
        buildLineTab(init)
    }

    fun follow() {
        buildFollow()
    }

    fun gradientBack(fragment: Fragment? = null) {
        buildGradientBack(fragment)
    }

    fun commentCeiling() {
        buildCommentCeiling()
    }

    fun circleTab(init: TopBarItem.FlagItem.() -> Unit) {
        buildCircleTab(init)
    }

    fun readerProfile(init: TopBarItem.ClickItem.() -> Unit) {
        buildReaderProfile(init)
    }

    fun horizontalAuth(init: TopBarItem.LinkClickItem.() -> Unit) {
        buildHorizontalAuth(init)
    }

    fun picSelectBtn(init: TopBarItem.LinkTextItem.() -> Unit) {
        buildPicSelect(init)
    }

    private fun buildButton(init: TopBarItem.IconItem.() -> Unit) {
        addItem(TopBarItem.IconItem(), init)
    }

    private fun buildImageButton(init: TopBarItem.TextItem.() -> Unit) {
        addItem(TopBarItem.TextItem(), init)
    }

    private fun buildTitle(init: (TopBarItem.ToggleTextItem.() -> Unit)?) {
        // The block runs before the key is assigned, so the title is always keyed "top_bar_title".
        // Builders such as lineTab set the key first, so a block there can override it; with a
        // null block the item gets only its key.
        addItem(TopBarItem.ToggleTextItem()) {
            init?.invoke(this)
            key = "top_bar_title"
        }
    }

    /**
     * A click calls TopBarUtils.dispatchEvent with the fragment captured here (nullable), code 5
     * and no extra data; gradientBack dispatches the same call.
     */
    private fun buildBackButton(fragment: Fragment?, white: Boolean) {
        addItem(TopBarItem.IconItem()) {
            key = "top_bar_back"
            setIconRes(if (white) ResourceIds.ActionBarIconIds.base_actionbar_back_white else ResourceIds.ActionBarIconIds.base_actionbar_back)
            setClickListener(View.OnClickListener {
                TopBarUtils.dispatchEvent(fragment, 5, null)
            })
        }
    }

    private fun buildLineTab(init: (TopBarItem.VisibleItem.() -> Unit)?) {
        addItem(TopBarItem.VisibleItem()) {
            key = "top_bar_line_tab"
            init?.invoke(this)
        }
    }

    private fun buildCircleTab(init: TopBarItem.FlagItem.() -> Unit) {
        addItem(TopBarItem.FlagItem()) {
            key = "top_bar_circle_tab"
            init()
        }
    }

    private fun buildCollect(white: Boolean, init: TopBarItem.IconItem.() -> Unit) {
        addItem(TopBarItem.IconItem()) {
            key = "top_bar_collect"
            // white selects base_actionbar_collected and otherwise base_actionbar_collect; init
            // runs after setIconRes, so the block can replace either icon.
            setIconRes(if (white) ResourceIds.ActionBarIconIds.base_actionbar_collected else ResourceIds.ActionBarIconIds.base_actionbar_collect)
            init()
        }
    }

    private fun buildCommentCeiling() {
        addItem(TopBarItem.EmptyItem()) {
            key = "top_bar_comment_ceiling"
        }
    }


    private fun buildCommentView(init: TopBarItem.AltTextItem.() -> Unit) {
        addItem(TopBarItem.AltTextItem()) {
            key = "top_bar_comment_view"
            init()
        }
    }

    private fun buildFollow() {
        addItem(TopBarItem.SpaceItem()) {
            key = "top_bar_follow"
        }
    }

    /**
     * Public, unlike the other builders, so it can be called directly as well as through
     * gradientBack.
     */
    fun buildGradientBack(fragment: Fragment? = null) {
        addItem(TopBarItem.ViewClickItem()) {
            key = "top_bar_gradient_back"
            setClickListener(View.OnClickListener {
                TopBarUtils.dispatchEvent(fragment, 5, null)
            })
        }
    }

    private fun buildHorizontalAuth(init: TopBarItem.LinkClickItem.() -> Unit) {
        addItem(TopBarItem.LinkClickItem()) {
            key = "top_bar_horizontal_auth_profile"
            init()
        }
    }

    private fun buildReaderProfile(init: TopBarItem.ClickItem.() -> Unit) {
        addItem(TopBarItem.ClickItem()) {
            key = "top_bar_reader_profile"
            init()
        }
    }

    private fun buildPicSelect(init: TopBarItem.LinkTextItem.() -> Unit) {
        addItem(TopBarItem.LinkTextItem()) {
            key = "top_bar_pic_select_preview_select_btn"
            init()
        }
    }

    private fun buildShare(white: Boolean, init: TopBarItem.IconItem.() -> Unit) {
        addItem(TopBarItem.IconItem()) {
            key = "top_bar_share"
            setIconRes(if (white) ResourceIds.ActionBarIconIds.base_actionbar_share_white else ResourceIds.ActionBarIconIds.base_actionbar_share)
            init()
        }
    }

    /**
     * Generic over the item subtype so each block is typed against the concrete item.
     */
    private fun <T : TopBarItem> addItem(item: T, init: (T.() -> Unit)?) {
        // The block runs before the item is appended, so if it throws nothing is added.
        init?.invoke(item)
        items.add(item)
    }

    /**
     * Concrete subclass to instantiate, since the sealed TopBarBuilder itself cannot be
     * constructed.
     */
    class DefaultBuilder : TopBarBuilder()
}
