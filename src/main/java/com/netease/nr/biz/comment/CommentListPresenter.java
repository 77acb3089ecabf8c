/*
 * Keeps the display list of comment items (group headers, comments, ads, spread placeholders) and
 * pushes it to a CommentView host through appendItems, handling the comment menu, sharing,
 * reporting, deleting, unliking and comment-area ad registration. Subclasses supply the paged
 * loader through createLoader; its restoreState callback routes bundles back into spread loading
 * (type 1) and report submission (type 2), so those network requests start from the loader. Shared
 * mutable state is itemList, whose compound edits and snapshots are guarded by lock, plus
 * commentMap and userIdList, which CommentListBuilder fills and reads while building groups.
 * createHolder must run before menu actions or removeComment, since it creates selector and
 * listHelper, and destroy nulls the shared fields, so nothing that touches them may run after it.
 */
package com.netease.nr.biz.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.newsconfig.ConfigReport;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.ad.AdCardCallbacks.AdFeedbackListener;
import com.netease.newsreader.newarch.news.list.comment.CommentMenuLabels;
import com.netease.newsreader.newarch.news.list.comment.CommentPopItem;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.pair.Pair2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.CommentUnlikeHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.base.CommentsAdapter;
import com.netease.nr.biz.comment.beans.CommentDraftState;
import com.netease.nr.biz.comment.beans.CommentUnlikeBean;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupBean;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupImageBean;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupTextBean;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentAdBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.beans.NRCommentSpreadBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentListBuilder;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.common.FakeCommentCache;
import com.netease.nr.biz.comment.contract.CommentUpdateListener;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.ItemClickListener;
import com.netease.nr.biz.comment.contract.ItemValueListener;
import com.netease.nr.biz.comment.contract.PagedCommentSource;
import com.netease.nr.biz.comment.presenter.CommentAdManager;
import com.netease.nr.biz.comment.presenter.CommentItemListener;
import com.netease.nr.biz.comment.presenter.CommentListView;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFactory;
import com.netease.nr.biz.comment.ui.menu.MenuItem2;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;
import com.netease.nr.biz.share.ShareHelper;
import com.netease.nr.biz.tie.comment.common.TieCommentUtils;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表的控制类，管理评论列表的显示、菜单事件处理和广告的注册
 */
