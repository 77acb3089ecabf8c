/*
 * Builds the top bars used by fragments. Each top-level function passes the fragment to one of the
 * buildTopBar* extension builders. Inside the builder's lambda it fills the left, middle and right
 * slots, attaches the caller's click listeners, and sometimes sets backgroundColorRes or titleRes.
 * The functions share no state and never call one another, and each returns whatever
 * FragmentTopBar its builder produces. Calls inside a lambda run in the order written, so the
 * first block written in a slot is added first. buildTopBarWithState receives 1, 17 or no argument
 * here, and the builder interprets that value.
 */
@file:JvmName("TopBarFactoryKt")

package com.netease.newsreader.newarch.view.topbar

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import com.netease.cm.core.CoreContext
import com.netease.news.lite.R
import com.netease.newsreader.common.base.view.topbar.action.EditModeListener
import com.netease.newsreader.common.base.view.topbar.action.TopBarClickListener
import com.netease.newsreader.common.base.view.topbar.action.buildTopBar
import com.netease.newsreader.common.base.view.topbar.action.buildTopBarWithState
import com.netease.newsreader.common.base.view.topbar.action.buildTopBarWithTitle
import com.netease.newsreader.common.base.view.topbar.action.buildTopBarWithTitleOnly
import com.netease.newsreader.common.base.view.topbar.action.buildTopBarWithTitleRes
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils

/**
 * Pairs state 1 with a true second argument to backBtn and the R.color.tk background.
 * createSelectDeleteBar, createTitleCommentBar and createCloseBar use the same state 1 and
 * background.
 */
fun createDefaultBar(fragment: Fragment?): FragmentTopBar {
    return fragment.buildTopBarWithState(1) {
        addLeftComponent {
            backBtn(fragment, true)
        }
        backgroundColorRes = R.color.tk
    }
}

/**
 * Resolves titleRes to text through the application-wide CoreContext, so the lookup does not
 * depend on fragment, which may be null. An id that does not exist makes getString throw
 * Resources.NotFoundException.
 */
fun createTitleResBar(fragment: Fragment?, @StringRes titleRes: Int): FragmentTopBar {
    return fragment.buildTopBarWithTitle(CoreContext.getContext().getString(titleRes))
}

/**
 * Passes an explicit null second argument, whereas createTitleResBar uses the one-argument form.
 */
fun createTitleBar(fragment: Fragment?, title: String?): FragmentTopBar {
    return fragment.buildTopBarWithTitle(title, null)
}

fun createTitleOnlyBar(fragment: Fragment?, title: String?): FragmentTopBar {
    return fragment.buildTopBarWithTitleOnly(title)
}

/**
 * selectable goes unchanged into circleTab's setFlag, and no back button is added in this bar.
 */
fun createSelectableBar(fragment: Fragment?, selectable: Boolean): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addMiddleComponent {
            circleTab { setFlag(selectable) }
        }
    }
}

/**
 * buildTopBarWithTitleRes supplies the title, so the lambda only adds the action button.
 * createDefaultFontBar and createPlayBar have the same shape, and createTitleSettleBar does too
 * with a string title.
 */
fun createDownloadBar(fragment: Fragment?, downloadAction: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithTitleRes(R.string.og) {
        addImageButton {
            setTextRes(R.string.p9)
            setClickListener(downloadAction)
        }
    }
}

/**
 * collapsible controls only whether the lineTab is visible; the tab is added either way.
 */
fun createCollapsibleBar(fragment: Fragment?, collapsible: Boolean): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addLeftComponent {
            backBtn(fragment)
        }
        addMiddleComponent {
            lineTab {
                setVisible(collapsible)
            }
        }
    }
}

/**
 * Adds a back button and an empty middle block. createHomeBar and createBackProfileBar use the
 * same left-plus-empty-middle layout.
 */
fun createSimpleBar(fragment: Fragment?): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addLeftComponent {
            backBtn(fragment)
        }
        addMiddleComponent { }
    }
}

fun createCommentBar(fragment: Fragment?, title: String?, backClickListener: View.OnClickListener, configure: (TopBarBuilder.() -> Unit)?): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.a2u)
                setClickListener(backClickListener)
            }
            addButton {
                setIconRes(R.drawable.a2y)
                setClickListener(View.OnClickListener {
                    // This second button never calls back into the caller. It sends event 5 for
                    // the fragment through TopBarUtils.dispatchEvent, which createBackProfileBar
                    // and createBackIconBar also do.
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                })
            }
        }
        addMiddleComponent {
            title {
                // title may be null and is handed to setText as is.
                setText(title)
            }
        }
        addRightComponent {
            // When configure is null, the right slot is declared but nothing is added to it.
            // Otherwise configure runs with the right slot's TopBarBuilder as receiver, so callers
            // can append their own controls.
            configure?.invoke(this)
        }
    }
}

/**
 * Has no middle slot. The left slot holds an icon back button followed by horizontalAuth, and the
 * right slot holds commentView.
 */
