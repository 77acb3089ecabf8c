/*
 * Builds the lists of long-press menu items for comments. Each item is a MenuItem2 whose int type
 * (0 to 7, one per create helper) tells the click handler what was chosen. fromReaderComment and
 * fromComment return fixed short lists, while buildMenu decides item by item from the comment's
 * state, the viewer's identity and the lock bean. Every public method returns a new, possibly
 * empty, list and never null, and the order items are added is the order they are shown.
 */
package com.netease.nr.biz.comment.ui.menu;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentUserBean;

import java.util.ArrayList;
import java.util.List;

public class CommentMenuFactory {

    public static List<MenuItem2> fromReaderComment(ReaderCommentBean comment) {
        List<MenuItem2> menuItems = new ArrayList<>();
        if (comment == null) {
            return menuItems;
        }

        menuItems.add(createCopyItem(comment.getContent()));
        return menuItems;
    }

    public static List<MenuItem2> fromComment(NRCommentBean comment) {
        List<MenuItem2> menuItems = new ArrayList<>();
        if (comment == null) {
            return menuItems;
        }

        menuItems.add(createTextItem(buildUserText(comment)));
        menuItems.add(createCopyItem(""));
        return menuItems;
    }

    public static List<MenuItem2> buildMenu(NRCommentBean comment, boolean isCommentMine, boolean isAnonymousComment, CommentLockBean lockBean) {
        List<MenuItem2> menuItems = new ArrayList<>();
        if (comment == null || comment.getCommentSingleBean() == null) {
            return menuItems;
        }

        CommentSingleBean bean = comment.getCommentSingleBean();
        if (bean.isDelByOwner() || bean.isUnlike()) {
            return menuItems;
        }

        String uid = "";
        if (bean.getUser() != null) {
            uid = bean.getUser().getUserId();
        }
        // A missing user, an empty id or the id "0" counts as a tourist; a user with id "0" gives
        // isTourists true.
        boolean isTourists = TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0");
        // Two empty ids would also compare equal here, which is why the MINE-list override below
        // also requires a non-empty uid.
        boolean isUserMine = TextUtils.equals(uid, CommonManager.getInstance().getProfileManager().getData().getUserId());

        // Fake comments from the viewer or a tourist get only the copy item, plus the block item
        // for a signed-in author, and skip every rule below. A fake tourist comment thus yields
        // just one item.
        if (comment.isFake() && (isUserMine || isTourists)) {
            // 复制需要
            menuItems.add(createCopyItem(""));
            if (!isTourists) {
                // 非游客时再添加此项
                menuItems.add(createBlockItem());
            }
            return menuItems;
        }

        // “我的”评论列表中，本人的评论或特定类型的游客评论视为自己的评论
        if ((CommentsConfigs.Kind.MINE == comment.getKind()) && isUserMine && !TextUtils.isEmpty(uid)) isCommentMine = true;
        else if ((CommentsConfigs.Kind.MINE == comment.getKind()) && isTourists && (comment.getItemType() == 303 || comment.getItemType() == 305)) isCommentMine = true;


        // 用户信息区 标题项
        if (!CommentUtils.isSubComment(comment)) {
            // The header shows the author line from buildUserText. Sub-comments get no header, and
            // they also get no report or like item.
            menuItems.add(createTextItem(buildUserText(comment)));
        }

        // 举报（非子评论，且不是已删除的自己的评论）
        if (!(isCommentMine && bean.isIsDel()) && !CommentUtils.isSubComment(comment)) {
            CommentNewsOrigBean originBean = comment.getCommentOrigBean();
            // Report is offered only when the origin's product id differs from the current channel
            // code; a null origin hides it too.
            if (originBean != null && !CommentUtils.getCommentChannelCode().equals(originBean.getProductId())) {
                menuItems.add(createReportItem());
            }
        }

        // 复制
        menuItems.add(createCopyItem(""));

        if (!isCommentMine && !CommentUtils.isSubComment(comment)) {
            // The first argument picks the liked or not-liked icon, from whether the comment is
            // saved as a favourite. The empty total falls back to the fixed title string.
            menuItems.add(createLikeItem(com.netease.nr.biz.tie.comment.common.CommentUtils.isCommentCached(bean.getCommentId()), ""));
        }
        if (!isCommentMine && !CommentUtils.isLocked(lockBean)) {
            // The enabled flag comes from isCommentAnonymous, and CommentMenuFragment ignores taps
            // on disabled items, so this entry can show without acting.
            menuItems.add(createUnlikeItem(CommentUtils.isCommentAnonymous(bean), CommentUtils.getCommentStatusText(BaseApplication.getInstance(), bean)));
        }
        if (!isCommentMine) {
            //置顶
            menuItems.add(createTopItem());
        }
        // 删除
        if (isCommentMine && isAnonymousComment) {
            // Delete needs both the resolved isCommentMine and the caller's isAnonymousComment.
            // For example, a tourist's non-fake comment of item type 303 in the MINE list, passed
            // with isAnonymousComment true, gets copy and delete but no like, unlike or top item.
            menuItems.add(createDeleteItem());
        }

        return menuItems;
    }

