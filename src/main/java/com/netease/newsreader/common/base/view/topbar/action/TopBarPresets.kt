/*
 * Builds preset fragment top bars: a close-only bar whose button just dispatches event 5 to the
 * fragment, and a two-layout edit bar. In the edit bar, the first block shows a back button, the
 * title and a right text button. The second block shows only the title and a right text button.
 * Each right button reports its matching edit flag to the EditModeListener.
 */
@file:JvmName("TopBarPresets")

package com.netease.newsreader.common.base.view.topbar.action

import android.support.v4.app.Fragment
import android.view.View
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils
import com.netease.resource.R

fun createCloseOnlyBar(fragment: Fragment): FragmentTopBar {
    return buildTopBarWithState(fragment) {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.base_actionbar_close)
                setClickListener(View.OnClickListener {
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                })
            }
        }
    }
}

/**
 * 可切换编辑态的导航栏
 */
fun createEditBar(fragment: Fragment?, callback: EditModeListener): FragmentTopBar {
    return buildTopBar(fragment) {
        addButton {
            addLeftComponent {
                backBtn(fragment)
            }
            addMiddleComponent {
                title {
                    setTextRes(R.string.news_download_manage_title)
                }
            }

            addRightComponent {
                addImageButton {
                    setTextRes(R.string.biz_fav_action_edit)
                    // Passes 1 and 1 to TopBarClickListener and reports true; the cancel button
                    // below differs only in passing 1 and 0 and reporting false.
                    setClickListener(TopBarClickListener(1, 1, View.OnClickListener {
                        callback.onEditModeChanged(true)
                    }))
                }
            }
        }

        // This second block has no left component, so no back button is built in this layout.
        addButton {
            addMiddleComponent {
                title {
                    setTextRes(R.string.news_download_manage_title)
                }
            }

            addRightComponent {
                addImageButton {
                    setTextRes(R.string.biz_fav_action_cancel)
                    setClickListener(TopBarClickListener(1, 0, View.OnClickListener {
                        callback.onEditModeChanged(false)
                    }))
                }
            }
        }
    }
}
