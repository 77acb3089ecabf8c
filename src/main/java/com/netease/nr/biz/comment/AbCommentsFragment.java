package com.netease.nr.biz.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.NoCacheStrategy;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.nr.base.view.decorationview.CommentDecorationContainer;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.base.CommentsAdapter;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.ItemValueListener;
import com.netease.nr.biz.comment.presenter.CommentListView;
import com.netease.nr.biz.tie.comment.common.CommentInputContract;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.comment.controller.EmptyCommentListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the comment list pages. A page supplies its presenter (createCommentPresenter), an
 * optional view factory for extra rows (createDataProvider) and its top bar; the list, paging and
 * pull-to-refresh come from BaseRequestListFragment. A page of data is a list of comment beans:
 * the presenter's loader builds the request and merges the parsed page into its items, which come
 * back through appendItems.
 */
public abstract class AbCommentsFragment extends BaseRequestListFragment<NRBaseCommentBean, List<NRBaseCommentBean>, Object>
        implements CommentView<NRBaseCommentBean> {

    /**
     * Minimum time between two refreshes asked for by requestUpdate.
     */
    private static final long REFRESH_INTERVAL = 60 * 1000L;

    private ParamsCommentsArgsBean argsBean;
    private CommentListView commentPresenter;
    private CommentReplyController replyController;
    private boolean loadEnabled = true;
    private long lastLoadTime;

    protected TopBarContainer topBarHolder;

    //region hooks of the pages

    /**
     * Factory of the extra rows the page adds to the list, or null for comments only.
     */
    protected abstract CommentViewFactory createDataProvider();

    protected abstract CommentListView createCommentPresenter();

    protected abstract FragmentTopBar createTopBar();

    /**
     * The args the presenter is built with; pages adjust getArgsBean() here.
     */
    protected ParamsCommentsArgsBean prepareArgs() {
        return getArgsBean();
    }

    protected int getItemsPerPage() {
        return 10;
    }

    protected long getRefreshInterval() {
        return REFRESH_INTERVAL;
    }

    protected boolean hasTopBar() {
        return true;
    }

    protected boolean hasParentFragment() {
        return false;
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    protected boolean shouldShowFooter() {
        return true;
    }

    /**
     * Whether the list shows its load-more footer; pages that never page turn it off.
     */
    protected boolean supportsFooter() {
        return shouldShowFooter();
    }

    /**
     * Lets a page put its own rows into a loaded page before the presenter takes it; firstPage
     * is true for a refresh. By default the first page gets the groups of createDataProvider()
     * at their positions.
     */
    protected void mergeExtraHolders(List<NRBaseCommentBean> data, boolean firstPage) {
        CommentViewFactory provider = data != null && firstPage ? createDataProvider() : null;
        Map<Integer, List<NRBaseCommentBean>> groups = provider != null ? provider.getGroupedComments() : null;
        if (groups != null) {
            for (Map.Entry<Integer, List<NRBaseCommentBean>> group : groups.entrySet()) {
                data.addAll(Math.min(group.getKey(), data.size()), group.getValue());
            }
        }
    }

    /**
     * Called when the page opens a dialog fragment over the list.
     */
    protected void onDialogShow(DialogFragment dialog) {
    }

    /**
     * Makes the page's presenter once the list exists; pages add their own helpers after super.
     */
    protected void setupPresenter() {
        getCommentPresenter();
    }

    protected boolean isReplyInFooter() {
        return getArgsBean().getParams().isShowReplyInFooter();
    }

    /**
     * Called when the page becomes visible or hidden to the user.
     */
    protected void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            setupCeilingBar();
        }
    }

    /**
     * The reply input is closed when the page is left.
     */
    protected void onPageHidden() {
        if (replyController != null) {
            replyController.getCommentLayout().setKeyboardShown(false);
        }
    }

    //endregion

    //region args and presenter

    public ParamsCommentsArgsBean getArgsBean() {
        if (argsBean == null) {
            Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
            argsBean = CommentUtils.parseArgs(arguments);
            int pageSize = getItemsPerPage();
            argsBean.setMineLimit(pageSize);
            argsBean.setReplyLimit(pageSize);
            argsBean.setTowerLimit(pageSize);
            argsBean.setRewardDiamondLimit(pageSize);
            argsBean.setRewardGoldLimit(pageSize);
        }
        return argsBean;
    }

    /**
     * The args of the page: a comment list always belongs to one document.
     */
    public ParamsCommentsArgsBean getDocInfo() {
        return getArgsBean();
    }

    public CommentListView getCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = createCommentPresenter();
        }
        return commentPresenter;
    }

    @Override
    protected ListAdapter2<NRBaseCommentBean, Object> provideAdapter() {
        return (ListAdapter2<NRBaseCommentBean, Object>) getCommentPresenter().createHolder(createDataProvider());
    }

    @Override
    protected ListStrategy createCacheStrategy(String cacheKey) {
        // Comments are always read from the network.
        return NoCacheStrategy.getInstance();
    }

    //endregion

    //region loading

    /**
     * No local copy is kept (see createCacheStrategy): a page always comes from buildRequest, and
     * the presenter adds the locally published comments itself.
     */
    @Override
    public List<NRBaseCommentBean> getData2() {
        return null;
    }

    @Override
    protected VolleyRequest<List<NRBaseCommentBean>> buildRequest(boolean isRefresh) {
        return getCommentPresenter().getAdapter().createRequest(isRefresh);
    }

    @Override
    public boolean loadNetData(boolean isRefresh) {
        if (!loadEnabled) {
            return false;
        }
        lastLoadTime = SystemClock.elapsedRealtime();
        return super.loadNetData(isRefresh);
    }

    public void loadComments(boolean refresh) {
        loadNetData(refresh);
    }

    public void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
        setPullRefreshEnabled(enabled && isRefreshEnabled());
    }

    /**
     * Refreshes the list unless the last load is more recent than getRefreshInterval(). Before the
     * first load nothing is refreshed: the list's own first load (loadForFirstTime) brings the page.
     */
    public void requestUpdate() {
        if (lastLoadTime != 0 && SystemClock.elapsedRealtime() - lastLoadTime >= getRefreshInterval()) {
            loadComments(true);
        }
    }

    /**
     * Ends the loading state: progress and pull indicator go away, and an empty list shows the
     * empty view.
     */
    public void finishLoading(boolean success) {
        setBackVisible(false);
        setRefreshCompleted2(success);
        if (getAdapter() != null) {
            setEmptyViewVisible(getAdapter().isEmpty());
        }
    }

    @Override
    protected void updateData(ListAdapter2<NRBaseCommentBean, Object> adapter, List<NRBaseCommentBean> data, boolean isRefresh, boolean fromNet) {
        mergeExtraHolders(data, isRefresh);
        loadCommentsPage(adapter, data, !fromNet, isRefresh);
        onLoadResult(true, data);
    }

    /**
     * Hands a loaded page to the presenter, which merges it and pushes the items back through
     * appendItems. A page from the server is loaded even when it holds no comments (the last
     * page, a closed thread): the loaders move their offset on and show the empty hint.
     */
    protected void loadCommentsPage(ListAdapter2<NRBaseCommentBean, Object> adapter, List<NRBaseCommentBean> newItems, boolean isHistory, boolean refresh) {
        getCommentPresenter().getAdapter().onDataLoaded(newItems, refresh, !isHistory);
    }

    @Override
    public void onFailure3(boolean isRefresh, com.android.volley.VolleyError volleyError) {
        super.onFailure3(isRefresh, volleyError);
        onLoadResult(false, null);
    }

    protected void onLoadResult(boolean success, Object data) {
        showCommentList(success, (List<NRBaseCommentBean>) data);
    }

    protected void showCommentList(boolean success, List<NRBaseCommentBean> data) {
        if (success) {
            onCommentsReceived(data);
        } else {
            finishLoading(false);
        }
    }

    public void onCommentsReceived(List<NRBaseCommentBean> commentBeanList) {
        finishLoading(true);
        setupCeilingBar();
    }

    /**
     * A page with nothing the source can append ends the paging (canAppend), whatever the source's own paging rule.
     */
    @Override
    protected boolean hasMoreData(List<NRBaseCommentBean> data) {
        return getCommentPresenter().getAdapter().canAppend(data) && getCommentPresenter().getAdapter().hasMoreData(data);
    }

    @Override
    protected boolean hasNoData(List<NRBaseCommentBean> data) {
        return !hasMoreData(data);
    }

    @Override
    protected boolean isEmptyData(List<NRBaseCommentBean> data) {
        return data == null || data.isEmpty();
    }

    @Override
    protected boolean shouldLoadMore() {
        return supportsFooter();
    }

    //endregion

    //region fragment

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return hasTopBar() ? createTopBar() : null;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        setPullRefreshEnabled(loadEnabled && isRefreshEnabled());
        topBarHolder = getTopBar();
        setupPresenter();
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        onVisibleChanged(visible);
    }

    public TopBarContainer getTopBarView() {
        return getTopBar();
    }

    public Bundle getStatisticsBundle() {
        return getArguments();
    }

    public void scrollToFirstComment() {
        scrollToTop();
    }

    /**
     * Opens (or leaves closed) the reply input for a comment on the document.
     */
    public void showReplyEditor(boolean show) {
        if (show && getReplyController() != null) {
            getReplyController().prepareTarget();
            getReplyController().showInput();
            getReplyController().getCommentLayout().setKeyboardShown(true);
        }
    }

    /**
     * The reply bar of the page, or null when the page has none.
     */
    public CommentReplyController getCommentLayoutHolder() {
        return getReplyController();
    }

    private CommentReplyController getReplyController() {
        if (replyController == null && getActivity() instanceof FragmentActivity && getView() instanceof ViewGroup) {
            replyController = createReplyPresenter(getView());
            if (replyController != null) {
                bindReplyPresenter(replyController);
            }
        }
        return replyController;
    }

    /**
     * Makes the reply bar inside the page's root; null leaves the page without one.
     */
    protected CommentReplyController createReplyPresenter(View root) {
        int style = getArguments() != null ? getArguments().getInt("comment_reply_style", 7) : 7;
        return new CommentReplyController((FragmentActivity) getActivity(), (ViewGroup) root, style, getArgsBean().getDocId());
    }

    protected void bindReplyPresenter(CommentReplyController presenter) {
        presenter.setListener(new EmptyCommentListener());
        presenter.setSource(getArgsBean().getEventFrom());
        presenter.getData().setCommentId(getArgsBean().getBoardId());
        presenter.getData().setContent(getArgsBean().getDocId());
        CommentInputContract.CommentInputEvents events = createCommentCallback();
        if (events != null) {
            presenter.getCommentLayout().setListener(events);
        }
    }

    /**
     * Listener of the reply bar's input; null keeps the bar's own handling.
     */
    protected CommentInputContract.CommentInputEvents createCommentCallback() {
        return null;
    }

    /**
     * A comment the user just published is added to the list.
     */
    public void onCommentPublished(NRBaseCommentBean comment, List<String> filters) {
        if (comment instanceof NRCommentBean) {
            getCommentPresenter().addComment((NRCommentBean) comment);
        }
    }

    /**
     * Takes the bundle the page is handed anew (a video page's next video): the presenter takes its action, and the
     * document it names, when another, becomes the page's: what was asked for the old one is cancelled, and the new
     * one's comments are asked for.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            getCommentPresenter().getAdapter().restoreState(bundle);
            String docId = bundle.getString("docid");
            if (!TextUtils.isEmpty(docId) && !docId.equals(getArgsBean().getDocId())) {
                VolleyManager.cancelByTag(this);
                getArgsBean().setDocId(docId);
                getArgsBean().setBoardId(bundle.getString("boardid"));
                getArgsBean().setDocTitle(bundle.getString("doctitle"));
                if (replyController != null) {
                    replyController.getData().setCommentId(getArgsBean().getBoardId());
                    replyController.getData().setContent(getArgsBean().getDocId());
                }
                loadComments(true);
            }
        }
    }

    /**
     * Child clicks of the rows go to the presenter when it listens to them; a touch on a comment's like button
     * (CommentItemViewHolder.onTouch) goes to the like animation container, which likes the comment on a tap.
     */
    @Override
    public void onItemChildClick(BaseViewHolder<NRBaseCommentBean> holder, Object object, int position) {
        if (object instanceof MotionEvent) {
            MotionEvent event = (MotionEvent) object;
            CommentDecorationContainer container = CommentDecorationContainer.getInstance(getActivity());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                container.initWithFlags(getActivity(), true, true);
            }
            container.dispatchTouch(event, holder.findChildView(R.id.a8h), holder, getArgsBean().getEventFrom());
            return;
        }
        onItemClicked(holder, object, position);
    }

    public void onItemClicked(BaseViewHolder<NRBaseCommentBean> holder, Object data, int action) {
        if (getCommentPresenter() instanceof ItemClickListener) {
            ((ItemClickListener<NRBaseCommentBean>) getCommentPresenter()).onItemChildClick(holder, data, action);
        }
    }

    /**
     * Called when a pull-to-refresh of the list ends; true when it brought new items to show.
     */
    public boolean onRefreshFinished(boolean showNewItems) {
        finishLoading(true);
        return showNewItems;
    }

    public void scrollToItem(int position) {
        if (getRecyclerView() != null && position >= 0) {
            getRecyclerView().scrollToPosition(position);
        }
    }

    public int getDataCount() {
        return getAdapter() != null ? getAdapter().getDataCount() : 0;
    }

    /**
     * True once a page of comments is in the list and no load is running.
     */
    public boolean isDataReady() {
        return !isLoading() && getDataCount() > 0;
    }

    @Override
    public void onDestroy() {
        if (commentPresenter != null) {
            commentPresenter.destroy();
            commentPresenter = null;
        }
        super.onDestroy();
    }

    //endregion

    //region CommentView

    @Override
    public Fragment getFragment() {
        if (hasParentFragment() && getParentFragment() != null) {
            return getParentFragment();
        }
        return this;
    }

    @Override
    public boolean isLoading() {
        return isLoadingRefresh || isLoadingMore;
    }

    @Override
    public void notifyDataChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List<NRBaseCommentBean> items, boolean clear, boolean showLoadMore) {
        if (getAdapter() == null) {
            return;
        }
        getAdapter().updateData(items, clear);
        if (!showLoadMore) {
            getAdapter().hideFooter();
        }
    }

    @Override
    public void updateItems(List<NRBaseCommentBean> items) {
        if (getAdapter() != null) {
            getAdapter().updateData(items, true);
        }
    }

    /**
     * Pages with a ceiling bar (the article comment page) reset it here.
     */
    @Override
    public void setupCeilingBar() {
    }

    @Override
    public void refreshList() {
        loadComments(true);
    }

    @Override
    public void removeItems(List<NRBaseCommentBean> deletes) {
        if (getAdapter() == null || deletes == null) {
            return;
        }
        List<NRBaseCommentBean> items = new ArrayList<>(getAdapter().getItems());
        items.removeAll(deletes);
        getAdapter().updateData(items, true);
    }

    @Override
    public Context getContext4() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        setBackVisible(true);
    }

    @Override
    public void hideLoading() {
        setBackVisible(false);
    }

    @Override
    public void showEmptyView() {
        setEmptyViewVisible(true);
    }

    @Override
    public void hideEmptyView() {
        setEmptyViewVisible(false);
    }

    @Override
    public Bundle getArguments2() {
        return getStatisticsBundle();
    }

    @Override
    public void onPageEnter() {
        requestUpdate();
    }

    /**
     * updates are positions to redraw, deletes positions to remove in descending order.
     */
    @Override
    public void updateIndexes(List<NRBaseCommentBean> data, List<Integer> updates, List<Integer> deletes) {
        if (getAdapter() == null) {
            return;
        }
        if (deletes != null) {
            for (Integer position : deletes) {
                getAdapter().removeItem(position);
            }
        }
        if (updates != null) {
            for (Integer position : updates) {
                getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(position));
            }
        }
    }

    /**
     * Text shown in the new-comments group when a page comes back empty.
     */
    @Override
    public String buildUrl(CommentsConfigs.Kind kind, boolean isRefresh) {
        int res = getArgsBean().getEmptyViewStringRes();
        return res != 0 && isAdded() ? getString(res) : null;
    }

    /**
     * A closed thread turns sending off and marks the list closed.
     */
    @Override
    public void setRefreshing(boolean closed) {
        if (replyController != null) {
            replyController.getCommentLayout().setSendEnabled(!closed);
        }
        if (getAdapter() instanceof CommentsAdapter) {
            ((CommentsAdapter) getAdapter()).setClosed(closed);
        }
    }

    @Override
    public void queueRequest(VolleyRequest request) {
        sendRequest(request);
    }

    @Override
    public void bindItemAction(NRBaseCommentBean item, ItemValueListener listener) {
        if (item instanceof NRCommentBean) {
            listener.dislikeComment(item);
        }
    }

    /**
     * A tap on a comment's text or reply link (showCommentThread): the reply input opens for the
     * comment, with the floors of its thread up to it.
     */
    @Override
    public void setItemTags(NRBaseCommentBean item, List<String> tagList) {
        if (item instanceof NRCommentBean) {
            showReply((NRCommentBean) item, tagList);
        }
    }

    @Override
    public void showReply(NRCommentBean bean, List floors) {
        CommentReplyController controller = getReplyController();
        if (controller == null) {
            return;
        }
        controller.getData().setReplyBean(bean);
        controller.getData().setCommentList(getCommentPresenter().loadComments(floors));
        controller.getData().setPostId(null);
        controller.prepareTarget();
        controller.showInput();
        controller.getCommentLayout().setKeyboardShown(true);
    }

    /**
     * Asks for the report reason and hands it to the presenter.
     */
    @Override
    public void showReportDialog(final NRCommentBean bean, final CommentListPresenter presenter) {
        if (getActivity() == null) {
            return;
        }
        final EditText input = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reason = input.getText().toString();
                        if (!TextUtils.isEmpty(reason)) {
                            presenter.onReportRequested(bean, reason);
                        }
                    }
                })
                .show();
    }

    //endregion
}
