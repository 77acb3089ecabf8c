/*
 * Loads a document's comment list page by page with a cursor and turns each response into grouped
 * list items. Each request from buildRequest carries the cursor, a length and an optional
 * top-comment id. Its parser runs under a class-wide lock and updates the shared commentState
 * (cursor text, a pending flag that also ends paging, an ad-hiding flag) and the lock state in
 * args, then calls assembleComments. assembleComments lays out the PK block, per-kind headers with
 * their comments, an optional entrance item and the hot-rank item, or closes commenting and
 * returns null. onDataLoaded merges the page into itemList, splices in cached comments on refresh,
 * updates the host and registers ads.
 */
package com.netease.nr.biz.comment;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.YanXuanDocCfgItem;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.list.CommentListGateway;
import com.netease.nr.base.view.decorationview.likead.LikeAdManager;
import com.netease.nr.biz.comment.beans.CommentListBean;
import com.netease.nr.biz.comment.beans.CommentListData;
import com.netease.nr.biz.comment.beans.CommentPKBean;
import com.netease.nr.biz.comment.beans.CommentThreadInfoBean;
import com.netease.nr.biz.comment.beans.HotRankItemData;
import com.netease.nr.biz.comment.beans.MilkNRCommentGroupBean;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentEntranceBean;
import com.netease.nr.biz.comment.beans.NRHotRankBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentListBuilder;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.PagedCommentSource;
import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最新评论列表
 */
public class NewCommentPresenter extends CommentListPresenter {


    public NewCommentPresenter(CommentView host, ParamsCommentsArgsBean args) {
        super(host, args);
    }

    public NewCommentPresenter(CommentView host, ParamsCommentsArgsBean args, CommentsConfigs.GroupType type) {
        super(host, args, type);
    }

    @Override
    protected CommentsConfigs.Kind getKind() {
        return CommentsConfigs.Kind.NEW;
    }

    /**
     * 请求加载评论数据。
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected PagedCommentSource<NRBaseCommentBean> createLoader() {
        return new CommentLoaderCallback() {
            @Override
            public VolleyRequest createRequest(boolean refresh) {
                return buildRequest(refresh);
            }

            @Override
            public void onDataLoaded(List<NRBaseCommentBean> data, boolean refresh, boolean success) {
                if (success) {
                    if (refresh && !TextUtils.isEmpty(args.getShouldMarkId())) {
                        CommentUtils.markAsRead(args.getShouldMarkId());
                    }
                    NewCommentPresenter.this.onDataLoaded(data, getKind(), refresh);
                }
            }

            @Override
            public boolean hasMoreData(List<NRBaseCommentBean> data) {
                // Paging stops once the parser has left the pending flag set or a page comes back
                // empty.
                return !commentState.getPending() && DataUtils.isNotEmpty(data);
            }
        };
    }

    private VolleyRequest buildRequest(final boolean refresh) {
        // A refresh clears the items, the cursor and the pending flag before the request is built,
        // so the first page is asked for with an empty cursor.
        if (refresh) {
            // 下拉刷新
            itemList.clear();
            commentState.setText("");
            commentState.setPending(false);
        }
        String topId = "";
        // The top-comment id is sent only when TOP is among the requested kinds; otherwise an
        // empty id goes out.
        if (args.getKinds().contains(CommentsConfigs.Kind.TOP)) {
            topId = args.getTopCommentId();
        }
        final Request2 request2 = GatewayProvider.getInstance(CommentListGateway.class).requestComments(
                args.getDocId(), commentState.getText(), commentState.getMaxLength(), topId);
        return new ConfigRequest<>(request2,
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String data) {
                        return parseComments(data);
                    }

                    public List<NRBaseCommentBean> parseComments(String result) {
                        // The lock is on the class, so parsing is serialized across all instances.
                        // While pending is set, any response parses to an empty list. Pending is
                        // set here before parsing and is cleared again only by the thread-info
                        // step below or by a refresh.
                        synchronized (NewCommentPresenter.class) {
                            if (commentState.getPending()) {
                                return new ArrayList<>();
                            }
                            commentState.setPending(true);
                            CommentListBean response = CommentListBuilder.parseCommentList(result);
                            if (response == null) {
                                return new ArrayList<>();
                            }
                            // The cursor, lock and paging state are updated only when
                            // isCodeSuccess is false for the response code and data exists; in
                            // every other case pending stays set, which ends paging.
                            if (!CommentUtils.isCodeSuccess(response.getCode()) && response.getData() != null) {
                                CommentListData responseData = response.getData();
                                commentState.setText(responseData.getCursor());
                                // 根据帖子信息更新锁定状态
                                CommentThreadInfoBean threadInfo = responseData.getThreadInfo();
                                if (threadInfo != null && threadInfo.getData() != null) {
                                    Map<String, Object> threadInfoMap = threadInfo.getData();
                                    final CommentLockBean commentLockBean = com.netease.nr.biz.tie.comment.common.TieCommentUtils.parseLockBean(threadInfoMap);
                                    args.setLockBean(commentLockBean);

                                    // 是否没有更多数据
                                    commentState.setPending(isDataEnd(threadInfoMap) || TextUtils.isEmpty(commentState.getText()));

                                    if (refresh) {
                                        // The ad-hiding flag is taken only from the first page,
                                        // but the ad manager is given the stored flag after every
                                        // page.
                                        commentState.setSelected(isHideAd(threadInfoMap));
                                    }
                                    LikeAdManager.getInstance().applySetting(commentState.getSelected());
                                }

                            }
                            return assembleComments(response, args, commentMap, userIdList, refresh);
                        }

                    }
                }).setPriority(Request.Priority.HIGH).setDecodeEnabled(true);
    }

    /**
     * Reads the dataEnd entry; a null map, a missing entry or a non-Boolean value all count as
     * false.
     */
    private boolean isDataEnd(Map<String, Object> threadInfo) {
        if (threadInfo == null) {
            return false;
        }
        Object object = threadInfo.get("dataEnd");
        if (!(object instanceof Boolean)) {
            return false;
        }
        return (Boolean) object;
    }

