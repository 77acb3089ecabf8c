/*
 * Builds fragment top bars through the buildTopBarWithState builder. Each bar has a left icon
 * button whose click first hands event 5 to the fragment via TopBarUtils.dispatchEvent, then runs
 * an extra action: either a caller listener or a fixed GalaxyEventSender entrance label. The
 * back-or-close and bind bars use a transparent background. The unbind bar adds a right text
 * button instead.
 */
@file:JvmName("AccountTopBars")

package com.netease.newsreader.common.account.fragment

import android.support.v4.app.Fragment
import android.view.View
import com.netease.newsreader.common.base.view.topbar.action.buildTopBarWithState
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils
import com.netease.newsreader.common.galaxy.GalaxyEventSender
import com.netease.resource.R

/**
 * Delegates with isBack false, so the left button shows the close icon rather than the back icon.
 */
fun createCloseBar(fragment: Fragment?, listener: View.OnClickListener?): FragmentTopBar {
    return createBackOrCloseBar(fragment, listener, false)
}

fun createBackOrCloseBar(fragment: Fragment?, listener: View.OnClickListener?, isBack: Boolean): FragmentTopBar {
    return buildTopBarWithState(fragment, 1) {
        addLeftComponent {
            addButton {
                setIconRes(if (isBack) R.drawable.base_actionbar_back else R.drawable.base_actionbar_close)
                // The dispatch always runs first; with a null listener the click does nothing
                // beyond that dispatch.
                setClickListener(View.OnClickListener {
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                    listener?.onClick(it)
                })
            }
        }

        backgroundColorRes = R.color.milk_transparent
    }
}


/**
 * 绑定手机号场景导航栏
 */
fun createBindBar(fragment: Fragment?): FragmentTopBar {
    return buildTopBarWithState(fragment) {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.base_actionbar_back)
                setClickListener(View.OnClickListener {
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                    // No caller listener is taken here: after the dispatch, the click only records
                    // this fixed entrance label.
                    GalaxyEventSender.sendEntrance("绑定手机号提示_返回")
                })
            }
        }

        backgroundColorRes = R.color.milk_transparent
    }
}


/**
 * 绑定非手机帐号场景导航栏
 */
fun createUnbindBar(fragment: Fragment?, cancelBindClick: View.OnClickListener): FragmentTopBar {
    return buildTopBarWithState(fragment, 1) {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.base_actionbar_back)
                setClickListener(View.OnClickListener {
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                    GalaxyEventSender.sendEntrance("绑定非手机帐号_绑定页_返回")
                })
            }
        }

        addRightComponent {
            addImageButton {
                setTextRes(R.string.biz_pc_account_account_unbind)
                // Unlike the left button, this click goes straight to cancelBindClick with no
                // dispatchEvent call; this bar also keeps the default background.
                setClickListener(cancelBindClick)
            }
        }
    }
}
