/*
 * Handles taps and events from comment list items. It turns them into navigation through
 * NewsJumper, support actions through CommentUtils, and calls back into the CommentView and
 * CommentListView it was built with. The context is held weakly and looked up again for each
 * action, falling back to the view's own context, and the open handlers return early when none is
 * found. destroy drops the context, view and list references, after which resolveContext returns
 * null. The presenter also keeps the current bean, one ClickThrottle shared by all items, and the
 * params that gate profile navigation.
 */
package com.netease.nr.biz.comment.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.beans.ClickThrottle;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.common.CommentsHelper;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentListPresenter<T> implements CommentItemListener {

    /**
     * Final and one per presenter, so every item that uses this listener is gated against the same
     * last-click time.
     */
    private final ClickThrottle clickThrottle = new ClickThrottle();

    /**
     * Held weakly so the presenter does not keep the Context alive on its own; resolveContext
     * falls back to the view once it is cleared.
     */
    private WeakReference<Context> contextRef;

    private CommentView fragment;

    private CommentListView<T> listView;

    private NRBaseCommentBean currentBean;

    private ParamsCommentsArgsBean params;

    public CommentListPresenter(CommentView contract, CommentListView<T> listView, ParamsCommentsArgsBean params) {
        this.contextRef = new WeakReference<>(contract.getContext4());
        this.fragment = contract;
        this.listView = listView;
        this.params = params;
    }

    @Override
    public void setParams(ParamsCommentsArgsBean params) {
        this.params = params;
    }

    protected Context resolveContext() {
        // Lookup order is the weak reference first, then the live view's context, and otherwise
        // null.
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        } else if (fragment != null) {
            return fragment.getContext4();
        }
        return null;
    }

    @Override
    public NRBaseCommentBean getCurrentBean() {
        return currentBean;
    }

    public void setCurrentBean(NRBaseCommentBean currentBean) {
        this.currentBean = currentBean;
    }

    /**
     * 头像或者跟贴人user信息的点击事件
     *
     */
    @Override
    public void openProfile(CommentSingleBean bean) {
        if (resolveContext() == null) {
            return;
        }
        if (bean != null) {
            // A non-empty profile id from the helper is used directly; the user-id path below runs
            // only when it is empty.
            String scheme = CommentsHelper.getProfileId(bean);
            if (!TextUtils.isEmpty(scheme)) {
                NewsJumper.openProfile(resolveContext(), new ProfileArgs().id(scheme));
            } else {
                // For a comment with a fake timestamp, the signed-in user's id replaces the bean's
                // user. Otherwise bean.getUser() must be non-null.
                String userId = CommentUtils.hasFakeTimestamp(bean) ? CommonManager.getInstance().getProfileManager().getData().getUserId() : bean.getUser().getUserId();

                // Navigation is blocked only when params say this is a profile page and the
                // comment's user equals the params user id. With null params the check never
                // applies.
                String currentUserId = params != null ? params.getUserId() : null;
                //个人主页中的个人头像不允许进行跳转
                if (params != null && params.isInProfile() && TextUtils.equals(userId,currentUserId)){
                    return;
                }
                Bundle args = fragment.getArguments2();
                CharSequence fromTitle = null;
                if (args != null) {
                    // The from label is read from the read_union_profile_from argument, and the
                    // same detail-page label is used when the key or the whole arguments bundle is
                    // missing.
                    fromTitle = args.getString("read_union_profile_from", "跟帖详情页");
                } else {
                    fromTitle = "跟帖详情页";
                }
                NewsJumper.openProfile(resolveContext(), new ProfileArgs()
                        .id(userId).anonymous(bean.isAnonymous())
                        .from(String.valueOf(fromTitle)));
            }
        }
    }

    /**
     * 点击评论文中话题标签的点击事件
     *
     */
    @Override
    public void openTag(View view) {
        if (resolveContext() == null) {
            return;
        }
        // The view must carry a String tag under R.id.of, and that string is opened as a URL.
        String scheme = (String) view.getTag(R.id.of);
        NewsJumper.openUrl(resolveContext(), scheme);
    }

    /**
     * 点击全部话题
     *
     */
    @Override
    public void openTopicList(View view) {
        if (resolveContext() == null) {
            return;
        }
        NewsJumper.openUrl(resolveContext(), UrlConfig.NTES_ARTICLE_13_URL);
    }

    /**
     * 点击全部专访
     *
     */
    @Override
    public void openAnswerList(View view) {
        if (resolveContext() == null) {
            return;
        }
        NewsJumper.openUrl(resolveContext(), UrlConfig.NTES_SPECIAL_PAGE_URL);
    }

    /**
     * 点击原文网址的点击事件
     *
     */
    @Override
    public void openOriginalNews(View view) {
        if (resolveContext() == null) {
            return;
        }
        // The view's plain tag must be a CommentNewsOrigBean, otherwise the cast throws
        // ClassCastException. The bean is passed on as-is.
        CommentNewsOrigBean origBean = (CommentNewsOrigBean) view.getTag();
        CommentUtils.openOrigUrl(resolveContext(),origBean);
    }

    /**
     * 点击原文的点击事件
     *
     */
    @Override
    public void openOriginalDoc(View view) {
        if (resolveContext() == null) {
            return;
        }
        CommentNewsOrigBean origBean = (CommentNewsOrigBean) view.getTag();
        // A missing bean does nothing here, whereas openOriginalNews hands it straight to
        // openOrigUrl.
        if (DataUtils.isNotNull(origBean)) {
            NewsJumper.openReaderDetail(resolveContext(), origBean.getDocId(), false);
        }
    }

    /**
     * 顶（支持）事件
     *
     */
    @Override
    public boolean onItemLongClick(MilkSupportView view, SupportItem extra) {
        // The view's tag must be an NRCommentBean, because getKind is called on it right away.
        NRCommentBean bean = (NRCommentBean) view.getTag();
        CommentsConfigs.Kind kind = bean.getKind();
        if (CommentsConfigs.Kind.HOT == kind) {
            // 热门跟贴顶
            GalaxyEventSender.sendEvent("热门跟贴顶");
        }
        String from = "";
        String docId = "";
        // Source and doc id are filled in only when listView is the CommentListPresenter class in
        // com.netease.nr.biz.comment, not this one. Otherwise both stay empty strings.
        if (listView instanceof com.netease.nr.biz.comment.CommentListPresenter) {
            from = ((com.netease.nr.biz.comment.CommentListPresenter) listView).getEventFrom();
            docId = ((com.netease.nr.biz.comment.CommentListPresenter) listView).getGalaxyId();
            // An empty galaxy id falls back to the comment's own doc id.
            if (TextUtils.isEmpty(docId)) {
                docId = bean.getDocId();
            }
        }
        // The result mirrors supportComment: true only when it returns true.
        if (CommentUtils.supportComment(BaseApplication.getInstance(), extra, from, docId)) {
            return true;
        }
        return false;
    }

    //展开隐藏楼层
    @Override
    public void expandHiddenFloors(View view) {
        // A view without a spread-bean tag is ignored.
        NRCommentSpreadBean commentBean = (NRCommentSpreadBean) view.getTag();
        if (null == commentBean) {
            return;
        }
        // isExpanding blocks repeated taps. It is set before the id checks, so a bean that fails
        // those checks stays marked and later taps on it are ignored.
        if (commentBean.isExpanding()) {
            return;
        }
        commentBean.setExpanding(true);
        List<String> commentIdList = commentBean.getCommentIds();
        // Takes the last id in the list, so getCommentIds must have at least one entry or get
        // throws.
        String comment_id = commentIdList.get(commentIdList.size() - 1);
        String docid = commentBean.getDocId();
        if (TextUtils.isEmpty(comment_id) || TextUtils.isEmpty(docid)) {
            return;
        }
        // After destroy both fields are null, so nothing is refreshed or restored.
        if (listView != null && fragment != null) {
            fragment.refreshList();
            Bundle data = new Bundle();
            // refreshList runs first, then restoreState receives type 1, the spread bean, the doc
            // id and the last comment id under the key commend_id.
            data.putInt("type", 1);
            data.putSerializable("bean",commentBean);
            data.putString("docid",docid);
            data.putString("commend_id",comment_id);
            listView.getAdapter().restoreState(data);

            GalaxyEventSender.sendEvent("跟贴_展开隐藏楼层");
        }
    }

    /**
     * 点击版名的点击事件
     *
     */
    @Override
    public void openBoard(View view) {
        // Unlike the other open handlers, this one checks the view's context directly and never
        // uses the weak reference.
        if (fragment == null || fragment.getContext4() == null) {
            return;
        }
        NRCommentBean commentBean = (NRCommentBean) view.getTag();
        NewsJumper.openFeaturedCommentFloor(fragment.getContext4(), commentBean.getBoardId(), commentBean.getDocId());
    }

    @Override
    public void destroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
        // Params, currentBean and the throttle survive destroy; only the context, view and list
        // references are dropped.
        fragment = null;
        listView = null;
    }

    @Override
    public void showCommentThread(NRBaseCommentBean bean) {
        if (!(bean instanceof NRCommentBean)) {
            return;
        }
        NRCommentBean commentBean = (NRCommentBean) bean;
        List<String> cids = commentBean.getCommentIds();
        // With more than one id, the list is cut just after this comment's own id. For example,
        // ids [a, b, c, d] with comment id c give [a, b, c]. A single id, or an id that is not
        // found, passes the list through unchanged.
        if (cids.size() > 1) {
            int index = cids.indexOf(String.valueOf(commentBean.getCommentId()));
            if (index != -1) {
                // subList is a view backed by the bean's own list, so later changes to either one
                // show in the other.
                cids = cids.subList(0, index + 1);
            }
        }
        if (fragment != null) {
            fragment.setItemTags(commentBean, cids);
        }
    }

    @Override
    public void onCommentAdded(NRBaseCommentBean bean) {
        if (fragment == null) {
            return;
        }
        // Adding stores the bean and shows loading, while removing stores it and hides loading.
        // currentBean is therefore the last bean seen by either call.
        setCurrentBean(bean);
        fragment.showLoading();
    }

    @Override
    public void onCommentRemoved(NRBaseCommentBean bean) {
        if (fragment == null) {
            return;
        }
        setCurrentBean(bean);
        fragment.hideLoading();
    }

    @Override
    public @NonNull
    ClickThrottle getClickThrottle() {
        return clickThrottle;
    }

    public ParamsCommentsArgsBean getParams() {
        return params;
    }
}