    /**
     * Reads hideAd the same way as isDataEnd, also defaulting to false.
     */
    private boolean isHideAd(Map<String, Object> threadInfo) {
        if (threadInfo == null) {
            return false;
        }
        Object object = threadInfo.get("hideAd");
        if (!(object instanceof Boolean)) {
            return false;
        }
        return (Boolean) object;
    }


    /**
     * 组装评论列表数据
     */
    private List<NRBaseCommentBean> assembleComments(CommentListBean data, ParamsCommentsArgsBean args, Map<String, CommentSingleBean> commentMap, List<String> userIdList, boolean refresh) {

        // Builds the page's items in this order: the PK block at the front, then each requested
        // kind's header and comments, a possible entrance item after a long hot list, and the
        // hot-rank item last. Returns an empty list for a null response, and null when commenting
        // gets closed or the data is missing.
        if (data == null) {
            return new ArrayList<>();
        }

        // When isCodeSuccess is true for the response code, commenting is closed and no items are
        // returned.
        if (CommentUtils.isCodeSuccess(data.getCode())) {
            // 直接封评
            closeComments(args);
            return null;
        }

        CommentListData responseData = data.getData();

        if (responseData == null) {
            return null;
        }

        List result = new ArrayList<>();

        // 处理PK评论
        List<CommentPKBean.CommentPKItemData> pkList = responseData.getPkList();
        if (DataUtils.isNotEmpty(pkList)) {
            final CommentPKBean pkBean = new CommentPKBean();
            // All PK items of one page share one refresh id, taken from the current time in
            // milliseconds.
            final String timeRefrshId = String.valueOf(System.currentTimeMillis());
            if (DataUtils.size(pkList) > 0) {
                for (CommentPKBean.CommentPKItemData pkItemData : pkList) {
                    pkItemData.setRefreshId(timeRefrshId);
                }
            }
            pkBean.setPkList(pkList);
            result.add(0, pkBean);
        }

        if (refresh) {
            // extraGroup holds the last group header added, and clearing it on refresh makes the
            // first page show its headers again.
            extraGroup = null;
        }

        CommentThreadInfoBean threadInfo = responseData.getThreadInfo();
        if (threadInfo != null) {
            // The thread-info code is checked the same way as the response code and can also close
            // commenting.
            if (CommentUtils.isCodeSuccess(threadInfo.getCode())) {
                // 直接封评
                closeComments(args);
                return null;
            } else {
                Map<String, Object> commentMapIds = responseData.getComments();
                if (DataUtils.isNotNull(commentMapIds) && commentMapIds.size() > 0) {
                    Map<String, Object> threadInfoMap = threadInfo.getData();
                    // Kinds are walked in the order args lists them, which fixes the order of the
                    // groups on the page. Kinds with no ids, or outside the four handled ones, are
                    // skipped.
                    for (CommentsConfigs.Kind kind : args.getKinds()) {
                        List<String> commentIds = getCommentIdsByKind(responseData, kind);
                        if (!DataUtils.isNotEmpty(commentIds)) {
                            continue;
                        }
                        List<NRBaseCommentBean> commentList = CommentListBuilder.buildCommentList(commentIds, commentMapIds, threadInfoMap, kind, false, args, commentMap, userIdList);
                        final MilkNRCommentGroupBean groupBean = getGroupBean(kind);
                        if (DataUtils.isNotEmpty(commentList) && groupBean != null) {
                            // The header's content is cleared before the group is shown;
                            // onDataLoaded may later put a hint into the NEW header.
                            groupBean.setContent(null);
                            // On a later page of the same kind the header is already on screen, so
                            // only the comments are added. For example, a second page of NEW
                            // comments follows the first without a second NEW header.
                            if (groupBean != extraGroup) {
                                result.add(groupBean);
                            }
                            result.addAll(commentList);
                            // Ad handling runs only on a refresh whose hot list has at least five
                            // comments. When the server switch checked here is on, an entrance
                            // item of type 322 follows the hot comments and the hot-ad flag is
                            // cleared. Otherwise the ad position is the hot list size, for example
                            // 8 for eight hot comments. In both cases shouldShowAd is set for
                            // onDataLoaded.
                            if (refresh && kind == CommentsConfigs.Kind.HOT && commentList.size() >= 5) {
                                if (ServerConfigManager2.getInstance().isTieAdYanxuan()) {
                                    args.setHasHotAd(false);
                                    YanXuanDocCfgItem.YanXuanDocBean yanXuanDocBean = ServerConfigManager2.getInstance().getTieAdDocYanxuan();
                                    if (yanXuanDocBean != null) {
                                        final NRCommentEntranceBean entranceBean = new NRCommentEntranceBean();
                                        entranceBean.setItemType(322);
                                        entranceBean.setUrl(yanXuanDocBean.getUrl());
                                        entranceBean.setTitle(yanXuanDocBean.getTitle());
                                        result.add(entranceBean);
                                    }
                                } else {
                                    args.setHotAdPosition(commentList.size());
                                }

                                args.setShouldShowAd(true);
                            }
                            extraGroup = groupBean;
                        }
                    }
                }
            }
        }
        // The hot-rank item, type 325, is added last, with one shared refresh id for its entries.
        // This happens only when the server enables it and it has documents, and the list helper
        // is told in both cases whether it is hidden.
        if (ServerConfigManager2.getInstance().isCommentHotRankEnable() && responseData.getRankingList() != null && DataUtils.isNotEmpty(responseData.getRankingList().getCmtDocs())) {
            // 热评榜
            final NRHotRankBean hotRankBean = responseData.getRankingList();
            final List<HotRankItemData> hotRankItemDataList = hotRankBean.getCmtDocs();
            final String timeRefrshId = String.valueOf(System.currentTimeMillis());
            for (HotRankItemData hotRankItemData : hotRankItemDataList) {
                hotRankItemData.setRefreshId(timeRefrshId);
            }
            hotRankBean.setItemType(325);
            result.add(hotRankBean);

            listHelper.setHotRankHidden(false);
        } else {
            listHelper.setHotRankHidden(true);
        }

        return result;
    }

