/*
 * Shows one reader post's comment list, with news items mixed in, as a child fragment whose parent
 * may be ReaderDetailFragment. Loading goes through ReaderCommentListPresenter: buildRequest asks
 * it for the Volley request, successful results go back to it in applyListData, and showList, a
 * ReaderDetailViewListener method, writes them into the adapter. Reply-count, support and locally
 * inserted comment updates arrive as cache events keyed partly by recommendId. They are registered
 * in onCreate and removed in onDestroy with the same keys. Scrolling drives the comment hint bar,
 * a tab-change event for the parent and autoplay of the first playable video item.
 */
package com.netease.nr.biz.reader.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategyFactory;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.ClipboardHelper;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemClickHandler;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFactory;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFragment;
import com.netease.nr.biz.comment.ui.menu.MenuItem2;
import com.netease.nr.biz.comment.ui.menu.OnMenuItemClickListener;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.ReaderItemBinder;
import com.netease.nr.biz.reader.detail.adapter.ReaderListAdapter;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.beans.ReaderHeaderBean;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.presenter.ReaderCommentListPresenter;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.util.ReaderConfig;
import com.netease.nr.biz.reader.detail.view.ReaderDetailViewListener;

import java.util.ArrayList;
import java.util.List;

public class ReaderDetailChildFragment extends BaseRequestListFragment implements OnMenuItemClickListener, ReaderDetailViewListener {

    /**
     * Route and display settings read once from the fragment arguments in onCreate and never
     * reassigned afterwards.
     */
    private String docId;
    private String motifId;
    private String recommendId;
    private String boardId;
    /**
     * Passed to the presenter as its page type.
     */
    private int commentType;
    // 详情页相关推荐时列表是否存在
    private boolean hasRecList;
    /**
     * Suffix of the tab-change event key posted while scrolling, and the presenter's source key.
     */
    private String notifyKey;
    private String from;
    /**
     * When true the hint bar is always kept gone, whatever the list scrolls to.
     */
    private boolean commentClosed;

    /**
     * Created lazily by getScrollHelper. Tested for null elsewhere, since it may never have been
     * built.
     */
    private ScrollVideoController scrollHelper;
    /**
     * Its view tag holds a Boolean: true once the hint has been hidden, false while it is shown or
     * due to be shown.
     */
    private View hintView;
    private ListItemClickHandler listHelper;
    /**
     * Built during construction through the overridable createExposureTracker, so an override runs
     * before the subclass's own field initialisers.
     */
    private ExposureController exposureTracker = createExposureTracker();

    /**
     * Owns paging and request building. It is null after onDestroy, which is why every use checks
     * it first.
     */
    private ReaderCommentListPresenter dataLoader;

