/*
 * Hosts a video detail page as a comment-list fragment and routes most UI events to a
 * VideoDetailContentPresenter, which it gets by casting the base fragment's presenter. saveState
 * seeds the list with the data provider's grouped comments plus a trailing status row sized to the
 * screen space left below a 16:9 player. It then restores state from the same bundle. Comment
 * failures and retries switch the status rows' type. A pendingInsert flag set through
 * setTopBarVisible changes how the next comment page enters the adapter. onViewClick shrinks or
 * restores a view in steps proportional to scroll distance.
 */
package com.netease.newsreader.newarch.video.detail.content.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.netease.gotg.GotGManager;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.utils.check.CheckUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.video.SimpleVideoCommentPage;
import com.netease.newsreader.newarch.video.detail.content.VideoDetailContentContract.VideoDetailContentPresenter;
import com.netease.newsreader.newarch.video.detail.content.VideoDetailContentContract.VideoDetailContentUi;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoSource;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoDetailUseCaseProvider;
import com.netease.newsreader.newarch.video.detail.content.presenter2.VideoDetailPresenter;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoSubscriptionHolder;
import com.netease.newsreader.newarch.video.detail.main.view.ViperVideoDetailFragment;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.comment.CommentsVideoNewFragment;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.beans.NRCommentStatusViewBean;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.params.CommentParams;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.util.system.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViperVideoDetailContentFragment extends CommentsVideoNewFragment
        implements VideoDetailContentUi {

    /**
     * Created with the fragment and handed to the base class on every onAttach.
     */
    private VideoDetailCommentPage commentPage = new VideoDetailCommentPage();
    private VideoInfoSource detailData;

    private MenuFragment menuFragment = null;
    private SnsSelectFragment snsSelectFragment = null;
    private Bundle videoBundle;

    /**
     * -1 means not measured yet. The first onViewClick records the view's measured height and
     * keeps it from then on.
     */
    private int measuredHeight = -1;
    private int pendingPosition = 0;
    private boolean userScrolling;
    /**
     * When set, the next comment page is added straight to the adapter with an insert notification
     * at position 1, and the flag is then cleared.
     */
    private boolean pendingInsert = false;

    @Override
    public EmptyFragmentPresenter createPresenter() {
        // Builds a new presenter on every call. getOrCreatePresenter calls this too, so it also
        // returns a fresh instance each time.
        return new com.netease.newsreader.newarch.video.detail.content.presenter.VideoDetailContentPresenter(this, new VideoDetailUseCaseProvider(),
                new VideoDetailPresenter(getActivity()));
    }

    @Override
    public Presenter getPresenter() {
        // This and the two presenter getters below all return the base fragment's presenter cast
        // to VideoDetailContentPresenter. A presenter of any other type fails the cast.
        return getContentPresenter();
    }

    @Override
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public FragmentPresenter getFragmentPresenter() {
        return getContentPresenter();
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public FragmentPresenter getFragmentCommentPresenter() {
        return getContentPresenter();
    }

    @Override
    public FragmentPresenter getOrCreatePresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialScroll = false;
        // Paired with the unregister in onDestroy. Events for this key arrive in onEvent.
        NRSupport.getInstance().getCache().register("key_play_next_video", this);
    }

    @Override
    protected void setLoadMoreEnabled(boolean enabled) {
        // The argument is ignored and false is always passed to the base class.
        super.setLoadMoreEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments both seed the list here and are kept as videoBundle for
        // loadFromErrorRetry.
        saveState(getArguments());
        if (getParentFragment() instanceof ViperVideoDetailFragment) {
            ((ViperVideoDetailFragment) getParentFragment()).setPlayerLayoutVisible(false);
        }
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public VideoDetailContentPresenter getContentPresenter() {
        return (VideoDetailContentPresenter) super.getFragmentPresenter();
    }

    /**
     * Each of these three methods does nothing while no presenter exists; otherwise it forwards a
     * single presenter call.
     */
    public void pauseContent() {
        if (getContentPresenter() == null) {
            return;
        }
        getContentPresenter().init();
    }

    public void resumeContent() {
        if (getContentPresenter() == null) {
            return;
        }
        getContentPresenter().refreshData();
    }

    public void releaseContent() {
        if (getContentPresenter() == null) {
            return;
        }
        getContentPresenter().onResume3();
    }

    @Override
    public void saveState(Bundle bundle) {
        logDebug("updateVideoDataAndRequestComment");

        // Kept so that loadFromErrorRetry can replay restoreState with the same bundle.
        videoBundle = bundle;
        // 存储完整的跟帖列表
        final List<NRBaseCommentBean> items = new ArrayList<>();
        // With VideoDetailContentViewFactory as provider, getGroupedComments first marks comments
        // as requested. setBottomAdEnabled(false) then clears that flag, so later ad updates
        // rebuild without comments.
        CommentViewFactory builder = createDataProvider();
        if (builder != null) {
            Map<Integer, List<NRBaseCommentBean>> commentGroups = builder.getGroupedComments();

            if (builder instanceof VideoDetailContentViewFactory) {
                ((VideoDetailContentViewFactory) builder)
                        .setBottomAdEnabled(false);
            }
            // 逐分组添加到完整列表
            if (commentGroups != null && commentGroups.isEmpty() == false) {
                // When items is empty, every group's list is appended in the map's key iteration
                // order.
                if (items.isEmpty()) {
                    for (Integer group : commentGroups.keySet()) {
                        items.addAll(commentGroups.get(group));
                    }
                } else {
                    for (Integer group : commentGroups.keySet()) {
                        // Here the group key doubles as an insertion index into items.
                        if (items.get(group) instanceof NRCommentOtherBean) {
                            // 该位置已是其他条目时跳过
                        } else {
                            items.addAll(group, commentGroups.get(group));
                        }
                    }
                }
            }
        }

        NRCommentStatusViewBean startStatus = new NRCommentStatusViewBean();
        startStatus.setStatusType(0);
        // Screen height minus the height of a 16:9 area as wide as the screen, minus 44dp. On a
        // 1080x1920 screen at 3 px per dp this is 1920 - 607.5 - 132 = 1180.5, cast to 1180.
        startStatus.setViewHeight((int) (SystemUtils.getScreenHeightPixels(true) - SystemUtils.getScreenWidthPixels(true) * 9.0F / 16.0F - DisplayUtils.dpToPx(44.0F)));
        items.add(startStatus);

        // The list is cleared without load-more, so the tracking start in appendItems does not
        // fire from here.
        appendItems(items, true, false);
        if (isPendingScrollToTop()) {
            // Posted so the scroll runs after the new items are laid out. It targets the status
            // row's index within items.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    getRecyclerView().smoothScrollToPosition(items.size() - 1);
                }
            });
        }

        // Restoring runs only after the list is seeded.
        restoreState(bundle);
    }

    protected boolean supportsHeader() {
        return true;
    }

    @Override
    protected boolean supportsFooter() {
        return false;
    }

    @Override
    protected boolean shouldLoadMore() {
        return true;
    }

    @Override
    protected boolean shouldShowNoMoreToast(int position) {
        // The no-more toast stays off until the user has dragged once. Nothing in this class
        // resets userScrolling.
        return userScrolling && super.shouldShowNoMoreToast(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setVideoPage(commentPage);
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        // Every scroll reaches the presenter first, so a presenter must exist.
        getContentPresenter().onRecyclerScroll(recyclerView, dy);
        // Only scroll events in the dragging state mark user scrolling and cancel a pending
        // scroll-to-top.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            userScrolling = true;
            setPendingScrollToTop(false);
        }
    }

    @Override
    protected void loadCommentsPage(ListAdapter2<NRBaseCommentBean, Object> adapter, List<NRBaseCommentBean> comments, boolean isHistory, boolean last) {
        if (pendingInsert) {
            // Bypasses the base page loading: the comments are added directly and position 1 is
            // reported as inserted.
            adapter.addItems(comments, last);
            adapter.notifyItemInserted(1);
            pendingInsert = false;
        } else {
            super.loadCommentsPage(adapter, comments, isHistory, last);
        }
    }

    @Override
    public void appendItems(List<NRBaseCommentBean> items, boolean clear, boolean showLoadMore) {
        super.appendItems(items, clear, showLoadMore);
        // Content tracking starts only when a call both clears the list and shows load-more.
        if (clear && showLoadMore) {
            GotGManager.startVideoContent();
        }
    }

    @Override
    public void onFailure3(boolean first, VolleyError err) {
        super.onFailure3(first, err);
        // After base handling the status rows switch to type 2, unless the adapter or its items
        // are missing.
        if (getCommentAdapter() == null || getCommentAdapter().getItems() == null) {
            return;
        }
        updateStatusType(2);
    }

    @Override
    protected void loadFromErrorRetry() {
        super.loadFromErrorRetry();
        // A retry resets the status rows to type 0 and replays the bundle saved in saveState.
        updateStatusType(0);
        restoreState(videoBundle);
    }

    private void updateStatusType(int statusType) {
        if (getCommentAdapter() == null || getCommentAdapter().getItems() == null) {
            return;
        }
        List<NRBaseCommentBean> comments = getCommentAdapter().getItems();
        // Every status bean gets the new type, but only the last one found is redrawn. With status
        // beans at 3 and 9, both change and only 9 is notified.
        int lastStatusIndex = -1;
        for (int i = 0; i < comments.size(); i++) {
            NRBaseCommentBean comment = comments.get(i);
            if (comment instanceof NRCommentStatusViewBean) {
                ((NRCommentStatusViewBean) comment).setStatusType(statusType);
                lastStatusIndex = i;
            }
        }
        if (lastStatusIndex > -1) {
            getCommentAdapter().notifyItemChanged(lastStatusIndex);
        }
    }

    protected void requestCommentList() {
        // An empty builder gives params with no comment bean attached.
        CommentParams.CommentParamsBuilder builder = new CommentParams.CommentParamsBuilder();
        getContentPresenter().bindCommentListener(builder.build());
    }

    @Override
    public void showReply(NRCommentBean comment, List picturePaths) {
        // The comment presenter converts the picture paths, and the result is attached as replies
        // next to the comment.
        List uploadPictures = getCommentPresenter().loadComments(picturePaths);
        CommentParams.CommentParamsBuilder builder = new CommentParams.CommentParamsBuilder().withCommentBean(comment)
                .withReplies(uploadPictures);
        getContentPresenter().bindCommentListener(builder.build());
        // The extra entrance event is sent only for hot comments.
        if (CommentsConfigs.Kind.HOT == comment.getKind()) {
            GalaxyEventSender.sendEntrance("热门跟贴回复");
        }
    }

    @Override
    public void dismissMenu() {
        // The showing check also keeps a null menuFragment from being dereferenced.
        if (isMenuShowing()) {
            menuFragment.dismissSafely();
        }
    }

    public boolean isMenuShowing() {
        // menuFragment is only ever set by showMenu.
        return menuFragment != null && menuFragment.isShowing2();
    }

    public boolean isSnsSelectShowing() {
        return snsSelectFragment != null && snsSelectFragment.isShowing2();
    }

    public boolean isCommentEditing() {
        return commentPage.isEditingComment();
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_play_next_video", this);
        super.onDestroy();
    }

    @Override
    public void showEmpty() {
        // The empty state appears as a toast, not as a view in the list.
        ToastHelper.showTextRes(getContext(), R.string.acs);
    }

    @Override
    public void onItemClick(MenuItemBean menuItem) {
        // The menu closes before the action runs. A null item maps to -1, which matches no case.
        if (isMenuShowing()) {
            menuFragment.dismissSafely();
        }

        switch (menuItem == null ? -1 : menuItem.getId()) {
            case 0:
                getContentPresenter().onPageShow();
                break;
            case 1:
                // Goes through the comment page's doFavorite, which calls refreshWithSource.
                commentPage.doFavorite();
                break;
            case 4:
                getContentPresenter().onDestroy3();
                break;
            case 5:
                getContentPresenter().onPageHide();
                break;
        }
    }

    @Override
    public void showMenu(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    public void setCallback(VideoInfoSource videoDetailData) {
        detailData = videoDetailData;
    }

    @Override
    public VideoInfoSource getVideoInfoSource() {
        return detailData;
    }

    @Override
    public void onValue(String key) {

    }

    @Override
    public void onEvent(String type, int eventCode, int existCode, Object obj) {
        super.onEvent(type, eventCode, existCode, obj);
        // Only this key reaches the presenter; other types get base handling only.
        if ("key_play_next_video".equals(type)) {
            getContentPresenter().onBackPressed();
        }
    }

    @Override
    public void showShareDialog(SnsSelectFragment.ShareDialogBuilder clickListener) {
        // The returned fragment is stored so isSnsSelectShowing can query it.
        snsSelectFragment = getContentPresenter().createSelectFragment(clickListener);
    }

    @Override
    public void setCallback(VideoSubscriptionHolder holder) {
        // Reverses the factory's recommend recycle step: view hp is shown again and view azz is
        // hidden.
        if (CheckUtils.isValid(holder)) {
            holder.findChildView(R.id.hp).setVisibility(View.VISIBLE);
            holder.findChildView(R.id.azz).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View view, int scrollDistance) {
        // The distance is scaled by five, and a zero result changes nothing.
        int pen = scrollDistance * 5;
        if (pen == 0) {
            return;
        }
        float px = DisplayUtils.dpToPx(10f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        if (measuredHeight == -1) {
            measuredHeight = view.getMeasuredHeight();
            params.height = measuredHeight;
        }

        float scrollFinal;
        // The step saturates at ±1 once |pen| reaches 10dp in pixels. At 3 px per dp the limit is
        // 30, so scrollDistance 3 gives pen 15 and a step of 0.5, while scrollDistance 7 gives 35
        // and a step of 1.
        if (Math.abs(pen) >= px) {
            scrollFinal = 1 * Math.signum(pen);
        } else {
            scrollFinal = pen / px;
        }

        // Nothing happens when the view is already collapsed and pen is positive, or already at
        // full height and pen is negative.
        if (params.height <= 0 && pen > 0) {
            return;
        }

        if (params.height >= measuredHeight && pen < 0) {
            return;
        }

        if (params.height >= 0 && params.height <= measuredHeight) {
            // New height is the current height minus measuredHeight times the step, clamped to
            // 0..measuredHeight. With a measured height of 300, a height of 300 and a step of 0.5,
            // this gives 150. The top margin is set to its negative.
            int adjust = (int) (params.height - measuredHeight * scrollFinal);
            if (adjust <= 0) {
                adjust = 0;
            }
            if (adjust >= measuredHeight) {
                adjust = measuredHeight;
            }
            params.height = adjust;
            params.topMargin = -adjust;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    @Override
    public void setTopBarVisible(boolean pending) {
        // Only records the flag, which the next loadCommentsPage consumes.
        pendingInsert = pending;
    }

    @Override
    public void onItemClick3(BaseViewHolder holder, int action) {
        super.onItemClick3(holder, action);
        // Base click handling runs first, then the presenter's.
        getContentPresenter().onItemClick(holder, action);
    }

    @Override
    public void onItemClicked(BaseViewHolder<NRBaseCommentBean> holder, Object item, int position) {
        super.onItemClicked(holder, item, position);
        getContentPresenter().onCommentAction(holder, item, position);
    }

    public void restoreContent(Bundle arguments) {
        getContentPresenter().handleArguments(arguments);
    }

    @Override
    public ListAdapter2<NRBaseCommentBean, Object> getCommentAdapter() {
        return getAdapter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    @Override
    public void setRequest(VolleyRequest request) {
        sendRequest(request);
    }

    @Override
    public void scrollToTopAndReset() {
        scrollToTop();
    }

    @Override
    public CommentReplyController getTieCommentHelper() {
        return getCommentLayoutHolder();
    }

    /**
     * Binds the reply bar again, so it takes the count and source of the new video.
     */
    @Override
    public void refreshTieComment() {
        if (getCommentLayoutHolder() != null) {
            bindReplyPresenter(getCommentLayoutHolder());
        }
    }

    /**
     * Routes comment-page callbacks back into the outer fragment's presenter and tracks the
     * editing state that isCommentEditing reports.
     */
    public class VideoDetailCommentPage extends SimpleVideoCommentPage {
        static final long serialVersionUID = 6849454327619902098L;

        private boolean isEditingComment;

        @Override
        public void doShare() {
            getContentPresenter().onPageShow();
        }

        @Override
        public void doFavorite() {
            // Both this callback and menu case 1 end in refreshWithSource with the same label.
            refreshWithSource("视频更多");
        }

        @Override
        public void popupMoreMenu() {
            getContentPresenter().loadMore();
        }

        @Override
        public void onBeginEdit() {
            isEditingComment = true;
        }

        @Override
        public void onFinishEdit() {
            isEditingComment = false;
        }

        @Override
        public void updateMeteor(String meteorId) {
            // Requires setCallback(VideoInfoSource) to have run; otherwise the source is null.
            getVideoInfoSource().setVideoId(meteorId);
        }

        @Override
        public long getCurrentVideoPosition() {
            // Reports 0 until a video info source is set.
            return detailData == null ? 0 : detailData.getPlayPosition();
        }

        @Override
        public CommentViewFactory createExtraHolderBuilder(boolean supportRecommendPlaylist) {
            // Each call asks the presenter for a new builder.
            return getContentPresenter().createCommentFacade(supportRecommendPlaylist);
        }

        boolean isEditingComment() {
            return isEditingComment;
        }
    }


}