public abstract class CommentListPresenter implements
        SnsSelectFragment.ShareArgsProvider,
        FavoriteContract.FavoriteView,
        ItemClickListener<NRBaseCommentBean>,
        CommentUpdateListener,
        ItemValueListener<NRCommentBean>,
        CommentListView {
    private WeakReference<Context> contextRef;
    /**
     * The host view; destroy sets it to null, and updateList and the request senders check for
     * null before use.
     */
    protected CommentView host;
    /**
     * 评论参数
     */
    protected ParamsCommentsArgsBean args;
    /**
     * 好友的用户ID列表
     */
    protected List<String> userIdList = new ArrayList<>();
    /**
     * 评论id到评论的缓存
     */
    protected Map<String, CommentSingleBean> commentMap = new HashMap<>();
    /**
     * Built by createHolder; removeComment treats this adapter's item list as the authoritative
     * copy after host.updateIndexes and copies it back into itemList.
     */
    protected CommentsAdapter listHelper;
    /**
     * Built lazily by getAdapter from the subclass's createLoader; destroy clears it, so a later
     * getAdapter call would build a new one.
     */
    private PagedCommentSource<NRBaseCommentBean> loader;
    /**
     * Created once in createHolder and reused; getCurrentBean returns the comment whose menu is
     * open, which every menu action reads, and setParams forwards new args to it.
     */
    private CommentItemListener selector;
    /**
     * Created in createHolder; registerAds skips both hot and float ads until it exists, so ads
     * can only be registered after the holder is built.
     */
    private CommentAdManager adRegistry;
    /**
     * Handed to the CommentsAdapter when it is built, so setListener must be called before
     * createHolder for the adapter to receive it.
     */
    private AdFeedbackListener listCallback;

    /**
     * The group headers are matched by identity: insertComment, onCommentsUpdated and indexOfKind
     * locate them with indexOf on these exact objects, so replacing them breaks those lookups for
     * items already in the list.
     */
    protected MilkNRCommentGroupBean topGroup;
    protected MilkNRCommentGroupBean hotGroup;
    protected MilkNRCommentGroupBean towerGroup;
    protected MilkNRCommentGroupBean newGroup;
    protected MilkNRCommentGroupBean extraGroup;
    /**
     * 需要显示的项目列表
     */
    protected List<NRBaseCommentBean> itemList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Monitor for compound edits of itemList and for snapshot copies of itemList, userIdList and
     * the adapter items.
     */
    protected final Object lock = new Object();

    /**
     * Reset whenever setParams installs new args; registerAds reads its selected flag to pass to
     * the hot ad and to block the float ad.
     */
    protected CommentDraftState commentState = new CommentDraftState();

    //region CONSTRUCTOR

    private FavoriteContract.FavoritePresenter shareController;

    /**
     * Uses image group headers unless a caller asks for text ones.
     */
    public CommentListPresenter(CommentView host, ParamsCommentsArgsBean args) {
        this(host, args, CommentsConfigs.GroupType.IMAGE);
    }

    public CommentListPresenter(CommentView host, ParamsCommentsArgsBean args, CommentsConfigs.GroupType groupType) {
        // Groups are built first so the header objects exist before any list work; the host must
        // be non-null because its context is read here.
        initGroups(groupType);
        this.host = host;
        this.contextRef = new WeakReference<>(host.getContext4());
        this.args = args;
        // Registers this presenter as a cache listener so onCommentsUpdated fires for new
        // comments; destroy removes it, and shareController.onShow is paired with onHide there.
        FakeCommentCache.addListener(this);
        userIdList = CommentUtils.getFriendIdsExcept(this.args.getUserId());
        shareController = new FavoritePresenterImpl(this);
        shareController.onShow();
    }

    /**
     * 初始化分组标题，使用文字或图片标题
     *
     * @param type 分组标题的类型
     */
    protected void initGroups(CommentsConfigs.GroupType type) {
        // Text headers use item type value 302 with a string resource each; image headers use 301
        // with four drawable resources each. Both branches set the same four groups.
        if (CommentsConfigs.GroupType.TEXT == type) {
            topGroup = new MilkNRCommentGroupTextBean(CommentsConfigs.Kind.TOP, 302, BaseApplication.getInstance().getString(R.string.acz));
            hotGroup = new MilkNRCommentGroupTextBean(CommentsConfigs.Kind.HOT, 302, BaseApplication.getInstance().getString(R.string.acx));
            towerGroup = new MilkNRCommentGroupTextBean(CommentsConfigs.Kind.TOWER, 302, BaseApplication.getInstance().getString(R.string.ad0));
            newGroup = new MilkNRCommentGroupTextBean(CommentsConfigs.Kind.NEW, 302, BaseApplication.getInstance().getString(R.string.acy));
        } else {
            topGroup = new MilkNRCommentGroupImageBean(CommentsConfigs.Kind.TOP, 301, R.drawable.ane, R.drawable.anb, R.drawable.and, R.drawable.ani);
            hotGroup = new MilkNRCommentGroupImageBean(CommentsConfigs.Kind.HOT, 301, R.drawable.anh, R.drawable.ang, R.drawable.and, R.drawable.ani);
            towerGroup = new MilkNRCommentGroupImageBean(CommentsConfigs.Kind.TOWER, 301, R.drawable.ane, R.drawable.anb, R.drawable.anc, R.drawable.anf);
            newGroup = new MilkNRCommentGroupImageBean(CommentsConfigs.Kind.NEW, 301, R.drawable.anm, R.drawable.ank, R.drawable.and, R.drawable.ani);
        }
    }
    //endregion

    /**
     * 评论的类型，由子类指定
     *
     * @return 评论类型
     */
    protected CommentsConfigs.Kind getKind() {
        // Defaults to NEW; onCommentsUpdated acts only while this returns NEW, so a subclass
        // returning another kind ignores newly posted comments.
        return CommentsConfigs.Kind.NEW;
    }

    @Override
    public void setParams(ParamsCommentsArgsBean args) {
        // A null argument is ignored and the previous args stay; otherwise the new args reach
        // selector and listHelper only if createHolder has already created them.
        if (args == null) return;
        this.args = args;
        this.commentState.reset();
        if (this.selector != null) {
            this.selector.setParams(args);
        }
        if (this.listHelper != null) {
            this.listHelper.updateArgs(args);
        }
    }

    @Override
    public PagedCommentSource<NRBaseCommentBean> getAdapter() {
        // Lazy creation means createLoader runs at most once per loader lifetime, on the first
        // getAdapter call, including the one sendReport makes.
        if (loader == null) {
            loader = createLoader();
        }
        return loader;
    }

    /**
     * 取消监听和消除引用
     */
    @Override
    public void destroy() {
        // Pairs with addListener in the constructor; the fields below are then cleared and nulled,
        // so itemList, commentMap and userIdList are null afterwards.
        FakeCommentCache.removeListener(this);
        this.host = null;
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
        if (this.userIdList != null) {
            this.userIdList.clear();
            this.userIdList = null;
        }
        if (this.commentMap != null) {
            this.commentMap.clear();
            this.commentMap = null;
        }
        if (this.itemList != null) {
            this.itemList.clear();
            this.itemList = null;
        }
        this.loader = null;
        if (this.selector != null) {
            this.selector.destroy();
            this.selector = null;
        }
        if (this.shareController != null) {
            this.shareController.onHide();
            this.shareController = null;
        }
        if (this.adRegistry != null) {
            this.adRegistry.destroy();
            this.adRegistry = null;
        }
    }

    /**
     * Returns the comments stored for docId by saveFakeComment, which onCommentsUpdated calls for
     * each newly posted comment.
     */
    protected List<NRBaseCommentBean> loadCachedComments(String docId) {
        return FakeCommentCache.getFakeComments(docId);
    }

    @Override
    public ListAdapter2 createHolder(CommentViewFactory builder) {
        // selector and adRegistry are created once and reused, but every call builds a new
        // CommentsAdapter and replaces listHelper. The fully qualified name is needed because that
        // presenter shares this class's simple name.
        if (this.selector == null) {
            this.selector = new com.netease.nr.biz.comment.presenter.CommentListPresenter<>(this.host, this, this.args);
        }
        if (this.adRegistry == null) {
            this.adRegistry = new CommentAdManager(this);
        }
        this.listHelper = new CommentsAdapter(this.host.getImageLoader(), this.selector, builder, args.getParams(), listCallback);
        // Only an AbCommentsFragment host supplies a document id for the adapter's from id; other
        // hosts leave it unset.
        if (this.host instanceof AbCommentsFragment) {
            this.listHelper.setFromId(((AbCommentsFragment) this.host).getDocInfo().getDocId());
        }
        return this.listHelper;
    }

    @Override
    public void onItemTap(BaseViewHolder holder, NRBaseCommentBean item) {
        // The host is told to refresh before dispatch, whatever the tapped item type.
        if (this.host != null) {
            this.host.notifyDataChanged();
        }
        switch (holder.getItemViewType()) {
            // View types 309 and 310 go to the ad click handler; every other type ends with the
            // refresh above.
            case 309:             //广告
            case 310:
                handleAdClick(item);
                break;
            default:
                break;
        }
    }

    /**
     * 点击广告
     *
     * @param item 点击的广告
     */
    private void handleAdClick(NRBaseCommentBean item) {
        // Does nothing unless the item is an ad bean and a host with a context is still attached.
        if (!(item instanceof NRCommentAdBean) || this.host == null || this.host.getContext4() == null)
            return;
        // The cast assumes the ad bean wraps an AdItemBean.
        AdItemBean adItem = (AdItemBean) ((NRCommentAdBean) item).getAd();
        AdHelper.doLandingAction3(this.host.getContext4(), adItem);
    }

    // region 用于第三方分享的内容参数
    @Override
    public Bundle provideArguments(final DialogFragment dlg, String type) {
        // Reads the post id and share URLs from the dialog's arguments, which share fills through
        // buildShareExtras. Each call records the share, while ShareHelper.share runs only when a
        // post id is present; common keys go in first, then type-specific keys, then the skip type
        // and id for all types.
        final String boardId = args.getBoardId();
        final String title = TextUtils.isEmpty(args.getDocTitle()) ? "" : args.getDocTitle();
        final String postId = dlg.getArguments() == null ? null : dlg.getArguments().getString("postid");
        Context appContext = BaseApplication.getInstance();
        TieCommentUtils.recordShare(boardId, postId);
        //分享具体一条评论时触发
        if (!TextUtils.isEmpty(postId)) {
            ShareHelper.share("post", postId, type);
        }
        Bundle bundle = new Bundle();
        if (dlg.getArguments() != null) {
            bundle.putString("share_wap_url", dlg.getArguments().getString("share_wap_url"));
        }
        String shareWwwUrl = dlg.getArguments() == null ? null : dlg.getArguments().getString("share_www_url");
        String shareImageUrl = dlg.getArguments() == null ? null : dlg.getArguments().getString("share_pic");
        bundle.putString("share_www_url", shareWwwUrl);
        bundle.putString("share_pic", shareImageUrl);
        // The %%wap%% and %%www%% markers are written into the text as literal placeholders; this
        // method does not fill them.
        if ("sms".equals(type)) { //短信
            StringBuilder sb = new StringBuilder();
            sb.append(appContext.getString(R.string.yu));
            StringUtils.appendQuoted(sb, title, "", "")
                    .append(appContext.getString(R.string.z7))
                    .append(":")
                    .append(appContext.getString(R.string.z5))
                    .append(" ")
                    .append("%%wap%%")
                    .append(" ")
                    .append(appContext.getString(R.string.z6))
                    .append(" ")
                    .append("%%www%%");
            bundle.putString("share_content", sb.toString());
        } else if (SnsShareHelper.isYixin(type) || (SnsShareHelper.isWeixin(type))
                || "dashen_friend".equals(type) || (SnsShareHelper.isDashen(type))) { // 社交类分享
            bundle.putString("share_title", appContext.getString(R.string.yy));
            bundle.putString("share_content", title + appContext.getString(R.string.z1));
            bundle.putBoolean("force_img", true);
        } else if (SnsShareHelper.isQq(type)) { //qq、qzone
            // QQ types send request type 5 with the image URL; qzone also sets a title and uses
            // the image URL as targetUrl.
            bundle.putInt("req_type", 5);
            bundle.putString("imageUrl", shareImageUrl);
            bundle.putBoolean("force_img", true);
            if ("qzone".equals(type)) {
                bundle.putString("title", appContext.getString(R.string.z0));
                bundle.putString("targetUrl", shareImageUrl);
            }
        } else if ("email".equals(type)) { //email
            // The HTML body carries %%www%% and %%img%% placeholders in both link text and href,
            // left unfilled here.
            String emailContent = "" + appContext.getString(R.string.yu) + "："
                    + "<html>" + "<head></head>" + "<body style=\"margin:0px; padding:0px;\">"
                    + "<center>"
                    + "<div style=\"color:#464646;font-size:18px;font-weight:bold;\" >" + title + "</div>"
                    + "<p>" + appContext.getString(R.string.z3) + "<a href=\"%%www%%\">%%www%%</a></p>"
                    + "<p>" + appContext.getString(R.string.z2) + "<a href=\"%%img%%\">%%img%%</a></p>"
                    + "</div>"
                    + "</body>" + "</html>";
            bundle.putString("share_title", appContext.getString(R.string.z0));
            bundle.putString("share_content", emailContent);
        } else if ("more".equals(type)) {
            // The system share sheet gets only the force_img flag on top of the common keys.
            bundle.putBoolean("force_img", true);
        } else if ("ydnote".equals(type)) {
            StringBuilder sb = new StringBuilder();
            sb.append(appContext.getString(R.string.z0));
            StringUtils.appendQuoted(sb, title, "", "");
            bundle.putString("share_title", sb.toString());
        } else {
            // Any type not matched above gets content starting with "//" followed by the resource
            // text and the quoted title.
            StringBuilder sb = new StringBuilder();
            sb.append("//");
            sb.append(appContext.getString(R.string.z0));
            StringUtils.appendQuoted(sb, title, "", "");
            bundle.putString("share_content", sb.toString());
        }
        // Every branch ends with these two keys; getShareSkipId receives the post id, which may be
        // null when the dialog had no arguments.
        bundle.putString("share_action_skiptype", "comment");
        bundle.putString("share_action_skipid", TieCommentUtils.getShareSkipId(postId));

        return bundle;
    }
    // endregion
    // region 相关广告注册

    /**
     * 注册相关广告
     *
     * @param fragment 评论所属父页面
     */
    public void registerAds(Fragment fragment, int columnPos) {
        // A null fragment skips both ads. The hot ad needs the server flag off, hot ad present,
        // not yet registered, ads allowed and an ad manager; the float ad needs no selected draft
        // state, not yet registered, an ad manager and float ads enabled for the event source.
        if (fragment == null) return;
        Logger.debug(AdLogTags.commentTag, "registerAd, position=" + columnPos);
        boolean toAd = !ServerConfigManager2.getInstance().isTieAdYanxuan()
                && args.isHasHotAd() && !args.isRegisterHotAd() && args.isShouldShowAd()
                && this.adRegistry != null;
        // Setting the registered flag right after the call means a second registerAds with the
        // same args never registers the hot ad again.
        if (toAd) {
            this.adRegistry.registerHotAd(columnPos, this.commentState.getSelected());
            //不论结果如何都切换此开关，避免重复请求
            args.setRegisterHotAd(true);
        }
        if (!this.commentState.getSelected()
                && !args.isRegisterFloatAd()
                && this.adRegistry != null
                && TieCommentUtils.isFloatAdEnabled(args.getEventFrom())) {
            this.adRegistry.registerFloatAd(fragment,
                    ColumnState.getColumnId(),
                    args.isWangYiHao());
            //不论结果如何都切换此开关，避免重复请求
            args.setRegisterFloatAd(true);
        }
    }

    @Override
    public void refresh() {
        // Only unregisters the hot ad; args.isRegisterHotAd stays true, so registerAds will not
        // register it again for the same args.
        if (adRegistry != null) {
            adRegistry.unregisterHotAd();
        }
    }

    //endregion

    /**
     * 从缓存加载相关评论
     *
     * @param commentIds 评论id列表
     * @return 缓存中找到的评论
     */
    @Override
    public List loadComments(List commentIds) {
        // Each id is looked up in commentMap, which CommentListBuilder fills while parsing; ids
        // with no cached entry are skipped and the rest keep the input order. The raw list is cast
        // to String ids without checking.
        List<CommentSingleBean> result = new ArrayList<>();
        for (String id : (List<String>) commentIds) {
            CommentSingleBean commentSingleBean = this.commentMap.get(id);
            if (commentSingleBean != null) {
                result.add(commentSingleBean);
            }
        }
        return result;
    }

    /**
     * 将评论插入到列表中，插入到盖楼分组或最新分组之前，都没有时插入到position之后
     *
     * @param item     需要插入的项目
     * @param position 参考位置
     */
    public void insertComment(NRBaseCommentBean item, int position) {
        // Empty list or position -1 does nothing. When neither group header is present the item
        // goes to position+1, which must not exceed the size: with five items, position 4 appends
        // at index 5, while position 5 would throw.
        if (this.itemList == null || this.itemList.isEmpty() || position == -1) {
            return;
        }
        synchronized (this.lock) {
            int idx = this.itemList.indexOf(this.towerGroup);
            if (idx != -1) {
                this.itemList.add(idx, item);
            } else {
                idx = this.itemList.indexOf(this.newGroup);
                if (idx != -1) {
                    this.itemList.add(idx, item);
                } else {
                    this.itemList.add(position+1, item);
                }
            }
        }
        // The host update happens after the lock is released and always passes the clear flag.
        updateList(itemList, true, false);
    }

    /**
     * 添加跟帖: a comment just published by the user, with itself as its only floor, goes into
     * the newest group like any updated comment.
     */
    @Override
    public void addComment(NRCommentBean comment) {
        // Ignores a comment with no single bean or when args are missing; the single bean becomes
        // the only floor passed on.
        if (comment == null || comment.getCommentSingleBean() == null || args == null) {
            return;
        }
        onCommentsUpdated(args.getDocId(), comment, Collections.singletonList(comment.getCommentSingleBean()));
    }

    /**
     * 新发的评论更新后调用，将其添加到最新评论分组中
     *
     * @param docId    评论所属的文档id
     * @param userBean 评论对象
     * @param bean     评论楼层数据
     */
    @Override
    public void onCommentsUpdated(final String docId, NRCommentBean userBean, final List<CommentSingleBean> bean) {
        // Accepts the update when its doc id matches args, when args have no doc id at all, or
        // when it matches the video id.
        if (!(TextUtils.equals(docId, args.getDocId()) || TextUtils.isEmpty(args.getDocId()) || TextUtils.equals(docId, args.getVideoId()))) return;
        if (getKind() != CommentsConfigs.Kind.NEW) return;  // 只处理最新列表
        // Origin and lock beans come from the comment when one is given, otherwise from args; the
        // builder also records floors into commentMap and reads userIdList.
        final List<NRBaseCommentBean> comments = CommentListBuilder.buildGroupComments(userBean, bean, getKind(),
                userBean == null ? this.args.getOrigBean() : userBean.getCommentOrigBean(),
                userBean == null ? this.args.getLockBean() : userBean.getCommentLockBean(),
                this.args,
                this.commentMap,
                this.userIdList);
        // Stores the built items under docId together with the last floor, so bean must hold at
        // least one floor.
        FakeCommentCache.saveFakeComment(docId, comments, bean.get(bean.size() - 1));
        synchronized (lock) {
            if (getKind() == CommentsConfigs.Kind.NEW) {
                // indexOf gives the header's position, and new comments go right after it, above
                // older ones.
                int insertIndex = this.itemList.indexOf(newGroup);

                // Any content on the newest header is cleared once a comment is added under it.
                if (!TextUtils.isEmpty(newGroup.getContent())) {
                    newGroup.setContent(null);
                }

                // With no newest header, the first item of type 325 marks the insertion point.
                // Comments are added first and the header then inserted at the same index, so with
                // index 3 and two comments the header lands at 3 and the comments at 4 and 5.
                if (insertIndex == -1) {    // 没有最新分组
                    int index = -1;
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i).getItemType() == 325) {
                            index = i;
                            break;
                        }
                    }
                    // With no type 325 item, the header and comments are appended at the end.
                    if (index == -1) {//直接添加到最后
                        this.itemList.add(newGroup);
                        this.itemList.addAll(comments);
                    } else {//添加到找到的位置之前
                        this.itemList.addAll(index, comments);
                        this.itemList.add(index, newGroup);
                    }
                } else {
                    // With the header at index 2, the comments start at index 3.
                    this.itemList.addAll(insertIndex + 1, comments);
                }
            } else {                    // 直接放到最前面
                this.itemList.addAll(0, comments);
            }
            // This update runs while holding lock, unlike most other callers.
            updateList(itemList, true, false);
        }
    }

    @Override
    public int indexOfKind(CommentsConfigs.Kind kind) {
        // Only NEW and HOT map to a header; any other kind returns -1, as does a header not in the
        // list.
        int position = -1;
        switch (kind) {
            case NEW:
                position = this.itemList.indexOf(this.newGroup);
                break;
            case HOT:
                position = this.itemList.indexOf(this.hotGroup);
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * 评论id对应的位置
     *
     * @param commentId 评论id
     * @return 评论对象在{@link #itemList}中的位置
     */
    @Override
    public int indexOfId(String commentId) {
        // Only items of type 303 or 304 whose single bean has this id match, and the first match
        // is returned; an empty id returns -1 at once.
        if (TextUtils.isEmpty(commentId)) return -1;
        Object item;
        NRCommentBean commentItem;
        for (int i = 0; i < itemList.size(); i++) {
            item = itemList.get(i);
            if (item instanceof NRCommentBean) {
                commentItem = (NRCommentBean) item;
                if (commentItem.getCommentSingleBean() != null
                        && TextUtils.equals(commentId, commentItem.getCommentSingleBean().getCommentId())
                        && (commentItem.getItemType() == 303
                        || commentItem.getItemType() == 304)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String titleAt(int position) {
        // Positions outside the list return null instead of throwing.
        if (position >= 0 && position < itemList.size()) {
            return String.valueOf(itemList.get(position).getGroupTitle());
        }
        return null;
    }

    /**
     * 好友列表变化时，在后台线程重新分组评论列表
     */
    @Override
    public void regroupByFriends() {
        // Runs only when syncFriendList returns true and the list has items; the grouping itself
        // runs on the core executor.
        if (CommentUtils.syncFriendList(userIdList, args.getUserId()) && CollectionUtils.isNotEmpty(itemList)) {
            CoreContext.getExecutor().submit(new Callable<List<NRBaseCommentBean>>() {
                @Override
                public List<NRBaseCommentBean> call() throws Exception {
                    List<NRBaseCommentBean> bean;
                    List<String> friendIds;
                    synchronized (lock) {       //加锁复制一份快照
                        // Collections.copy needs a destination at least as long as the source, so
                        // each snapshot is pre-filled with nulls of the source size; reading sizes
                        // and copying under the same lock keeps them matched.
                        bean = new ArrayList<>(Arrays.asList(new NRBaseCommentBean[itemList.size()]));
                        friendIds = new ArrayList<>(Arrays.asList(new String[userIdList.size()]));
                        Collections.copy(bean, itemList);
                        Collections.copy(friendIds, userIdList);
                    }
                    // Grouping works on the snapshots outside the lock, so edits to itemList made
                    // meanwhile are not in the result.
                    return CommentListBuilder.groupComments(bean, args, friendIds);
                }
            }).addCallback(new ResultCallback2<List<NRBaseCommentBean>>() {
                @Override
                public void onSuccess(List<NRBaseCommentBean> result) {
                    applyItems(result);
                }

                // Replaces itemList with a new synchronized wrapper around the grouped result
                // instead of editing the old list.
                public void applyItems(List<NRBaseCommentBean> items) {
                    itemList = Collections.synchronizedList(items);
                    updateList(CommentListPresenter.this.itemList, true, false);
                }
            });
        }
    }

    @Override
    public void onScrollTop() {
        // Drops every NRCommentOtherBean under the lock, then sends the list with both the clear
        // and loading flags set.
        synchronized (this.lock) {
            Iterator<NRBaseCommentBean> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                NRBaseCommentBean item = iterator.next();
                if (item instanceof NRCommentOtherBean) {
                    iterator.remove();
                }
            }
        }
        updateList(itemList, true, true);
    }

    @Override
    public void clearList() {
        // Empties the list in place and hands the same, now empty, list to the host with the clear
        // flag.
        itemList.clear();
        if (host != null) {
            host.appendItems(itemList, true, false);
        }
    }

    /**
     * 将评论列表的数据交给界面显示
     *
     * @param items     评论的项目列表
     * @param clear     传给界面的标志
     * @param isLoading 传给界面的标志
     */
    protected void updateList(List<NRBaseCommentBean> items, boolean clear, boolean isLoading) {
        // Does nothing once destroy has cleared the host.
        if (host != null) {
            host.appendItems(items, clear, isLoading);
        }
    }

    /**
     * Hook called by removeComment when no NRCommentBean is left; empty here.
     */
    protected void onAfterUpdate() {
    }

    /**
     * 展开相关评论
     *
     * @param args 存有展开信息的参数
     */
    protected void loadSpreadComments(final Bundle args) {
        // The keys, including the "commend_id" spelling, must match what the type 1 restoreState
        // bundle carries. Parsing happens in fetchSpreadComments, and the listener below only
        // reads the resulting LoadResult.
        final NRCommentSpreadBean bean = (NRCommentSpreadBean) args.getSerializable("bean");
        String docId = args.getString("docid");
        String commentId = args.getString("commend_id");
        VolleyRequest<LoadResult> request = new ConfigRequest<>(
                RequestBuilder.buildSpreadCommentsRequest(docId, commentId),
                response -> fetchSpreadComments(bean, response),
                new ResponseListener<LoadResult>() {
                    @Override
                    public void onResponse(int requestCode, LoadResult result) {
                        // A null result, from failed parsing or a null spread bean, is treated as
                        // failure, and so is an empty comment list.
                        if (result == null) {
                            onSpreadResult(false, null, bean, null);
                            return;
                        }
                        List<NRBaseCommentBean> commentBeans = result.getComments();
                        boolean isOk = commentBeans != null && !commentBeans.isEmpty();
                        onSpreadResult(isOk, result.getMessage(), bean, commentBeans);
                    }

                    @Override
                    public void onError(int requestCode, VolleyError error) {
                        onSpreadResult(false, null, bean, null);
                    }
                })
                .setPriority(Request.Priority.HIGH)
                .setDecodeEnabled(true);
        // The request is dropped silently when the host is gone.
        if (host != null) {
            host.sendRequest(request);
        }
    }

    private LoadResult fetchSpreadComments(NRCommentSpreadBean bean, String response) {
        // Returns null for a null spread bean or for a response with no data object or an empty
        // data map; the listener then reports failure.
        if (bean == null) return null;
        NGBaseDataBean<Map<String, Object>> data = GsonUtils.fromJsonWithMapAdapter(response, new TypeToken<NGBaseDataBean<Map<String, Object>>>() {
        });
        if (!CollectionUtils.isNotEmpty(data) || !CollectionUtils.isNotEmpty(data.getData())) {
            return null;
        }
        // Parses using the spread bean's own kind and records comments into commentMap, so later
        // loadComments calls can find them.
        List<NRBaseCommentBean> spreadList = CommentListBuilder.parseCommentsMapWithFlag(
                data.getData(),
                bean.getKind(),
                true,
                this.args,
                this.commentMap,
                this.userIdList,
                false);
        LoadResult result = new LoadResult();
        result.setComments(spreadList);
        result.setMessage(data.getMsg());
        return result;
    }

    protected void onSpreadResult(boolean success, String message, NRCommentSpreadBean bean, List<NRBaseCommentBean> spreadList) {
        // On failure the spread bean's expanding flag is reset and a toast shows the server
        // message, or a default text when there is none.
        if (!success) {
            bean.setExpanding(false);
            String defaultMsg = host.getFragment().getString(R.string.a26);
            String msg = !TextUtils.isEmpty(message) ? message : defaultMsg;
            ToastHelper.showToast(ToastHelper.makeToast(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT));
        } else {
            synchronized (lock) {
                // The replaced range covers the placeholder, its before items and the row before
                // them, plus its after items: bean at 10 with before 2 and after 3 gives begin 7
                // and end 13, removing indices 13 down to 7.
                int oldPos = itemList.indexOf(bean);
                int begin = oldPos - bean.getBeforeCount() - 1;
                int end = oldPos + bean.getAfterCount();
                if (oldPos < 0 || begin < 0 || end < 0) {
                    bean.setExpanding(false);
                    ToastHelper.showToast(ToastHelper.makeToastRes(BaseApplication.getInstance(), R.string.a26, Toast.LENGTH_SHORT));
                } else {
                    try {
                        // Removing from the highest index down keeps the lower indices valid
                        // during the loop; an index past the end throws and lands in the catch
                        // below.
                        for (int n = end; n >= begin && n >= 0; n--) {
                            itemList.remove(n);
                        }
                        // Comments the user marked unliked for the current target id are filtered
                        // out before insertion at begin.
                        spreadList = CommentListBuilder.removeUnlikedComments(spreadList, getCommentTargetId());
                        itemList.addAll(begin, spreadList);
                    } catch (Exception e) {
                        bean.setExpanding(false);
                        ToastHelper.showToast(ToastHelper.makeToastRes(BaseApplication.getInstance(), R.string.a26, Toast.LENGTH_SHORT));
                    }
                }
            }
        }
        // The host is updated on every path, success or failure.
        updateList(itemList, true, false);
    }

    /**
     * 向服务器提交用户举报内容
     *
     * @param args 包含举报信息的参数
     */
    protected void submitReport(Bundle args) {
        // The bundle keys match those sendReport writes into its type 2 restore bundle, including
        // the signed token.
        Request2 request = RequestBuilder.buildReportRequest(
                args.getString("boardid"),
                args.getString("postId"),
                args.getString("docid"),
                args.getString("account"),
                args.getString("doctitle"),
                args.getString("reportMsg"),
                args.getString("token")
        );
        ConfigRequest<BaseCodeBean> httpRequest = new ConfigRequest<>(
                request,
                new ResponseParser<BaseCodeBean>() {
                    @Override
                    public BaseCodeBean parseNetworkResponse(String response) {
                        return parseCodeBean(response);
                    }

                    BaseCodeBean parseCodeBean(String string) {
                        return GsonUtils.fromJson2(string, BaseCodeBean.class);
                    }
                }, new ResponseListener<BaseCodeBean>() {
            @Override
            public void onError(int requestCode, VolleyError error) {
                // Do nothing
            }

            @Override
            public void onResponse(int requestCode, BaseCodeBean data) {
                // Only codes "1" and "-2" show the success toast; any other code, a null body or a
                // network error shows nothing.
                if (data == null || (!"1".equals(data.getCode()) && !"-2".equals(data.getCode()))) {
                    return;
                }
                ToastHelper.showTextRes(BaseApplication.getInstance(), R.string.a1z);
            }
        });
        if (this.host != null) {
            this.host.sendRequest(httpRequest);
        }
    }

    @Override
    public List<MenuItem2> buildMenu(NRCommentBean item, final boolean showLockStatus) {
        // Menu contents depend on the lock-status flag, the subclass's header setting and the lock
        // bean from args.
        return CommentMenuFactory.buildMenu(item, showLockStatus, isHeaderEnabled(), this.args.getLockBean());
    }

    /**
     * 评论菜单项的点击处理
     *
     * @param item 评论的操作项目
     */
    @Override
    public void onMenuItemClick(MenuItem2 item) {
        // Type codes 0 to 7 map to reply, share, copy, delete, revoke, favorite, unsupport and
        // report; cases 1, 3 and 4 need selector, so createHolder must have run.
        switch (item.getType()) {
            case 0:
                replyToComment();
                break;
            case 1:
                share(host.getFragment(), this.selector.getCurrentBean());
                break;
            case 2:
                copyComment();
                break;
            case 3:
                confirmDeleteComment(this.selector.getCurrentBean(), true);
                break;
            case 4:
                confirmDeleteComment(this.selector.getCurrentBean(), false);
                break;
            case 5:
                favoriteComment();
                break;
            case 6:
                unsupportComment();
                break;
            case 7:
                reportComment();
                break;
            default:
                break;
        }
    }

    /**
     * 显示评论回复面板
     */
    private void replyToComment() {
        NRBaseCommentBean uiitem = selector.getCurrentBean();
        if (!(uiitem instanceof NRCommentBean)) return;
        NRCommentBean bean = (NRCommentBean) uiitem;
        // Floors are cut to end at this comment's id: ids [a, b, c, d] with the comment at c
        // become [a, b, c]. A single floor, or an id not found, keeps the list unchanged.
        List floors = bean.getCommentIds();
        if (floors.size() > 1) {
            int removeIdEnd = floors.indexOf(String.valueOf(bean.getCommentId()));
            if (removeIdEnd != -1) floors = floors.subList(0, removeIdEnd + 1);
        }
        if (this.host != null) {
            this.host.showReply(bean, floors);
        }
        GalaxyEventSender.sendEntrance("tieMenu_reply");
    }

    private void copyComment() {
        NRBaseCommentBean uiitem = selector.getCurrentBean();
        if (!(uiitem instanceof NRCommentBean)) return;
        NRCommentBean bean = (NRCommentBean) uiitem;
        CommentSingleBean commentBean = bean.getCommentSingleBean();
        if (commentBean == null) return;
        // Copies the text of this comment's own floor; the uiitem checks above stop non-comment
        // items.
        com.netease.nr.biz.tie.comment.common.CommentUtils.copyToClipboard(commentBean.getContent());
        GalaxyEventSender.sendEntrance("tieMenu_copy");
    }

    private void favoriteComment() {
        NRBaseCommentBean uiitem = selector.getCurrentBean();
        if (!(uiitem instanceof NRCommentBean)) return;
        NRCommentBean bean = (NRCommentBean) uiitem;
        // Title and doc id come from args or the bean; the comment id is the skip id. The result
        // comes back through this class's FavoriteView methods, such as showToast and
        // showLoginRequired.
        String title = CommentUtils.resolveTitle(args, bean);
        String newsId = CommentUtils.resolveDocId(args, bean);
        String postId = bean.getCommentSingleBean().getCommentId();
        FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
        param.setSkipType("comment");
        param.setTitle(title);
        param.setDocId(newsId);
        param.setSkipId(postId);
        if (this.shareController != null) {
            this.shareController.toggleFavoriteWith(param);
        }
    }

    @Override
    public void setFavoritedState(boolean isFavorite, boolean showToast) {
    }

    @Override
    public void showToast(String toast) {
        // Empty toast text is skipped.
        if (CollectionUtils.isNotEmpty(toast)) {
            ToastHelper.showText(BaseApplication.getInstance(), toast);
        }
    }

    @Override
    public void showLoginRequired() {
        // Opens login with the favorite page source and a title resource; needs a live host for
        // its context.
        AccountRouter.startLogin(host.getContext4(),
                new AccountLoginArgs()
                        .galaxyLoginPageFrom("跟贴收藏")
                        .titleText(host.getContext4().getString(R.string.ab9)),
                new LoginOptions().setSelected(true));
    }

    private void unsupportComment() {
        NRBaseCommentBean uiitem = selector.getCurrentBean();
        if (!(uiitem instanceof NRCommentBean)) return;
        NRCommentBean bean = (NRCommentBean) uiitem;
        CommentSingleBean singleBean = bean.getCommentSingleBean();
        // Passes the comment's own floor; needs a live host for its context.
        TieCommentUtils.unsupport(this.host.getContext4(), singleBean);
        GalaxyEventSender.sendEntrance("tieMenu_unsupport");
    }

    /**
     * 未登录时跳转登录，否则显示举报面板
     */
    private void reportComment() {
        NRBaseCommentBean uiitem = selector.getCurrentBean();
        if (!(uiitem instanceof NRCommentBean)) return;
        NRCommentBean bean = (NRCommentBean) uiitem;
        // A logged-out user is sent to login and the report panel is not shown; otherwise the
        // panel opens with this presenter, whose onReportRequested takes the chosen reason and
        // sends it.
        if (!CommonManager.getInstance()
                .getAccountManager()
                .isLogin()) {
            //需要登陆
            AccountRouter.startLogin(this.host.getContext4(),
                    new AccountLoginArgs().galaxyLoginPageFrom("跟贴举报"), LoginOptions.DEFAULT);
        } else { //需要显示举报UI
            if (this.host != null) {
                this.host.showReportDialog(bean, this);     // 弹出举报面板
                GalaxyEventSender.sendEntrance("tieMenu_report");
            }
        }
    }

    public void onReportRequested(NRCommentBean bean, String reportMessage) {
        // A missing comment or single bean ends the flow without a message.
        if (bean == null) return;
        CommentSingleBean commentBean = bean.getCommentSingleBean();
        if (commentBean == null) return;
        sendReport(this.host.getContext4(),
                commentBean,
                reportMessage,
                CommentUtils.resolveBoardId(args, bean),
                CommentUtils.resolveDocId(args, bean),
                CommentUtils.resolveTitle(args, bean));
    }

    //提交举报
    private void sendReport(Context context, CommentSingleBean bean,
                            String reportMsg, String boardId, String docId, String docTitle) {
        // Without network a toast shows and nothing is marked. Otherwise the bean is marked
        // reported even if it lacks a post id, the post id is appended to the user's
        // comma-separated list (stored "p1," becomes "p1,p2,"), a token is signed over the report
        // fields, and the request is started through the loader's type 2 restoreState.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showTextRes(context, R.string.acs);
            return;
        }
        if (bean == null) return;
        // The reported flag is set before the post id check, so a bean without one is still
        // marked.
        bean.setReport(true);
        String postId = bean.getPostId();
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        String uid = CommonManager.getInstance().getAccountManager().getData().getUserId();
        ConfigReport.setReport(uid,
                ConfigReport.getReportByUSerId(uid, "")
                    + postId
                    + ",");
        String reportURL = "ReportAPI";
        String token = TieCommentUtils.signReportParams(reportURL,boardId,postId,reportMsg,docId,docTitle,CommonManager.getInstance().getAccountManager().getData().getUserId());
        if (getAdapter() != null) {
            Bundle restoreArgs = new Bundle();
            restoreArgs.putInt("type", 2);
            restoreArgs.putString("boardid", boardId);
            restoreArgs.putString("docid", docId);
            restoreArgs.putString("doctitle", docTitle);
            restoreArgs.putString("postId", postId);
            restoreArgs.putString("token", token);
            restoreArgs.putString("account", CommonManager.getInstance().getAccountManager().getData().getUserId());
            restoreArgs.putString("reportMsg", reportMsg);
            // getAdapter builds the loader if needed, so the null check fails only if createLoader
            // returns null.
            getAdapter().restoreState(restoreArgs);
        }
    }

    private void confirmDeleteComment(NRBaseCommentBean bean, boolean hasDelete) {
        // The menu event is sent before the type and user checks, so it is recorded even when no
        // dialog opens.
        GalaxyEventSender.sendEntrance(hasDelete ? "tieMenu_delete" : "tieMenu_revoke");
        if (!(bean instanceof NRCommentBean)) return;
        NRCommentBean item = (NRCommentBean) bean;
        CommentSingleBean singleBean = item.getCommentSingleBean();
        if (singleBean == null || singleBean.getUser() == null) {
            return;
        }
        // hasDelete chooses between the delete and revoke title and content; both buttons log the
        // choice together with that flag.
        DialogFactory.createSimpleDialog().
                setTitleRes(hasDelete ? R.string.ey : R.string.fa).
                setNegativeTitle("取消").
                setContent(hasDelete ? CommentMenuLabels.DELETE_CONTENT : CommentMenuLabels.REVOKE_CONTENT).
                setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick(SimpleDialogDelegate dialog) {
                        GalaxyEventSender.sendCommentDelete(singleBean.getCommentId(), "delete", hasDelete);
                        host.sendRequest(new ConfigRequest(RequestBuilder.buildDeleteCommentRequest(bean.getDocId(), singleBean.getCommentId()), new ResponseParser<JSONObject>() {
                            @Override
                            public JSONObject parseNetworkResponse(String response) {
                                return parseJsonObject(response);
                            }

                            public JSONObject parseJsonObject(String response) {
                                JSONObject json = null;
                                try {
                                    //删除本地缓存的评论
                                    if (item.isFake()) {
                                        FakeCommentCache.cleanFakeComments(getCommentTargetId(),
                                                System.currentTimeMillis(),
                                                singleBean.getCommentId());
                                    }
                                    json = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return json;
                            }
                        }, new ResponseListener<JSONObject>() {
                            @Override
                            public void onResponse(int requestCode, final JSONObject result) {
                                if (result == null) {
                                    showErrorToast(host.getFragment().getString(R.string.acs));
                                } else {
                                    // Only "success" equal to "1" removes the item; otherwise the
                                    // server message is shown, or a default text when it is empty.
                                    if (TextUtils.equals(result.optString("success"), "1")) {
                                        removeComment(item, true);
                                    } else if (!TextUtils.isEmpty(result.optString("message"))) {
                                        showErrorToast(result.optString("message"));
                                    } else {
                                        showErrorToast(host.getFragment().getString(R.string.acs));
                                    }
                                }
                            }


                            @Override
                            public void onError(int requestCode, VolleyError error) {
                                showErrorToast(host.getFragment().getString(R.string.acs));
                            }
                        }));
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick(SimpleDialogDelegate dialog) {
                        GalaxyEventSender.sendCommentDelete(singleBean.getCommentId(), "cancel", hasDelete);
                        return false;
                    }
                }).
                show(((FragmentActivity) host.getContext4()));
    }

    private void showErrorToast(String message) {
        ToastHelper.showText(host.getContext4(), message);
    }

    @Override
    public void dislikeComment(NRCommentBean item) {
        unlikeComment(item);
    }

    /**
     * The item is removed from the list before the request is sent; the request has no listener,
     * so a failure leaves it removed locally.
     */
    private void unlikeComment(NRBaseCommentBean uiItem) {
        if (!(uiItem instanceof NRCommentBean)) return;
        NRCommentBean item = (NRCommentBean) uiItem;
        CommentSingleBean singleBean = item.getCommentSingleBean();
        if (singleBean == null || singleBean.getUser() == null) return;
        removeComment(item, false);
        host.sendRequest(new ConfigRequest(RequestBuilder.buildCommentUnlikeRequest(uiItem.getDocId(), singleBean.getCommentId()), new ResponseParser<BaseCodeMsgBean>() {
            @Override
            public BaseCodeMsgBean parseNetworkResponse(String response) {
                return parseCodeMsg(response);
            }

            public BaseCodeMsgBean parseCodeMsg(String response) {
                BaseCodeMsgBean data = GsonUtils.fromJsonType(response, new TypeToken<BaseCodeMsgBean>() {
                });
                // Only code "0" stores the unlike locally and clears a fake copy; the stored
                // unlikes are what onSpreadResult filters by target id.
                if (TextUtils.equals(data.getCode(), "0")) {
                    //将不喜欢存到数据库
                    CommentUnlikeHelper.save(new CommentUnlikeBean(item));
                    //删除本地缓存的评论
                    if (item.isFake()) {
                        FakeCommentCache.cleanFakeComments(getCommentTargetId(),
                                System.currentTimeMillis(),
                                singleBean.getCommentId());
                    }
                }
                return data;
            }
        }, null));

        GalaxyEventSender.sendEntrance("tieMenu_unsupport");
    }

    private void removeComment(@NonNull final NRBaseCommentBean bean, final boolean hasDelete) {
        ArrayList<NRBaseCommentBean> backup;
        synchronized (lock) {
            // A snapshot of the adapter's items, sized as in regroupByFriends, is passed to
            // CommentListBuilder, which returns two position lists for the host to apply. A null
            // pair means nothing to remove.
            backup = new ArrayList<>(Arrays.asList(new NRBaseCommentBean[listHelper.getItems().size()]));
            Collections.copy(backup, listHelper.getItems());
        }
        Pair2 pair = CommentListBuilder.collectCommentPositions(backup, bean, hasDelete);
        if (pair == null) return;
        host.updateIndexes(itemList, (List) pair.first, (List) pair.second);
        synchronized (lock) {
            // After the host has applied the change, itemList becomes a plain ArrayList copy of
            // the adapter's items so both match.
            backup = new ArrayList<>(Arrays.asList(new NRBaseCommentBean[listHelper.getItems().size()]));
            Collections.copy(backup, listHelper.getItems());
            itemList = backup;
        }
        if (hasNoComments()) {
            onAfterUpdate();
        }
        host.setupCeilingBar();
    }

    /**
     * True for a null or empty list, or one holding only headers, ads and other non-comment items.
     */
    protected boolean hasNoComments() {
        if (!CollectionUtils.isNotEmpty(itemList)) return true;
        for (NRBaseCommentBean item : itemList) {
            if (item instanceof NRCommentBean) return false;
        }
        return true;
    }

    private void share(Fragment fragment, NRBaseCommentBean item) {
        if (fragment == null || item == null) return;
        if (fragment.getActivity() == null) return;
        // The builder sends provideArguments back to this presenter, which reads the bundle set
        // below from the dialog.
        SnsSelectFragment.ShareDialogBuilder builder = new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dlg, String shareType) {
                return CommentListPresenter.this.provideArguments(dlg, shareType);
            }
        };
        builder.useDefaultTypes()
                .setArguments(buildShareExtras((NRCommentBean) item))
                .setTargetFragment(fragment)
                .setTitle(fragment.getActivity().getString(R.string.y5))
                .show(((FragmentActivity) fragment.getActivity()));
        GalaxyEventSender.sendEntrance("tieMenu_share");
    }

    private Bundle buildShareExtras(NRCommentBean item) {
        Bundle extras = new Bundle();
        CommentSingleBean bean = item.getCommentSingleBean();
        // Returns an empty bundle when the comment has no single bean; otherwise the bundle is
        // built from post id, board id and document title.
        return bean != null
                ? CommentUtils.buildShareBundle(bean.getPostId(),
                args.getBoardId(),
                args.getDocTitle())
                : extras;
    }

    @Override
    public Object getSelectedItem() {
        // Reads the selector, so it needs createHolder to have run.
        return getSelectedBean();
    }

    public NRBaseCommentBean getSelectedBean() {
        return selector.getCurrentBean();
    }

    public String getEventFrom() {
        return args != null ? args.getEventFrom() : "";
    }

    public String getGalaxyId() {
        // Falls back to the doc id when the galaxy id is empty, and returns an empty string with
        // no args.
        return args != null ? (!TextUtils.isEmpty(args.getGalaxyId()) ? args.getGalaxyId() : args.getDocId()) : "";
    }

    @Override
    public void setListener(AdFeedbackListener listener) {
        // Affects only adapters created later by createHolder.
        this.listCallback = listener;
    }

    @Override
    public void onSwitchTab() {
        // Every ad item is stripped under the lock before the host is refreshed.
        synchronized (this.lock) {
            Iterator<NRBaseCommentBean> iterator = this.itemList.iterator();
            while (iterator.hasNext()) {
                NRBaseCommentBean item = iterator.next();
                if (item instanceof NRCommentAdBean) {
                    iterator.remove();
                }
            }
        }
        updateList(itemList, true, false);
    }

    /**
     * 获取跟帖的目标id，依次取视频id、galaxy id、图集id、文档id
     *
     * @return 目标id，没有时为空串
     */
    public String getCommentTargetId() {
        // The first non-empty id wins: with an empty video id and galaxy id "g1", "g1" is
        // returned. This id keys fake-comment cleanup and unliked-comment filtering.
        if (args != null) {
            if (!TextUtils.isEmpty(args.getVideoId())) return args.getVideoId();
            if (!TextUtils.isEmpty(args.getGalaxyId())) return args.getGalaxyId();
            if (!TextUtils.isEmpty(args.getSetId())) return args.getSetId();
            if (!TextUtils.isEmpty(args.getDocId())) return args.getDocId();
        }
        return "";
    }

    @Override
    public void attachTo(Fragment fragment, final View parent, final CommentPopItem item) {
        // unsupport
    }

    /**
     * Called once, lazily, by getAdapter.
     */
    protected abstract PagedCommentSource<NRBaseCommentBean> createLoader();

    protected boolean isHeaderEnabled() {
        // Passed to CommentMenuFactory when building each comment menu.
        return false;
    }

    /**
     * Inner rather than static, so restoreState can call the enclosing presenter's spread and
     * report methods.
     */
    public abstract class CommentLoaderCallback implements PagedCommentSource<NRBaseCommentBean> {
        /**
         * 是否还有更多数据，一页满10条时认为还有
         *
         * @param data 本次获取的评论
         * @return 是否还有更多
         */
        @Override
        public boolean hasMoreData(List<NRBaseCommentBean> data) {
            // A page counts as full at 10 or more items: 10 gives true and 9 false, so a last page
            // of exactly 10 still leads to one more request.
            return data != null && !data.isEmpty() && data.size() >= 10;
        }

        /**
         * 本次获取的评论是否可以追加
         *
         * @param data 本次获取的评论
         * @return 不为空时可以追加
         */
        @Override
        public boolean canAppend(List<NRBaseCommentBean> data) {
            // Any non-empty page can be appended; null and empty pages cannot.
            return data != null && !data.isEmpty();
        }

        @Override
        public void restoreState(Bundle args) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "type" falls to the
            // default branch and is ignored.
            switch (args.getInt("type")) {
                case 1:  //展开跟帖
                    loadSpreadComments(args);
                    break;
                case 2:  //举报
                    submitReport(args);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Carries the parsed spread comments and the server message from fetchSpreadComments to the
     * response listener in loadSpreadComments.
     */
    private static class LoadResult {
        private List<NRBaseCommentBean> comments;
        private String message;

        public List<NRBaseCommentBean> getComments() {
            return comments;
        }

        public void setComments(List<NRBaseCommentBean> comments) {
            this.comments = comments;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