    private static MenuItem2 createTextItem(String text) {
        MenuItem2 item = new MenuItem2(0);
        item.setIconRes(R.drawable.a5r);

        // Empty text, which buildUserText returns when the bean or user is missing, falls back to
        // a fixed string resource.
        if (TextUtils.isEmpty(text)) {
            item.setTitleRes(R.string.ar);
        } else {
            item.setTitle(text);
        }
        return item;
    }

    private static MenuItem2 createReportItem() {
        MenuItem2 item = new MenuItem2(1);
        item.setIconRes(R.drawable.a5x);
        item.setTitleRes(R.string.jl);
        return item;
    }

    private static MenuItem2 createCopyItem(String copyContent) {
        MenuItem2 item = new MenuItem2(2);
        item.setIconRes(R.drawable.a5a);
        item.setTitleRes(R.string.rz);
        // The copy text rides in the extras under "copy_content". buildMenu and fromComment pass
        // an empty string, so only fromReaderComment carries the comment body.
        item.putExtra("copy_content", copyContent);
        return item;
    }

    private static MenuItem2 createDeleteItem() {
        MenuItem2 item = new MenuItem2(3);
        item.setIconRes(R.drawable.a5d);
        item.setTitleRes(R.string.ex);
        return item;
    }

    private static MenuItem2 createBlockItem() {
        MenuItem2 item = new MenuItem2(4);
        item.setIconRes(R.drawable.a5w);
        item.setTitleRes(R.string.f_);
        return item;
    }

    private static MenuItem2 createLikeItem(boolean isLiked, String totalNum) {
        MenuItem2 item = new MenuItem2(5);
        // The flag only switches the icon and the fallback title; a non-empty totalNum replaces
        // the title in both branches.
        if (isLiked) {
            item.setIconRes(R.drawable.a5_);
            if (TextUtils.isEmpty(totalNum))
                item.setTitleRes(R.string.a1s);
            else
                item.setTitle(totalNum);

        } else {
            item.setIconRes(R.drawable.a59);
            if (TextUtils.isEmpty(totalNum))
                item.setTitleRes(R.string.a1t);
            else
                item.setTitle(totalNum);
        }
        return item;
    }

    private static MenuItem2 createUnlikeItem(boolean enabled, String text) {
        MenuItem2 item = new MenuItem2(6);
        // Disabled items keep their place in the list but get the second icon, and they are not
        // passed to the click listener.
        item.setEnabled(enabled);

        if (TextUtils.isEmpty(text))
            item.setTitleRes(R.string.a21);
        else
            item.setTitle(text);

        if (enabled) {
            item.setIconRes(R.drawable.a61);
        } else {
            item.setIconRes(R.drawable.a62);
        }
        return item;
    }

    private static MenuItem2 createTopItem() {
        MenuItem2 item = new MenuItem2(7);
        item.setIconRes(R.drawable.a5v);
        item.setTitleRes(R.string.a1y);
        return item;
    }

    private static String buildUserText(NRCommentBean comment) {
        if (comment == null) {
            return "";
        }

        CommentSingleBean bean = comment.getCommentSingleBean();
        if (bean == null) {
            return "";
        }

        // Both branches format the same R.string.f7 template with a name: a fixed string for
        // anonymous comments, the nickname otherwise.
        if (bean.isAnonymous()) {
            String name = BaseApplication.getInstance().getString(R.string.a0i);
            return BaseApplication.getInstance().getString(R.string.f7, name);
        } else {
            CommentUserBean user = bean.getUser();
            if (user == null) {
                return "";
            }

            String name = user.getNickname();
            return BaseApplication.getInstance().getString(R.string.f7, name);
        }
    }
}
