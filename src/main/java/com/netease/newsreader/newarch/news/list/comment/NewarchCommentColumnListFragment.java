/*
 * Fragment showing the comment column list, loading pages of 20 comments through
 * CommentListRequest or from a file cache. Both paths run through processResponse, which reports
 * ad exposure and formats the comments into list items, while the accompanying NewsItemBean list
 * is stored on refresh and used to build the list header with its plugin entries. Taps on an entry
 * open the comment page, and codes raised by the adapter's holder are handled in onItemClick3 for
 * the title, share and upvote actions. The NewsListPlugin registered in onCreate notifies this
 * fragment through onStateChanged so the header can be rebuilt when the plugin's active state
 * changes.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.base.RequestResult;
import com.netease.newsreader.newarch.base.holder.WapPortalHolder;
import com.netease.newsreader.newarch.bean.ArrayDataBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnCommentBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnItemBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnOriginDocBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean.WapPortalEntity;
import com.netease.newsreader.newarch.news.column.NewsColumnModel;
import com.netease.newsreader.newarch.news.list.base.BaseNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListItemInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsListPlugin;
import com.netease.newsreader.newarch.news.list.segment.view.VoteAnimator;
import com.netease.newsreader.newarch.request.CommentListRequest;
import com.netease.newsreader.newarch.request.CommentUpvoteRequest;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.tie.comment.common.TieCommentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新跟贴-评论圈子
 */

