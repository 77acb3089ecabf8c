/*
 * Builds top bar items for reader pages, either as init lambdas to hand to an add...Component call
 * or as ready DefaultBuilder instances. Each call makes a new builder, so results are not shared.
 * JvmName fixes the class name Java callers see.
 */
@file:JvmName("TopBarItemsKt")

package com.netease.newsreader.newarch.view.topbar

import android.view.View
import com.netease.news.lite.R
import com.netease.newsreader.common.Common
import com.netease.newsreader.common.base.view.topbar.api.style.TopBarBuilder
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean
import com.netease.nr.biz.reader.follow.manager.FollowModel

/**
 * Returns a lambda instead of a builder, so it can be passed straight to addLeftComponent and
 * similar; the button is added only when that call runs it.
 */
fun createMoreButtonInit(onMoreClick: View.OnClickListener): TopBarBuilder.() -> Unit {
    return {
        addButton {
            setIconRes(R.drawable.a33)
            setClickListener(onMoreClick)
        }
    }
}

fun createTextButton(
    btnText: String,
    onClick: View.OnClickListener
): TopBarBuilder.DefaultBuilder {
    return TopBarBuilder.DefaultBuilder().apply {
        addImageButton {
            setText(btnText)
            setClickListener(onClick)
        }
    }
}

fun createIconButtonInit(onClick: View.OnClickListener): TopBarBuilder.() -> Unit {
    return {
        addButton {
            setIconRes(R.drawable.a35)
            setClickListener(onClick)
        }
    }
}

/**
 *
 * 关注profile的按钮
 */
fun createFollowButton(
    user: ReaderDetailBean.User,
    moreClick: View.OnClickListener
): TopBarBuilder.DefaultBuilder {
    // Follow state is read once here, so the built bar does not change if the user later follows
    // or unfollows.
    val profile = Common.get().profileManager().data;
    val isSelf = profile.userId == user.userId;
    // For userType 2 the follow lookup uses dyUserInfo.ename, otherwise userId.
    val targetName = if (user.userType == 2) user.dyUserInfo.ename else user.userId;
    return TopBarBuilder.DefaultBuilder().apply {
        // Example: viewing another user not yet followed adds follow() and then the more button;
        // viewing oneself or a followed user gives only the more button.
        if (isSelf.not() && FollowModel.isFollowed(targetName).not()) this.follow();
        addButton {
            setIconRes(R.drawable.a33)
            setClickListener(moreClick)
        }
    }
}

fun createShareItem(shareClick: View.OnClickListener): TopBarBuilder.DefaultBuilder {
    return TopBarBuilder.DefaultBuilder().apply {
        shareBtn(true) {
            setClickListener(shareClick)
        }
    }
}

fun createEditItem(moreClick: View.OnClickListener): TopBarBuilder.DefaultBuilder {
    return TopBarBuilder.DefaultBuilder().apply {
        this.follow()
        addButton {
            setIconRes(R.drawable.a2q)
            setClickListener(moreClick)
        }
    }
}

fun createDeleteItem(shareClick: View.OnClickListener): TopBarBuilder.DefaultBuilder {
    return TopBarBuilder.DefaultBuilder().apply {
        this.follow()
        shareBtn(true) {
            setClickListener(shareClick)
        }
    }

}

/**
 * Same body as createDeleteItem: follow() plus a share button wired to shareClick.
 */
fun createReportItem(shareClick: View.OnClickListener): TopBarBuilder.DefaultBuilder {
    return TopBarBuilder.DefaultBuilder().apply {
        this.follow()
        shareBtn(true) {
            setClickListener(shareClick)
        }
    }

}