    /**
     * Checked by showReplyMenu: while it is visible, no new reply request is posted.
     */
    protected DialogFragment menuFragment;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean containsPost, boolean success) {
        // The unchecked cast relies on the list requests from buildRequest, which return
        // List<IListBean>.
        applyListData(adapter, (List<IListBean>) data, containsPost, success);
    }

    @Override
    public Object getData2() {
        // Always null here, because getLocalData returns null.
        return getLocalData();
    }

    @Override
    protected boolean hasMoreData(Object data) {
        // True for any non-empty list. This Object overload ignores the presenter's paging state.
        return hasItems((List<IListBean>) data);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object data) {
        onListItemClick(holder, (IListBean) data);
    }

    @Override
    protected boolean hasNoData(Object data) {
        // The cast makes Java choose the List overload of hasMoreData, so this is true whenever
        // the presenter reports no further page, whatever the list holds.
        return !hasMoreData((List<IListBean>) data);
    }

    /**
     * Routes comment-row actions from the adapter. A tap on a comment and a tap on its reply
     * button both post a reply request, while a support tap expands or opens replies.
     */
    private ReaderCommentCallback commentActionListener = new ReaderCommentCallback() {

        @Override
        public void onCommentClick(BaseViewHolder holder, ReaderCommentBean data) {
            replyComment(data);
        }

        @Override
        public void onSupportClick(BaseViewHolder holder, ReaderCommentBean data) {
            toggleReplies(data);
        }

        @Override
        public void onReplyClick(BaseViewHolder holder, ReaderCommentBean comment) {
            showReplyMenu(comment);
        }

        @Override
        public void onUserClick(BaseViewHolder holder, ReaderCommentResponse.UserInfo item) {
            openUserProfile(item);
        }

        @Override
        public void onCommentHide() {
            // Hiding comments clears the list and reloads it from the first page.
            reloadList();
        }

        @Override
        public void onCommentShow() {
            // A null comment in the reply request means a reply to the post itself.
            replyToPost();
        }

        @Override
        public void onCommentSet(ReaderCommentBean item) {
            showCommentMenu(item);
        }

    };

    @Override
    protected ListStrategy createCacheStrategy(String key) {
        // The same default strategy is used for every cache key.
        return ListStrategyFactory.createDefault();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. Missing string keys yield null, and missing int or
        // boolean keys yield 0 or false.
        docId = getArguments().getString("docId");
        motifId = getArguments().getString("motifId");
        boardId = getArguments().getString("boardId");
        recommendId = getArguments().getString("recommendId");
        commentClosed = getArguments().getBoolean("commentClose");
        from = getArguments().getString("from");
        commentType = getArguments().getInt("commentType");
        hasRecList = getArguments().getBoolean("hasRecList");
        notifyKey = getArguments().getString("notifyKey");

        dataLoader = new ReaderCommentListPresenter()
                .setRecommendId(recommendId)
                .setExtraId(motifId)
                .setPageType(commentType)
                .setListening(hasRecList)
                .setSourceKey(notifyKey)
                .setClosed(commentClosed);
        // The presenter is given this fragment as its view listener. detach in onDestroy undoes
        // this.
        dataLoader.attach(this);
        // supportListener is registered under two keys and tells them apart by the tag it
        // receives. Each registration here has a matching unregister in onDestroy using the same
        // recommendId.
        NRSupport.getInstance().getCache().register("key_reader_comment_success_" + recommendId, supportListener);
        NRSupport.getInstance().getCache().register("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        NRSupport.getInstance().getCache().register("key_reader_comment_support", supportListener);
        // List clicks are first offered to ListItemClickHandler. Its callback routes plain item
        // actions back to onListItemClick and gives it the lazily built video controller.
        listHelper = new ListItemClickHandler(new ListItemClickHandler.Builder().setActivity(getActivity())
                .setContext(getContext())
                .setFragment(this)
                .setListener(new ListItemClickHandler.ItemActionListener() {
                    @Override
                    public void onItemAction(BaseViewHolder<IListBean> holder, NewsItemBean newsItemBean) {
                        onListItemClick(holder, newsItemBean);
                    }

                    @Override
                    public ScrollVideoController getScrollHelper() {
                        return ReaderDetailChildFragment.this.getScrollHelper();
                    }
                }));
        // Tracking starts before any view exists. Rows are handed over only later, by the
        // attach-state listener added in loadInitialData.
        exposureTracker.start();
    }

    /**
     * Builds the controller on first use from the view current at that moment, so the first call
     * should come after the view is created.
     */
    private ScrollVideoController getScrollHelper() {
        if (scrollHelper == null) {
            scrollHelper = new ScrollVideoController(getView(), this);
        }
        return scrollHelper;
    }

    private EventListener<String> supportListener = new EventListener<String>() {
        @Override
        public void onEvent(String tag, int what, int param, String object) {

            if (TextUtils.isEmpty(tag)) {
                return;
            }

            if (("key_reader_comment_success_" + recommendId).equals(tag)) {
                increaseReplyCount(object);
            } else if ("key_reader_comment_support".equals(tag)) {
                notifySupportChanged(object);
            }
        }
    };

    private EventListener<ReaderCommentBean> fakeCommentListener = new EventListener<ReaderCommentBean>() {
        @Override
        public void onEvent(String tag, int what, int param, ReaderCommentBean object) {
            if (TextUtils.isEmpty(tag)) {
                return;
            }

            if (("key_reader_comment_fake_" + recommendId).equals(tag)) {
                insertFakeComment(object);
            }
        }
    };

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This list cannot be pulled to refresh. A full reload goes through reloadList.
        setPullRefreshEnabled(false);
        hintView = view.findViewById(R.id.aya);
        // tag 标记提示条是否已隐藏
        hintView.setTag(false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ic;
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        super.onRecyclerScrolled(recyclerView, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The hint logic runs only for linear layouts. Other layout managers just get the base
        // scroll handling.
        if (layoutManager instanceof LinearLayoutManager) {
            int index = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // The position is -1 when nothing is laid out yet.
            if (index < 0) {
                return;
            }
            if (getAdapter() == null || CollectionUtils.isEmpty(getAdapter().getItems())) {
                return;
            }
            // The adapter position is mapped to a data position before lookup. A news item at the
            // top means the comments have been scrolled past, so the hint should go.
            boolean wantHide = getAdapter().getItem(getAdapter().toDataPosition(index)) instanceof NewsItemBean;
            // Posted on every scroll callback, even when the value has not changed since the last
            // one.
            NRSupport.getInstance().getCache().post("key_reader_detail_tab_change_" + notifyKey, wantHide);
            if (commentClosed) {
                // 评论区关闭，隐藏提示条。
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
                return;
            }
            if (wantHide) {
                // Both helpers are guarded by the tag, so repeated scroll events with the same
                // result do nothing after the first.
                hideHintView();
            } else {
                showHintView();
            }
        }
    }

    private void hideHintView() {
        if (hintView == null) {
            return;
        }
        // The local is named isVisible, but a true tag means the hint is already hidden, and the
        // method returns at once.
        boolean isVisible = (boolean) hintView.getTag();
        if (isVisible) {
            return;
        }
        isVisible = !isVisible;
        hintView.setTag(isVisible);
        hintView.removeCallbacks(null);
        hintView.setVisibility(View.GONE);
    }

    private void showHintView() {
        if (hintView == null) {
            return;
        }
        // A false tag means the hint is already shown or about to be, so there is nothing to do.
        boolean isVisible = (boolean) hintView.getTag();
        if (!isVisible) {
            return;
        }
        isVisible = !isVisible;
        hintView.setTag(isVisible);
        hintView.removeCallbacks(null);
        // The hint reappears 350 ms after the tag changes. The null check covers the field being
        // cleared before the runnable runs.
        hintView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                }
            }
        }, 350L);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollHelper != null) {
            // The flag passed to the video controller is false for both activation and
            // deactivation.
            scrollHelper.onActivate(false);
        }

        exposureTracker.stop();
    }

    @Override
    public void onPause() {
        if (scrollHelper != null) {
            scrollHelper.onDeactivate(false);
        }
        super.onPause();
        // Exposure is paused only when the parent reports this child as its current page.
        if (isParentShowing()) {
            exposureTracker.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The controller is released together with the view it was built from, but the field keeps
        // the instance.
        if (scrollHelper != null) {
            scrollHelper.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (dataLoader != null) {
            dataLoader.detach();
            dataLoader = null;
        }
        // The keys must match those used in onCreate. recommendId is only set there, so they do.
        NRSupport.getInstance().getCache().unregister("key_reader_comment_success_" + recommendId, supportListener);
        NRSupport.getInstance().getCache().unregister("key_reader_comment_fake_" + recommendId, fakeCommentListener);
        NRSupport.getInstance().getCache().unregister("key_reader_comment_support", supportListener);
        exposureTracker.release();
        super.onDestroy();
    }

    @Override
    protected boolean handleBackPressed() {
        // While a video is full screen, Back tries to leave full screen, and that result is the
        // return value.
        if (scrollHelper != null && scrollHelper.isFullScreen()) {
            return scrollHelper.tryExitFullScreen();
        }
        return super.handleBackPressed();
    }

    @Override
    protected VolleyRequest<List<IListBean>> buildRequest(boolean refresh) {
        // Returns null once the presenter has been detached in onDestroy.
        return dataLoader != null ? dataLoader.createRequest(refresh) : null;
    }

    @Override
    protected void loadOnUserVisible() {
    }

    @Override
    protected ListAdapter2<IListBean, IListBean> provideAdapter() {
        // getSourceTag supplies the source tag; comment row actions go to commentActionListener.
        return new ReaderListAdapter(getImageLoader()).setSourceTag(getSourceTag())
                .setCommentCallback(commentActionListener);
    }

    protected void applyListData(ListAdapter2<IListBean, IListBean> adapter, List<IListBean> data, boolean containsPost, boolean success) {
        // Failed loads change nothing here. The failure path is onFailure3.
        if (!success) {
            return;
        }
        if (dataLoader != null) {
            // containsPost is passed through unchanged, so the presenter can tell whether the post
            // item came with this batch.
            dataLoader.onListLoaded(data, containsPost);
        }
    }

    @Override
    protected boolean shouldShowNetError() {
        // In related mode the network error view is not offered at all.
        if (dataLoader != null && dataLoader.isRelatedMode()) {
            return false;
        }
        return super.shouldShowNetError();
    }

    @Override
    public void onFailure3(boolean refresh, VolleyError volleyError) {
        super.onFailure3(refresh, volleyError);
        if (dataLoader != null) {
            dataLoader.onError(refresh);
        }
        // The error view is hidden after every failure, even one that the base class has just
        // shown.
        setErrorViewVisible(false);
    }

    @Override
    public void showList(List<IListBean> data, boolean isRefresh, boolean containsRefreshData) {
        if (containsRefreshData) {
            // The toast appears before the adapter check, so it shows even if no adapter exists.
            ToastHelper.showToast(ToastHelper.makeToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.sh), Toast.LENGTH_SHORT));
        }
        if (getAdapter() == null) {
            return;
        }
        // A refresh resets the list before setItems; a later page is appended to it.
        if (isRefresh) {
            getAdapter().reset();
        }
        if (CollectionUtils.isNotEmpty(data)) {
            // Every news item in one batch without a refresh id gets the same timestamp. Items
            // that already have an id keep it.
            String refreshTime = String.valueOf(System.currentTimeMillis());
            for (IListBean itemBean : data) {
                if (itemBean instanceof NewsItemBean) {
                    if (TextUtils.isEmpty(((NewsItemBean) itemBean).getRefreshId())) {
                        ((NewsItemBean) itemBean).setRefreshId(refreshTime);
                    }
                }
            }
        }
        getAdapter().setItems(data, isRefresh);

    }

    /**
     * The data argument is unused. Paging depends only on the presenter, and the answer is false
     * once it is null.
     */
    protected boolean hasMoreData(List<IListBean> data) {
        return dataLoader != null && dataLoader.canLoadMore();
    }

    protected boolean hasItems(List<IListBean> data) {
        return data != null && !data.isEmpty();
    }

    protected ExposureController createExposureTracker() {
        // The host looks up the RecyclerView and adapter on each call, so it can be created before
        // either exists.
        return new ExposureController(new ExposureHelper.EmptyExposureHost() {
            @Override
            public RecyclerView getRecyclerView() {
                return ReaderDetailChildFragment.this.getRecyclerView();
            }

            @Override
            public BaseFragment getBaseFragment() {
                return ReaderDetailChildFragment.this;
            }

            @Override
            public ListAdapter2 getListPresenter() {
                return ReaderDetailChildFragment.this.getAdapter();
            }
        });
    }

    protected String getSourceTag() {
        return "详情页";
    }

    /**
     * Returning null means no local data is supplied, so getData2 is null too.
     */
    public List<IListBean> getLocalData() {
        return null;
    }

    private void replyComment(ReaderCommentBean data) {
        showReplyMenu(data);
    }

    private void toggleReplies(ReaderCommentBean data) {
        // Null comments are ignored.
        if (!CollectionUtils.isNotNull(data)) {
            return;
        }
        // A comment that is already expanded acts like a reply tap. A comment with more replies
        // than MAX_INLINE_REPLY_COUNT opens the full reply list for its comment id. A smaller one
        // expands in place.
        if (data.isUnfolded()) {
            showReplyMenu(data);
        } else if (data.getReplyCount() > ReaderConfig.MAX_INLINE_REPLY_COUNT) {
            NewsJumper.openReaderCommentList(getActivity(), recommendId, boardId, data.getCommentId());
            GalaxyEventSender.sendEntrance("讲讲查看更多回复");
        } else {
            data.setUnfolded(true);
            // The whole list is redrawn, because no single row position is looked up here.
            getAdapter().notifyDataSetChanged();
        }
    }

    private void showReplyMenu(ReaderCommentBean bean) {
        // Reply requests are dropped while a comment menu is showing, and for deleted comments.
        if (menuFragment != null && menuFragment.isVisible()) {
            return;
        }
        if (bean != null && bean.isDel()) {
            return;
        }
        postCommentSend(bean);
    }

    private void openUserProfile(ReaderCommentResponse.UserInfo item) {
        if (!CollectionUtils.isNotNull(item)) {
            return;
        }
        // The profile opens with the user's id and anonymous flag, and the from value "评论区".
        NewsJumper.openProfile(getContext(), new ProfileArgs().id(item.getUserId()).anonymous(item.isAnonymous()).from("评论区"));
    }

    private void reloadList() {
        if (getAdapter() != null) {
            // Items are cleared before the first-page reload, so the list is empty while the
            // request runs.
            getAdapter().reset();
            // Items are cleared locally before loadNetData(true) runs.
            getAdapter().setItems(null, true);
        }
        loadNetData(true);
    }

    private void replyToPost() {
        showReplyMenu(null);
    }


    private void showCommentMenu(ReaderCommentBean item) {
        // The menu is built only for a non-null comment, and the result is kept in menuFragment
        // for the visibility check in showReplyMenu.
        if (CollectionUtils.isNotNull(item)) {
            menuFragment = CommentMenuFragment.newInstance(this, this, CommentMenuFactory.fromReaderComment(item));
        }
    }

    @SuppressWarnings("unchecked")
    private void postCommentSend(ReaderCommentBean bean) {
        // Posts the comment, or null for the post itself, on the send channel. This fragment does
        // nothing else to send it.
        NRSupport.getInstance().getCache().post("key_reader_comment_send", bean);
    }

    @Override
    public void onItemClick(@NonNull MenuItem2 item) {
        // Only menu items of type 2 are handled: their copy_content extra is put on the clipboard
        // with an empty label, and a toast confirms it.
        if (item.getType() == 2) {
            ClipboardHelper.getInstance().setPlainText("", (String) item.getExtra("copy_content"));
            ToastHelper.showTextRes(getContext(), R.string.s0);
        }
    }

    /**
     * data is the comment id carried by the reply-success event.
     */
    private void increaseReplyCount(String data) {
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return;
        }

        List<IListBean> list = getAdapter().getItems();
        // Only the first comment with a matching id is updated.
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i) instanceof ReaderCommentBean) {
                ReaderCommentBean bean = (ReaderCommentBean) list.get(i);
                if (bean != null && data.equals(bean.getCommentId())) {
                    bean.setReplyCount(bean.getReplyCount() + 1);
                    // The data index is converted to an adapter position. Payload 8 lets the
                    // holder redraw just the reply count instead of rebinding the whole row.
                    getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(i), 8);
                    return;
                }
            }
        }

    }

    /**
     * The count is not changed here. Payload 9 only asks the matching row to redraw its support
     * state.
     */
    private void notifySupportChanged(String data) {
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return;
        }
        List<IListBean> list = getAdapter().getItems();
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i) instanceof ReaderCommentBean) {
                ReaderCommentBean bean = (ReaderCommentBean) list.get(i);
                if (bean != null && data.equals(bean.getCommentId())) {
                    getAdapter().notifyItemChanged(getAdapter().toAdapterPosition(i),9);
                    return;
                }
            }
        }
    }

    private void insertFakeComment(ReaderCommentBean data) {
        if (getAdapter() == null || getRecyclerView() == null) {
            return;
        }

        // Fake comments are inserted only while this page is shown to the user.
        if (!isVisible() || !getUserVisibleHint()) {
            return;
        }

        List<IListBean> list;
        String parentId = data.getParentId();
        // An empty parent id marks a top-level comment, which goes to the top of the list.
        if (TextUtils.isEmpty(parentId)) {
            // With no comments yet, item 0 is replaced by the new comment, and a footer is
            // re-added at position 1. Otherwise the comment is inserted at 0 ahead of the existing
            // ones.
            if (ReaderCommentUtils.hasNoComment(getAdapter().getItems())) {
                // 原本没有评论，插入评论后重新添加底部提示
                getAdapter().setItem(0, data);
                ReaderOtherItemBean dummy = new ReaderOtherItemBean();
                dummy.setType("FOOTER");
                dummy.setMsg(CoreContext.getContext().getString(R.string.sg));
                getAdapter().addItem(1, dummy);
            } else {
                getAdapter().addItem(0, data);
            }
            // Scrolls to the top so the new comment is in view.
            getRecyclerView().scrollToPosition(0);
        } else {
            list = getAdapter().getItems();
            if (CollectionUtils.isNotEmpty(list)) {
                for (IListBean iListBean : list) {
                    if (iListBean instanceof ReaderCommentBean) {
                        ReaderCommentBean reply = (ReaderCommentBean) iListBean;
                        // A reply attaches to the first comment whose id matches either its parent
                        // id or its up-comment id. Other comments are skipped.
                        if (!TextUtils.equals(parentId, reply.getCommentId()) && !TextUtils.equals(data.getUpCommentId(), reply.getCommentId())) {
                            continue;
                        }
                        reply.setReplyCount(reply.getReplyCount() + 1);
                        List<ReaderCommentBean> currentReplies = reply.getSubComments();
                        // With no sub-comments yet, a fresh list is started. The new reply is then
                        // put first, so it shows above older ones.
                        if (!CollectionUtils.isNotEmpty(currentReplies)) {
                            currentReplies = new ArrayList<ReaderCommentBean>();
                        }
                        currentReplies.add(0, data);
                        reply.setSubComments(currentReplies);

                        // The loop breaks after this update, so at most one comment gains the
                        // reply.
                        int index = list.indexOf(reply);
                        getAdapter().setItem(index, reply);
                        getRecyclerView().scrollToPosition(index);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int position) {
        // ListItemClickHandler gets the first chance, and a handled click skips the base handling.
        if (listHelper.handleItemAction(holder, position)) {
            return;
        }
        super.onItemClick3(holder, position);
    }

    public void onListItemClick(BaseViewHolder<IListBean> holder, IListBean data) {
        // The base click handling always runs. Only news items get the extra tracking and
        // navigation below.
        super.onItemClick(holder, data);
        if (data instanceof NewsItemBean) {
            if (holder != null) {
                View itemView = holder.getItemView();
                if (itemView != null) {
                    // The click is sent to tracking only when the row view carries a
                    // ListItemEventCell under tag R.id.u5.
                    Object obj = itemView.getTag(R.id.u5);
                    if (obj != null && obj instanceof ListItemEventCell) {
                        GalaxyEventSender.sendListItemClick((ListItemEventCell) obj);
                    }
                }
            }
            // A question-detail opener gets the first chance. Otherwise the item opens as a news
            // article.
            if (!handleReaderItemClick(holder, data)) {
                NewsJumper.openNews(getContext(), (NewsItemBean) data);
            }
        }
    }

    private boolean handleReaderItemClick(BaseViewHolder<IListBean> holder, IListBean data) {
        // The scrollHelper field is passed as is, so it is null if no video controller has been
        // built yet.
        if (ReaderItemBinder.openQuestionDetail(getContext(), holder, scrollHelper)) {
            return true;
        }
        return false;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        if (getRecyclerView() != null) {
            // Rows are reported to the exposure tracker as they enter and leave the window.
            getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    exposureTracker.detach(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    exposureTracker.attach(view);
                }
            });
        }
    }

    @Override
    protected void onScrollStateChanged2(int newState, int oldState) {
        super.onScrollStateChanged2(newState, oldState);
        // Autoplay is attempted only when scrolling settles and the page is visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isVisible() && getUserVisibleHint()) {
            int firstVisibleItem = getFirstVisiblePosition();
            int lastVisibleItem = getLastVisiblePosition();
            exposeRange(firstVisibleItem, lastVisibleItem);
        }
    }

    private void exposeRange(int first, int last) {
        // Positions are -1 when no rows are laid out.
        if (first == -1 || last == -1) {
            return;
        }
        BaseViewHolder holder;
        // Rows are tried from top to bottom, and the loop stops at the first one that starts
        // playing, so at most one item starts per settle.
        for (int i = first; i <= last; i++) {
            holder = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(i);
            if (holder != null && holder instanceof ScrollItem && tryExposeItem((ScrollItem) holder)) {
                break;
            }
        }
    }

    private boolean tryExposeItem(ScrollItem scrollItem) {
        // The visibility checks are repeated because this can also be reached outside the
        // scroll-state path.
        if (!isVisible() || !getUserVisibleHint()) {
            return false;
        }
        if (getScrollHelper() == null) {
            return false;
        }
        if (!BaseViewHolder.class.isInstance(scrollItem)) {
            return false;
        }
        // The holder's adapter position is passed to tryPlay together with the item, and true is
        // passed as its last flag.
        int index = ((BaseViewHolder) scrollItem).getAdapterPosition();
        return getScrollHelper().tryPlay(scrollItem, index, true);
    }

    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        // Exposure tracking is enabled only while this page is visible to the user.
        exposureTracker.setEnabled(isVisibleToUser);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Returning null gives this fragment no top bar of its own.
        return null;
    }

    private boolean isParentShowing() {
        // False when there is no parent, or when the parent is another kind of fragment.
        Fragment parent = getParentFragment();
        if (parent instanceof ReaderDetailFragment) {
            return ((ReaderDetailFragment) parent).isCurrentFragment(this);
        }
        return false;
    }

    @Override
    public void showHeader(ReaderHeaderBean data) {

    }

    @Override
    public void showNewComment(ReaderCommentBean data) {

    }
}