    /**
     * Closing marks args as closed, installs a lock bean with againstLock "1" and turns off emoji
     * input; onDataLoaded reads the closed flag to show the empty view.
     */
    private void closeComments(ParamsCommentsArgsBean args) {
        args.setClosed(true);
        final CommentLockBean lockBean = new CommentLockBean();
        lockBean.setAgainstLock("1");
        args.setLockBean(lockBean);
        args.getParams().setEmojiEnable(false);
    }

    /**
     * Maps each of the four list kinds to its id list in the response; null data or any other kind
     * gives null.
     */
    private List<String> getCommentIdsByKind(CommentListData data, CommentsConfigs.Kind kind) {
        if (data == null) {
            return null;
        }
        switch (kind) {
            case TOP:
                return data.getWonderfulCommentIds();
            case TOWER:
                return data.getWonderfulBuildingListCommentIds();
            case HOT:
                return data.getHotListCommentIds();
            case NEW:
                return data.getNewListCommentIds();
        }
        return null;
    }

    /**
     * Returns the shared header bean for the kind after stamping the current doc id, and HOT and
     * NEW also get their string-resource titles. Any other kind gives null, so its comments are
     * dropped in assembleComments.
     */
    private MilkNRCommentGroupBean getGroupBean(CommentsConfigs.Kind kind) {
        switch (kind) {
            case TOP:
                topGroup.setDocId(args.getDocId());
                return topGroup;
            case HOT:
                hotGroup.setDocId(args.getDocId());
                hotGroup.setContent(BaseApplication.getInstance().getString(R.string.a2a));
                return hotGroup;
            case TOWER:
                towerGroup.setDocId(args.getDocId());
                return towerGroup;
            case NEW:
                newGroup.setDocId(args.getDocId());
                newGroup.setContent(BaseApplication.getInstance().getString(R.string.a2_));
                return newGroup;
        }
        return null;
    }


