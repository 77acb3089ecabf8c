/*
 * Shows the comment list for one recommendId inside a ScrollLayout sheet that slides over the page
 * and dims the background as it moves. The base list fragment drives loading: buildRequest asks
 * ReaderCommentPresenter for requests, and adapter loads, errors and new comments go back to that
 * presenter, which calls showHeader, showList and showNewComment. commentDelegate receives header,
 * reply-target and hide events, plus theme and teardown calls. The sheet is set up by whichever of
 * an idle handler or two delayed posts runs first; the layoutDone and autoOpened flags make each
 * step run only once. An event registered under a recommendId key raises the shown reply count
 * after a comment is posted.
 */
package com.netease.nr.biz.reader.detail;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.StrategyFactory;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.ClipboardHelper;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFactory;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFragment;
import com.netease.nr.biz.comment.ui.menu.MenuItem2;
import com.netease.nr.biz.comment.ui.menu.OnMenuItemClickListener;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.detail.adapter.ReaderHeaderAdapter;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.beans.ReaderHeaderBean;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.detail.callback.ReaderCommentCallback;
import com.netease.nr.biz.reader.detail.presenter.ReaderCommentPresenter;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.view.ReaderDetailViewListener;
import com.netease.nr.biz.reader.detail.widgets.scrolllayout.ScrollLayout;
import com.netease.util.crypto.SystemUtils;

import java.util.List;

public class ReaderCommentListFragment extends BaseRequestListFragment implements OnMenuItemClickListener, ReaderDetailViewListener {

    /**
     * Read from the fragment arguments in onCreate and again in onViewReady. The cache event key
     * is built from it, so registration in onCreate and unregistration in onDestroy use the same
     * key.
     */
    private String recommendId;

    private String boardId;

    private String commentId;

    private ScrollLayout scrollLayout;

    /**
     * Built in onViewReady and set to null in onDestroyView, so every use checks for null.
     */
    private ReaderDetailCallback commentDelegate;

    /**
     * Built and attached in onViewReady, detached and set to null in onDestroyView. buildRequest
     * and the load checks treat a null presenter as nothing to load.
     */
    private ReaderCommentPresenter presenter;

    /**
     * Built each time a comment bean is set. While it is visible, comment clicks are ignored.
     */
    private DialogFragment menuFragment;