public class NewarchCommentColumnListFragment extends BaseNewsListFragment
        implements NewsListPlugin.PluginStateListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; its active state decides whether the
     * header carries plugin entries.
     */
    private NewsListPlugin dataManager;
    /**
     * Drives the upvote animation; while it is active, further support taps are ignored.
     */
    private VoteAnimator segmentView;
    private CommentShareHelper actionHandler;
    private ParamsCommentsArgsBean commentArgs;
    private WapPortalHolder holder;
    /**
     * The NewsItemBean list from the latest refresh, kept for the header and plugin entries;
     * load-more pages do not change it.
     */
    private List<IListBean> items = new ArrayList<>();
    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isRefresh, boolean forceLoadAll) {
        // The cast assumes every load result comes from buildRequest, processResponse or
        // readCachedResult.
        updateListData(adapter, (RequestResult<IListBean, List<NewsItemBean>>) data, isRefresh, forceLoadAll);
    }

    @Override
    public Object process(Object data) {
        return processResponse((RequestResult<IListBean, List<NewsItemBean>>) data);
    }

    @Override
    public Object getData2() {
        return readCachedResult();
    }

    @Override
    protected Object getCustomHeader() {
       return buildCustomHeader();
    }

    @Override
    protected boolean hasMoreData(Object data) {
        // Same test as hasNoData's inverse, so more pages are expected whenever the last page had
        // any item.
        return hasNonEmptyPage((RequestResult<IListBean, List<NewsItemBean>>) data);
    }

    /**
     * item选中回调
     */
    @Override
    public void onListItemClicked(BaseRecyclerViewHolder holder, Object item) {
        openCommentDetail((BaseViewHolder) holder, (IListBean) item);
    }

    @Override
    protected boolean hasNoData(Object data) {
        return !hasResultItems((RequestResult<IListBean, List<NewsItemBean>>) data);
    }

    @Override
    protected boolean shouldAutoLoad2() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The comment arguments are parsed before any request is built, since buildRequest and
        // readCachedResult pass them on.
        Bundle args = getArguments();
        if (args != null) {
            commentArgs = CommentUtils.parseArgs(args);
        }

        actionHandler = new CommentShareHelper(this);
        segmentView = new VoteAnimator();
        dataManager = new NewsListPlugin(getListColumnId(), this);
        dataManager.register();
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LAYOUT_RES_ID;
    }


    @Override
    protected ListAdapter2<IListBean, CommonHeaderData<ArrayDataBean<WapPortalEntity>>> provideAdapter() {
        return new CommentColumnAdapter<CommonHeaderData<ArrayDataBean<WapPortalEntity>>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<ArrayDataBean<WapPortalEntity>>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                // The header holder is kept in a field each time the adapter creates one.
                holder = new WapPortalHolder(imageManager, parent, new NewsListItemInfoProvider(), new EntranceItemDispatcher());
                return holder;
            }
        };
    }

    protected boolean hasResultItems(RequestResult<IListBean, List<NewsItemBean>> details) {
        return details != null && details.getItems() != null && !details.getItems().isEmpty();
    }

    protected boolean hasNonEmptyPage(RequestResult<IListBean, List<NewsItemBean>> details) {
        return details != null && details.getItems() != null && !details.getItems().isEmpty();
    }

    @Override
    protected VolleyRequest<RequestResult<IListBean, List<NewsItemBean>>> buildRequest(boolean refresh) {
        // Offset is page index times 20 with page size 20, so page 2 requests items starting at
        // 40.
        return new CommentListRequest(
                String.format(UrlConfig.COMMENT_BEST_LIST_URL, getListColumnId(), getLoadPageIndex() * 20, 20),
                this, commentArgs);
    }

    /**
     * The NewsItemBean list is passed through unchanged after its exposure is reported, and the
     * items are formatted with a flag that is true only for the first page.
     */
    public RequestResult<IListBean, List<NewsItemBean>> processResponse(RequestResult<IListBean, List<NewsItemBean>> data) {
        List<NewsItemBean> adItemBeen = data == null ? null : data.getData();
        CommentColumnParser.reportExposure(adItemBeen);

        List<IListBean> comments = CommentColumnParser.formatList(data != null ? data.getItems() :
                null, getLoadPageIndex() == 0, getAdapter());
        return new RequestResult<IListBean, List<NewsItemBean>>(comments, adItemBeen);
    }

    public RequestResult<IListBean, List<NewsItemBean>> readCachedResult() {
        // Cached data is parsed with the same arguments and then goes through processResponse, so
        // cached and network results take the same shape; nothing cached yields null.
        String cacheStr = FileCacheUtils.read(BaseApplication.getInstance(), "T1419315959525");
        if (!TextUtils.isEmpty(cacheStr)) {
            return processResponse(CommentColumnParser.parseCommentColumn(cacheStr, false
                    , commentArgs));
        }
        return null;
    }

    protected ArrayDataBean<WapPortalEntity> buildCustomHeader() {
        // Plugin entries are included only while the plugin is active, which is why onStateChanged
        // rebuilds the header.
        return new ArrayDataBean<WapPortalEntity>(getHeaderItems(), dataManager.isActive()
                ? getPluginEntries() : null);
    }

    /**
     * 头部数据：第一条数据，有广告时附带第一条广告
     */
    private List<IListBean> getHeaderItems() {
        // No header when the column has no head configured or nothing was stored from the last
        // refresh. Without header ads the whole stored list is used; otherwise only the first
        // stored item plus the first header ad.
        if (!NewsColumnModel.hasHead("T1419315959525") || null == items || items.isEmpty()) {
            return null;
        }
        if (headerAdItems == null || headerAdItems.isEmpty()) {
            return items;
        }
        AdItemBean adItemBean = (AdItemBean) headerAdItems.get(0);
        if (adItemBean != null) {
            List<IListBean> result = new ArrayList<IListBean>();
            result.add(items.get(0));
            result.add(adItemBean);
            return result;
        }
        return null;
    }

    protected void updateListData(ListAdapter2<IListBean, CommonHeaderData<ArrayDataBean<WapPortalEntity>>> adapter,
                                  RequestResult<IListBean, List<NewsItemBean>> details, boolean refresh,
                                  boolean forceLoadAll) {
        // A null result leaves both the adapter and the stored header items untouched.
        if (details == null) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(details.getItems(), refresh);
        }
        if (refresh) {
            List<NewsItemBean> data = details.getData();
            //保存
            items.clear();
            if (data != null) {
                items.addAll(data);
            }

            // The header is rebuilt on every refresh so it reflects the newly stored items.
            if (adapter != null) {
                refreshHeader();
            }
        }
    }

    /**
     * 第一条数据的插件入口
     */
    public WapPortalEntity[] getPluginEntries() {
        // Entries come only from the first stored item, and only when it is a NewsItemBean with a
        // non-empty plugin list.
        if (CollectionUtils.isNotEmpty(items) && items.get(0) instanceof NewsItemBean) {
            List<WapPortalEntity> data = ((NewsItemBean) items.get(0)).getWap_pluginfo();
            if (CollectionUtils.isNotEmpty(data)) {
                return data.toArray(new WapPortalEntity[0]);
            }
        }
        return null;
    }

    @Override
    public void onItemClick3(final BaseViewHolder viewHolder, int id) {
        if (viewHolder != null && viewHolder.getData3() instanceof NewCommentColumnItemBean) {
            /**
             * 获取主贴
             */
            NewCommentColumnItemBean item = (NewCommentColumnItemBean) viewHolder.getData3();
            NewCommentColumnCommentBean comment = CommentColumnParser.getLastComment((NewCommentColumnItemBean) viewHolder.getData3());
            switch (id) {
                // 点击标题
                case 1009:
                    if (item.getDocBean() == null) {
                        return;
                    }
                    String url = item.getDocBean().getUrl();
                    Context context = getContext();
                    if (context != null) {
                        NewsJumper.openUrl(context, url);
                    }
                    break;
                // 分享
                case 1006:
                    actionHandler.showShareDialog(item);
                    break;
                // 支持
                case 1005:
                    View view = viewHolder.findChildView(R.id.bcj);
                    if (view != null) {
                        // The upvote is applied only when no animation is running and the main
                        // comment is not yet supported. The bean is updated locally, the request
                        // and analytics event are sent, and the holder is rebound so the new count
                        // and icon show before the animation starts.
                        if (!segmentView.isActive()) {
                            if (null != comment && !comment.isSupported()) {
                                comment.setSupported(true);
                                comment.setSupportNum(comment.getSupportNum() + 1);
                                // The board id falls back to an empty string when the item has no
                                // doc bean.
                                sendRequest(new CommentUpvoteRequest
                                        (true, item.getDocBean() == null ? "" : item.getDocBean().getBoardId(), comment.getPostId()));
                                //支持
                                GalaxyEventSender
                                        .sendCommentSupport(item.getDocBean() != null ? item.getDocBean().getDocId() : "", CommonManager.getInstance().getProfileManager().getData().isVip(), "", "");
                                viewHolder.setData(item);
                                segmentView.start(view);
                            }
                        }
                    }
                    break;
                default:
                    super.onItemClick3(viewHolder, id);
                    break;
            }
        } else {
            super.onItemClick3(viewHolder, id);
        }
    }

    /**
     * 点击条目进入评论落地页
     */
    public void openCommentDetail(BaseViewHolder<IListBean> holder, IListBean item) {
        // Requires the fragment to be attached, the item to be a comment column item, and both the
        // main comment and doc bean to exist. Only the first part of the post id is used, and an
        // empty result stops the jump.
        if (!isAdded() || !(item instanceof NewCommentColumnItemBean)) return;
        NewCommentColumnItemBean itemBean = (NewCommentColumnItemBean) item;
        NewCommentColumnCommentBean commentBean = CommentColumnParser.getLastComment(itemBean);
        NewCommentColumnOriginDocBean docBean = itemBean.getDocBean();
        if (commentBean == null || docBean == null) return;
        String url = docBean.getUrl();
        String boardId = docBean.getBoardId();
        String commentId = commentBean.getCommentId();
        String postId = TieCommentUtils.getFirstPart(commentBean.getPostId());
        if (TextUtils.isEmpty(postId)) return;
        NewsJumper.openComment(getActivity(), boardId, postId, commentId, null, null, null, true);
    }

    @Override
    public void onDestroy() {
        // Releases the plugin registration, share helper and animator before the base class tears
        // down the fragment.
        dataManager.unregister();
        actionHandler.release();
        segmentView.stop();
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean active) {
        // Called when the plugin's active state changes; rebuilding the header re-runs
        // buildCustomHeader so plugin entries appear or disappear.
        refreshHeader();
    }
}
