/*
 * Callback that receives the new edit state when the edit bar toggles.
 */
package com.netease.newsreader.common.base.view.topbar.action

interface EditModeListener {
    fun onEditModeChanged(isEdit: Boolean)
}