fun createArticleBar(fragment: Fragment?, backClick: View.OnClickListener,
                     commentClick: View.OnClickListener, profileClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState(1) {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.a2v)
                setClickListener(backClick)
            }
            horizontalAuth {
                setClickListener(profileClick)
            }
        }
        addRightComponent {
            commentView {
                setClickListener(commentClick)
            }
        }
        // Sets 0 rather than a colour resource id. createCollectBar, createPlainBar and
        // createBareBar set the same value.
        backgroundColorRes = 0
        // Gives titleRes the number 11 directly, not an R.string id; createTitleCommentBar sets
        // the same value.
        titleRes = 11
    }
}

fun createCollectBar(fragment: Fragment?, title: String?, collectClick: View.OnClickListener,
                     shareClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState(17) {
        addLeftComponent {
            backBtn(fragment)
        }
        addMiddleComponent {
            title {
                setText(title)
            }
        }
        addRightComponent {
            // collectBtn appears twice here: with false for collectClick and with no argument for
            // shareClick. createShareBar and createShareDetailBar use the argument-free form for
            // sharing.
            collectBtn(false) {
                setClickListener(collectClick)
            }
            collectBtn {
                setClickListener(shareClick)
            }
        }
        backgroundColorRes = 0
    }
}

fun createEditBar(fragment: Fragment?, callback: EditModeListener): FragmentTopBar {
    // Uses plain buildTopBar and declares two addButton blocks, each with its own set of slots.
    // Only the first block has a left slot.
    return fragment.buildTopBar {
        // Normal state: offers the edit action
        addButton {
            addLeftComponent {
                backBtn(fragment)
            }
            addMiddleComponent { }
            addRightComponent {
                addImageButton {
                    // Gives this button a fixed string key; the cancel button uses a different
                    // one.
                    key = "top_bar_edit_bar_edit"
                    setTextRes(R.string.aex)
                    // TopBarClickListener receives 1, 1 here and 1, 0 on the cancel button, so
                    // only the second integer differs between the two.
                    setClickListener(TopBarClickListener(1, 1, View.OnClickListener {
                        callback.onEditModeChanged(true)
                    }))
                }
            }
        }
        // Edit state: offers the cancel action
        addButton {
            addMiddleComponent { }
            addRightComponent {
                addImageButton {
                    key = "top_bar_edit_bar_cancel"
                    setTextRes(R.string.g6)
                    setClickListener(TopBarClickListener(1, 0, View.OnClickListener {
                        callback.onEditModeChanged(false)
                    }))
                }
            }
        }
    }
}

fun createFinishBar(fragment: Fragment?, finishClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addLeftComponent {
            backBtn(fragment)
        }
        addRightComponent {
            addImageButton {
                // The label is a hard-coded literal, while the other text buttons in these
                // functions use string resources.
                setText("完成")
                setClickListener(finishClick)
            }
        }
    }
}

fun createShareBar(fragment: Fragment?, shareClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithTitleRes(R.string.y9) {
        // collectBtn is called directly in the builder lambda, not inside a slot block or an
        // addImageButton.
        collectBtn {
            setClickListener(shareClick)
        }
    }
}

fun createSelectDeleteBar(fragment: Fragment?, selectable: Boolean, selectClick: View.OnClickListener, deleteClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState(1) {
        addLeftComponent {
            backBtn(fragment, true)
        }
        addRightComponent {
            // selectable picks exactly one right-hand control. When true, picSelectBtn gets
            // selectClick and deleteClick is never attached. When false, an a6t icon button gets
            // deleteClick and selectClick is never attached.
            if (selectable) {
                picSelectBtn {
                    setClickListener(selectClick)
                }
            } else {
                addButton {
                    setIconRes(R.drawable.a6t)
                    setClickListener(deleteClick)
                }
            }
        }
        backgroundColorRes = R.color.tk
    }
}

/**
 * fragment is non-null here, unlike in most functions in this set.
 */
fun createDefaultFontBar(fragment: Fragment, defaultFontClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithTitleRes(R.string.wm) {
        addImageButton {
            setTextRes(R.string.fl)
            setClickListener(defaultFontClick)
        }
    }
}

fun createPlayBar(fragment: Fragment?, playClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithTitleRes(R.string.v7) {
        addImageButton {
            setTextRes(R.string.uz)
            setClickListener(playClick)
        }
    }
}

fun createBackMoreBar(fragment: Fragment?, backClick: View.OnClickListener,
                      moreClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBar {
        addIconButton {
            // Both listeners are assigned as properties on one addIconButton block instead of
            // through setClickListener. position is then set on the outer builder.
            leftClickListener = backClick
            rightClickListener = moreClick
        }
        position = 1
    }
}

fun createTitleCommentBar(fragment: Fragment, title: String, commentClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState(1) {
        addLeftComponent {
            backBtn(fragment, true)
        }
        addMiddleComponent {
            title {
                setText(title)
                // Only this title gets an explicit text colour, R.color.sv.
                setTextColorRes(R.color.sv)
            }
        }
        addRightComponent {
            commentView {
                setClickListener(commentClick)
            }
        }
        titleRes = 11
        backgroundColorRes = R.color.tk
    }
}