    /**
     * Last background fade value, from 0 to 1, set by setDragAlpha. alphaFor turns it into a 0–255
     * alpha.
     */
    private float dragAlpha = 0;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean isRefresh, boolean isFromAdapter) {
        List tmpData = (List) data;
        handleLoadedItems(adapter, tmpData, isRefresh, isFromAdapter);
    }

    @Override
    public Object getData2() {
        // getLocalData always returns null here.
        return getLocalData();
    }

    @Override
    protected boolean hasMoreData(Object newData) {
        return hasListData((List<IListBean>) newData);
    }

    @Override
    protected boolean hasNoData(Object newData) {
        // The end of the list is decided by the presenter's has-more flag, not by the page just
        // loaded.
        return isLoadFinished((List<IListBean>) newData);
    }

    @Override
    public void setHeaderData(Object headerData) {
        showHeader((ReaderHeaderBean) headerData);
    }

    /**
     * The adapter argument is not used; the presenter receives the items and refresh flag and
     * updates the view itself.
     */
    protected void handleLoadedItems(ListAdapter2<IListBean, ReaderHeaderBean> adapter, List<IListBean> items, boolean isRefresh, boolean isFromAdapter) {
        if (isFromAdapter && presenter != null) {
            presenter.onListLoaded(items, isRefresh);
        }
    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError error) {
        // The base error view is hidden right after the base handling, and the presenter decides
        // what to show instead.
        super.onFailure3(isRefresh, error);
        setErrorViewVisible(false);
        if (presenter != null) {
            presenter.onLoadError(isRefresh);
        }
    }

    protected boolean isLoadFinished(List<IListBean> list) {
        return isNoMoreData();
    }

    protected boolean isNoMoreData() {
        // A detached presenter counts as having no more data, so paging stops after onDestroyView.
        return presenter == null || !presenter.isHasMore();
    }

    protected boolean hasListData(List<IListBean> list) {
        return list != null && !list.isEmpty();
    }

    public List<IListBean> getLocalData() {
        return null;
    }

    @Override
    public void showHeader(ReaderHeaderBean data) {
        // The header is stored before the early return, so a null bean still clears the old
        // header; the hidden views stay hidden either way.
        super.setHeaderData(data);
        setBackVisible(false);
        setEmptyViewVisible(false);
        setErrorViewVisible(false);
        if (data == null) {
            return;
        }
        if (commentDelegate != null) {
            commentDelegate.onTagChanged(boardId, recommendId);
            commentDelegate.onCommentSet(data);
        }
        showReplyCount(data.getReplyCount());
    }

    private void showReplyCount(int replyCount) {
        // Needs a live view, because getView() is dereferenced; setStringIfChanged skips the write
        // when the text has not changed.
        String replyCountString = ReaderCommentUtils.formatReplyCount(getContext(),
                String.valueOf(replyCount));
        ViewUtils.setStringIfChanged((TextView) getView().findViewById(R.id.n_),
                getContext().getString(R.string.s3, replyCountString));
    }

    @Override
    public void showList(List<IListBean> list, boolean isRefresh, boolean hasCache) {
        if (getAdapter() != null) {
            getAdapter().setItems(list, isRefresh);
        }
        //健壮性处理，列表失败时的处理
        if (isRefresh && CollectionUtils.isNotEmpty(list) && list.get(0) instanceof ReaderOtherItemBean
                && TextUtils.equals("ERROR", ((ReaderOtherItemBean) list.get(0)).getType())) {
            if (commentDelegate != null) {
                commentDelegate.onCommentHide();
            }
        }

    }

    @Override
    public void showNewComment(ReaderCommentBean data) {
        if (getAdapter() != null) {
            //评论成功
            if (getAdapter().getState() == 1 && ReaderCommentUtils.isEmptyList(getAdapter().getItems())) {
                clearAdapter();
            }
            getAdapter().updateItem(0, data);
        }
    }

    protected void clearAdapter() {
        if (getAdapter() != null) {
            // Items are cleared and then reset with a null refresh list, which empties the adapter
            // as a fresh load would.
            getAdapter().clear();
            getAdapter().setItems(null, true);
        }
    }

    @Override
    protected ListStrategy createCacheStrategy(String strategyKey) {
        return StrategyFactory.getDefault();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.i9;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    /**
     * Left empty, so the setBackVisible(false) call in showHeader has no effect here.
     */
    @Override
    protected void setBackVisible(boolean visible) {
    }

    @Override
    public void onItemClick(@NonNull MenuItem2 menuItem) {
        // Menu type 2 copies the text stored under "copy_content" and shows a confirmation toast.
        if (menuItem.getType() == 2) {
            ClipboardHelper.getInstance().setPlainText("", (String) menuItem.getExtra("copy_content"));
            ToastHelper.showTextRes(getContext(), R.string.s0);
        }
    }

    @Override
    protected ListAdapter2<IListBean, ReaderHeaderBean> provideAdapter() {
        return new ReaderHeaderAdapter(getImageLoader())
                .setCommentCallback(commentActionListener);
    }

    @Override
    protected VolleyRequest<List<IListBean>> buildRequest(boolean refresh) {
        if (presenter != null) {
            return presenter.loadComments(refresh);
        }
        return null;
    }

    /**
     * Receives actions from the header adapter's comment rows; provideAdapter wires it in.
     */
    ReaderCommentCallback commentActionListener = new ReaderCommentCallback() {

        @Override
        public void onCommentSet(ReaderCommentBean commentBean) {
            // A bean that CollectionUtils.isNotEmpty rejects builds no menu, and any previous
            // menuFragment stays in place.
            if (!CollectionUtils.isNotEmpty(commentBean)) {
                return;
            }
            menuFragment = CommentMenuFragment.newInstance(ReaderCommentListFragment.this, ReaderCommentListFragment.this, CommentMenuFactory.fromReaderComment(commentBean));
        }

        @Override
        public void onCommentClick(BaseViewHolder holder, ReaderCommentBean bean) {
            // Taps are ignored while the comment menu is open and for deleted comments. Otherwise
            // the comment becomes the reply target in both the delegate and the presenter.
            if (menuFragment != null && menuFragment.isVisible()) {
                return;
            }
            if (!CollectionUtils.isNotEmpty(bean) || bean.isDel()) {
                return;
            }
            if (commentDelegate != null) {
                commentDelegate.onCommentReply(bean);
            }
            if (presenter != null) {
                presenter.setParentComment(bean);
            }
        }

        @Override
        public void onReplyClick(BaseViewHolder holder, ReaderCommentBean bean) {
        }

        @Override
        public void onSupportClick(BaseViewHolder holder, ReaderCommentBean bean) {
        }

        @Override
        public void onUserClick(BaseViewHolder holder, ReaderCommentResponse.UserInfo data) {
            if (!CollectionUtils.isNotEmpty(data)) {
                return;
            }
            NewsJumper.openProfile(getContext(), new ProfileArgs().id(data.getUserId()).anonymous(data.isAnonymous()).from("评论区"));
        }

        @Override
        public void onCommentHide() {
            // Empties the list, then reloads it from the network as a refresh.
            clearAdapter();
            loadNetData(true);
        }

        @Override
        public void onCommentShow() {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        // The soft input mode is set before super.onCreate, so the window does not resize when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedState);
        recommendId = getArguments().getString("recommendId");
        // Listens for the comment-success event for this recommendId; onEvent handles it and
        // onDestroy unregisters the same key.
        NRSupport.getInstance().getCache().register("key_reader_comment_success_" + recommendId, this);
    }

    @Override
    protected void onViewReady(View view) {
        // skipExit makes the first EXIT status after setup get ignored by scrollListener.
        skipExit = true;
        Bundle bundle = getArguments();
        recommendId = bundle.getString("recommendId");
        boardId = bundle.getString("boardId");
        commentId = bundle.getString("commentId");
        // The presenter is created and attached before super.onViewReady, because buildRequest
        // returns null without it.
        presenter = new ReaderCommentPresenter().setRecommendId(recommendId).setUserId(commentId);

        presenter.attach(this);

        // This delegate comes from the detail package and wraps the presenter-package presenter
        // built above.
        commentDelegate = new com.netease.nr.biz.reader.detail.ReaderCommentPresenter((FragmentActivity) getActivity(), view, presenter);
        super.onViewReady(view);

        setPullRefreshEnabled(false);

        scrollLayout = (ScrollLayout) getView().findViewById(R.id.b4c);
        getView().findViewById(R.id.n9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollLayout != null) {
                    scrollLayout.close();
                }
            }
        });

        getView().findViewById(com.netease.vopen.R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollLayout != null) {
                    scrollLayout.close();
                }
            }
        });

        // Both guard flags are reset for each new view. The idle handler and the two delayed posts
        // then race, and the flags make init and open run once each, init first.
        layoutDone = false;
        autoOpened = false;
        MessageQueue.IdleHandler idleHandler = new LayoutIdleHandler();
        Looper.myQueue().addIdleHandler(idleHandler);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initScrollLayout();
            }
        }, 400);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                openScrollLayout();
            }
        }, 800);
    }

    @Override
    protected boolean handleBackPressed() {
        if (scrollLayout != null) {
            scrollLayout.close();
        }
        // Always consumes the back press; closing the sheet is a side effect.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        super.onRecyclerScrolled(recyclerView, dy);
        if (scrollLayout == null) {
            return;
        }
        int firstCompletelyVisibleItemPosition = getFirstCompletelyVisiblePosition();
        // The sheet can be dragged only when the first item is fully visible, so dragging it does
        // not fight with scrolling the list.
        scrollLayout.setDraggable(firstCompletelyVisibleItemPosition == 0);
    }

    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScroll(float progress) {
            // Progress values outside -1..1 are ignored. Negative values map to |p+1|·0.5, so -1
            // gives 0 and -0.5 gives 0.25. Values from 0 to 1 map to 1 - p·0.5, so 0 gives 1 and 1
            // gives 0.5.
            if (Math.abs(progress) > 1) {
                return;
            }
            if (progress < 0) {
                progress = Math.abs(progress + 1) * 0.5f;
            } else if (progress <= 1) {
                progress = 1 - progress * 0.5f;
            }
            setDragAlpha(progress);
        }

        @Override
        public void onStatusChanged(ScrollLayout.Status newStatus) {
            if (newStatus.equals(ScrollLayout.Status.EXIT)) {
                // The first EXIT after setup or view teardown is only consumed. Later ones store a
                // fade of 5 and then set the background alpha to 0.
                if (skipExit) {
                    skipExit = false;
                } else {
                    setDragAlpha(5);
                    if (scrollLayout != null) {
                        scrollLayout.getBackground().setAlpha(0);
                    }
                }
            } else if (newStatus.equals(ScrollLayout.Status.CLOSED)) {
            } else if (newStatus.equals(ScrollLayout.Status.OPENED)) {
            }
        }
    };

    private void setDragAlpha(float alpha) {
        // Negative values fall back to full fade (1.0). For example, 0.25 becomes background alpha
        // 44.
        if (alpha >= 0) {
            dragAlpha = alpha;
        } else {
            dragAlpha = 1.0f;
        }
        if (scrollLayout != null) {
            scrollLayout.getBackground().setAlpha(alphaFor(dragAlpha));
        }
    }

    @Override
    public void onDestroy() {
        // Must use the same key as onCreate; the duration stat is sent before super.onDestroy.
        NRSupport.getInstance().getCache().unregister("key_reader_comment_success_" + recommendId, this);
        GalaxyEventSender.sendCommentsDuration(recommendId, getStatTimer());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view goes away, so late responses cannot reach a
        // dead view. The delegate gets onLoadMore as its teardown call and is then dropped.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (commentDelegate != null) {
            commentDelegate.onLoadMore();
            commentDelegate = null;
        }
        // Reset so the first EXIT after the view is recreated is skipped again.
        skipExit = true;
        super.onDestroyView();
    }

    @Override
    public void onEvent(String type, int requestId, int resultCode, Object bean) {
        super.onEvent(type, requestId, resultCode, bean);
        // Only this recommendId's success event counts. It adds 1 to the stored header's reply
        // count and shows the new number.
        if (("key_reader_comment_success_" + recommendId).equals(type)) {
            if (getAdapter() != null && getAdapter().getHeaderData() != null) {
                ReaderHeaderBean headerBean = (ReaderHeaderBean) getAdapter().getHeaderData();
                headerBean.setReplyCount(headerBean.getReplyCount() + 1);
                showReplyCount(headerBean.getReplyCount());
            }
        }
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        applier.setTextColor((TextView) rootView.findViewById(R.id.n_), R.color.t1);
        applier.setImageDrawable((ThemeImageView) rootView.findViewById(R.id.n9), R.drawable.a2y);
        applier.setTextColor((TextView) rootView.findViewById(R.id.n_), R.color.t1);
        // The delegate gets the theme applier so it can theme its own views.
        if (commentDelegate != null) {
            commentDelegate.onShareRequested(applier);
        }
        applier.setViewBackground(rootView.findViewById(R.id.b4b), 2131231337);
    }

    private boolean layoutDone = false;

    private boolean autoOpened = false;

    private boolean skipExit = true;

    /**
     * Runs init on the first idle pass and open on the second, returning true to stay queued in
     * between. After the second pass it resets step and returns false, which removes it; with no
     * view it removes itself at once.
     */
    class LayoutIdleHandler implements MessageQueue.IdleHandler {
        private int step = 0;

        @Override
        public boolean queueIdle() {
            if (getView() == null) {
                return false;
            }
            if (step == 0) {
                initScrollLayout();
                step++;
            } else if (step == 1) {
                openScrollLayout();
                step++;
            }

            if (step <= 1) {
                return true;
            } else {
                step = 0;
                return false;
            }
        }
    }

    private void initScrollLayout() {

        // Runs once per view: layoutDone stops the later idle or delayed call.
        if (scrollLayout == null || layoutDone) {
            return;
        }
        layoutDone = true;
        // The sheet top sits 50dp below the status bar, and the open top 55dp below that. For
        // example, with a 72px status bar at density 3, topMargin is 222 and top is 387; on a
        // 2160px screen, maxOffset is 2160+72-387 = 1845.
        float topMargin = SystemUtils.getStatusBarHeight() + DisplayUtils.dpToPx(50);
        float left = 0;
        float width = SystemUtils.getScreenWidth();
        float topOffset = DisplayUtils.dpToPx(55);
        float top = topMargin + topOffset;
        int maxOffset = SystemUtils.getScreenHeight() + SystemUtils.getStatusBarHeight() - (int) top;
        scrollLayout.setAnchors(left, topMargin, width, top);
        scrollLayout.setSupportOpen(false);

        scrollLayout.setMaxOffset(maxOffset);

        scrollLayout.setOnScrollChangedListener(scrollListener);

        boolean immersiveSupported = DeviceStateUtils.isImmersiveSupported();
        int paddingTop = 0;
        if (immersiveSupported) {
            paddingTop = SystemUtils.getForegroundActivityState();
        }

        scrollLayout.setPadding(0, paddingTop, 0, 0);
        // The black background starts at alpha 0, so nothing dims until scrollListener reports
        // progress.
        scrollLayout.setBackgroundResource(android.R.color.black);
        scrollLayout.getBackground().setAlpha(0);

        scrollLayout.initialize();
        scrollLayout.setVisibility(View.VISIBLE);
    }

    private void openScrollLayout() {
        // Skipped when the sheet is already CLOSED or was opened once already, so it opens
        // automatically only once per view.
        if (scrollLayout == null || scrollLayout.getCurrentStatus() == ScrollLayout.Status.CLOSED || autoOpened) {
            return;
        }

        scrollLayout.open();
        autoOpened = true;
    }

    private int alphaFor(float dragAlpha) {
        // Caps dimming at 70%: a fade of 1.0 gives (int)(255·0.7) = 178.
        return (int) (dragAlpha * 255 * 0.7f);
    }

}