    protected void onDataLoaded(List<NRBaseCommentBean> data, CommentsConfigs.Kind kind, final boolean refresh) {
        // A closed thread clears the list and shows the empty view unless the host is still
        // loading. In that case processing goes on with refreshing set to the closed flag.
        final boolean hasClosed = args.isClosed();
        if (hasClosed && host != null && !host.isLoading()) {
            itemList.clear();
            host.showEmptyView();
            return;
        }
        if (host != null) {
            host.setRefreshing(hasClosed);
        }
        if (args.isOpenTypeChanged() && host.getContext4() != null && host.getContext4() instanceof FragmentActivity && (FragmentActivity) host.getContext4() != null) {
            // 打开方式变化时隐藏空视图
            host.hideEmptyView();
        }
        // 非当前类型的数据不处理
        if (kind != getKind()) {
            // Pages of a kind other than this presenter's are ignored, after the view updates
            // above have run.
            return;
        }
        // An empty page puts the host's hint for the kind into the NEW header, unless args reports
        // isHasDefriend or the hint is empty.
        if (data == null || data.isEmpty()) {
            if (host != null && !args.isHasDefriend()) {
                String hint = host.buildUrl(kind, hasClosed);
                if (!TextUtils.isEmpty(hint)) {
                    newGroup.setContent(hint);
                }
            }
        } else {
            // 清除提示语
            newGroup.setContent(null);

            // 添加
            synchronized (lock) {
                itemList.addAll(data);
                // On a NEW refresh, locally cached comments for the doc are spliced in. They go
                // after the NEW header if it is present. Otherwise they go before the first
                // type-325 item with a NEW header ahead of them, or at the end after an added NEW
                // header. For example, [hotGroup, h1, h2, rank] becomes [hotGroup, h1, h2,
                // newGroup, c1, c2, rank]: the cached list is inserted at the rank's index first,
                // and the header then goes in front of it.
                if (refresh && getKind() == CommentsConfigs.Kind.NEW) {
                    // 如果是最新评论列表，且有本地缓存的评论，添加到列表中
                    List<NRBaseCommentBean> selfDefineCommentList = loadCachedComments(args.getDocId());
                    if (selfDefineCommentList != null && selfDefineCommentList.isEmpty() == false) {
                        int indexOfNewGroup = itemList.indexOf(newGroup);
                        if (indexOfNewGroup == -1) {
                            int indexOfHotRank = -1;
                            for (int i = 0; i < itemList.size(); i++) {
                                if (itemList.get(i).getItemType() == 325) {
                                    indexOfHotRank = i;
                                    break;
                                }
                            }
                            if (indexOfHotRank == -1) {
                                itemList.add(newGroup);
                                itemList.addAll(selfDefineCommentList);
                            } else {
                                itemList.addAll(indexOfHotRank, selfDefineCommentList);
                                itemList.add(indexOfHotRank, newGroup);
                            }


                        } else {
                            itemList.addAll(indexOfNewGroup + 1, selfDefineCommentList);
                        }
                    }
                }
            }
        }

        // 更新UI
        updateList(refresh ? itemList : data, refresh, true);

        // 刷新时按需显示广告
        if (refresh) {
            Logger.log(AdLogTags.commentTag, "showShowAd?=" + args.isShouldShowAd());
            // The ad is registered at the position chosen in assembleComments, for example after
            // eight hot comments.
            if (args.isShouldShowAd()) {
                args.setHasHotAd(true);
                registerAds(host.getFragment(), args.getHotAdPosition());
            }
        }
    }

    @Override
    protected void onAfterUpdate() {
        // Appends the accumulated items to the host's list.
        host.appendItems(itemList, true, false);
    }

}