fun createTitleSettleBar(fragment: Fragment?, title: String, settleClick: View.OnClickListener): FragmentTopBar {
    // The title String goes to buildTopBarWithTitle together with a trailing lambda that adds one
    // text button.
    return fragment.buildTopBarWithTitle(title) {
        addImageButton {
            setTextRes(R.string.r_)
            setClickListener(settleClick)
        }
    }
}

fun createPlainBar(fragment: Fragment?): FragmentTopBar {
    // State 17, background 0, and empty middle and right blocks. createBareBar differs only by
    // adding an empty title to the left slot.
    return fragment.buildTopBarWithState(17) {
        addLeftComponent {
            backBtn(fragment, true)
        }
        addMiddleComponent { }
        addRightComponent { }
        backgroundColorRes = 0
    }
}

fun createSearchBar(fragment: Fragment?, searchClick: View.OnClickListener): FragmentTopBar {
    // The lambda is empty, so the bar holds only what buildTopBarWithState itself supplies.
    return fragment.buildTopBarWithState { }
}

fun createCancelSendBar(fragment: Fragment?, cancelClick: View.OnClickListener,
                        sendClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addLeftComponent {
            addImageButton {
                setTextRes(R.string.tk)
                setClickListener(cancelClick)
            }
        }
        addMiddleComponent { }
        addRightComponent {
            addImageButton {
                setTextRes(R.string.te)
                setClickListener(sendClick)
                // Only the send button gets a text colour and a key; the cancel button keeps the
                // defaults.
                setTextColorRes(R.color.ba)
                key = "top_bar_read_publish_send"
            }
        }
    }
}

fun createProfileBar(fragment: Fragment?, profileClick: View.OnClickListener): FragmentTopBar {
    return fragment.buildTopBarWithState {
        addLeftComponent {
            backBtn(fragment)
            // The left slot holds both the back button and readerProfile, in that order, and the
            // right slot is empty.
            readerProfile {
                setClickListener(profileClick)
            }
        }
        addRightComponent { }
    }
}

fun createBareBar(fragment: Fragment?): FragmentTopBar {
    return fragment.buildTopBarWithState(17) {
        addLeftComponent {
            backBtn(fragment, true)
            // An empty title block placed in the left slot after the back button.
            title { }
        }
        addMiddleComponent { }
        addRightComponent { }
        backgroundColorRes = 0
    }
}

fun createAlternateBar(fragment: Fragment?, clickListener: View.OnClickListener?): FragmentTopBar {
    return fragment.buildTopBar {
        addTextButton {
            // The this. qualifier is needed because the parameter named clickListener would
            // otherwise shadow the builder property. A null listener is assigned as is.
            this.clickListener = clickListener
        }
    }
}

fun createCloseBar(fragment: Fragment?, closeClick: View.OnClickListener): FragmentTopBar {
    // A single icon button in the left slot calls closeClick. The bar has no middle or right slot.
    return fragment.buildTopBarWithState(1) {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.a2z)
                setClickListener(closeClick)
            }
        }
        backgroundColorRes = R.color.tk
    }
}

fun createHomeBar(fragment: Fragment?): FragmentTopBar {
    return fragment.buildTopBarWithState(17) {
        addLeftComponent {
            // Uses gradientBack instead of backBtn for the left control.
            gradientBack(fragment)
        }
        addMiddleComponent { }
    }
}

fun createBackProfileBar(fragment: Fragment?, backClick: View.OnClickListener): FragmentTopBar {
    // Has the same left slot as createCommentBar, but no title and no right slot.
    return fragment.buildTopBarWithState {
        addLeftComponent {
            addButton {
                setIconRes(R.drawable.a2u)
                setClickListener(backClick)
            }
            addButton {
                setIconRes(R.drawable.a2y)
                setClickListener(View.OnClickListener {
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                })
            }
        }
        addMiddleComponent { }
    }
}

fun createBackIconBar(fragment: Fragment?): FragmentTopBar {
    return fragment.buildTopBarWithState(17) {
        addLeftComponent {
            addButton {
                // The only back button in these functions that takes no caller listener. It
                // dispatches event 5 and carries the key top_bar_back, on an R.color.o1
                // background.
                key = "top_bar_back"
                setIconRes(R.drawable.ah1)
                setClickListener(View.OnClickListener {
                    TopBarUtils.dispatchEvent(fragment, 5, null)
                })
            }
        }
        addMiddleComponent { }
        backgroundColorRes = R.color.o1
    }
}

fun createShareDetailBar(fragment: Fragment?, shareClick: View.OnClickListener): FragmentTopBar {
    // Declares two addButton blocks with the same left, middle and right content, and both send
    // taps to shareClick.
    return fragment.buildTopBar {
        addButton {
            addLeftComponent {
                backBtn(fragment)
            }
            addMiddleComponent { }
            addRightComponent {
                collectBtn {
                    setClickListener(shareClick)
                }
            }
        }
        addButton {
            addLeftComponent {
                backBtn(fragment)
            }
            addMiddleComponent { }
            addRightComponent {
                collectBtn {
                    setClickListener(shareClick)
                }
            }
        }
    }
}
