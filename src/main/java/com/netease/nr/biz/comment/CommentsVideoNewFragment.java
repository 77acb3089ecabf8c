/*
 * Shows a video's comment list and adds a reply bar, favorite toggling, a danmu input mode and
 * exposure reporting on top of the base comment list. Arguments read in onCreate set the reply
 * style, count display, skip type and id, and danmu mode. setupPresenter then builds the favorite
 * presenter from skipType and skipId, and hooks exposure reporting to RecyclerView child attach
 * and detach. An optional VideoCommentPage, given through setVideoPage and cleared in onDestroy,
 * supplies extra rows for the first page, the reply layout, and handlers for sharing, menus,
 * dialogs and item clicks. scrollPosition and pendingScrollToTop let callers request a scroll that
 * runs once refreshed data has arrived.
 */
package com.netease.nr.biz.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.newarch.video.VideoCommentPage;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.base.CommentsAdapter;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.presenter.CommentListView;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.common.CommentsHelper;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.comment.controller.EmptyCommentListener;
import com.netease.nr.biz.tie.comment.common.CommentErrorCodes;
import com.netease.nr.biz.tie.comment.common.CommentInputContract;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.comment.common.Follow;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 视频评论Fragment
 */
public class CommentsVideoNewFragment extends CommentsListFragment implements FavoriteContract.FavoriteView {
    /**
     * 滚动目标位置
     */
    private int scrollPosition;

    /**
     * Returned by supportsFooter and changed only through setLoadMoreEnabled, so the load-more
     * footer is on unless a caller turns it off.
     */
    private boolean footerEnabled = true;
    /**
     * 是否可查看更多评论
     */
    private boolean moreEnabled;
    /**
     * 是否显示评论条数
     */
    private boolean commentNumEnabled = true;
    /**
     * 回复样式
     */
    private int replyStyle = 7;

    /**
     * 视频评论页
     */
    private VideoCommentPage videoPage;

    /**
     * 待滚动状态
     */
    private boolean pendingScrollToTop = false;

    /**
     * 是否需要刷新
     */
    private boolean needRefresh;
    /**
     * 是否允许弹幕
     */
    private boolean danmuEnabled;
    /**
     * 视频id
     */
    private String sourceVideoId;

    /**
     * 是否应用主题
     */
    private boolean themeEnabled = true;

    /**
     * 跳转类型
     */
    private String skipType;
    /**
     * 跳转id
     */
    private String skipId;

    /**
     * Stays null until setupPresenter runs, so every use checks for null. onShow is called when it
     * is built and onHide in onDestroyView.
     */
    private FavoriteContract.FavoritePresenter commentsPresenter;

    /**
     * Stored by setFooterVisible and applied only when a refresh finishes, as the emoji-shown flag
     * of the comment layout, so a change shows after the next refresh.
     */
    private boolean footerVisible;
    /**
     * 曝光统计
     */
    private ExposureHelper exposureTracker = new ExposureHelper(new PageInfoProvider());
    private boolean active = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            moreEnabled = bundle.getBoolean("more_enable");
            // The defaults keep the count shown and the reply style at 7 when these keys are
            // absent, matching the field initializers.
            commentNumEnabled = bundle.getBoolean("comment_num_enable", true);
            replyStyle = bundle.getInt("comment_reply_style", 7);
            sourceVideoId = bundle.getString("source_video_id");
            skipType = bundle.getString("skip_type");
            skipId = bundle.getString("skip_id");
            // Danmu input is on only when the int under commentType is exactly 1. A missing key
            // reads as 0, which means off.
            danmuEnabled = bundle.getInt("commentType", 0) == 1;
        }
        // The reporter is created once per fragment creation and released in onDestroyView, before
        // the base view teardown.
        exposureTracker.createReporter();
        initialScroll = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setupPresenter() {
        super.setupPresenter();
        FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
        param.setSkipType(skipType);
        param.setSkipId(skipId);
        commentsPresenter = new FavoritePresenterImpl(this, param);
        // This onShow is paired with the onHide call in onDestroyView.
        commentsPresenter.onShow();
        // The exposure hooks are added only if the list already exists here. Otherwise rows get no
        // attach or detach reporting for this fragment.
        if (getRecyclerView() != null) {
            // A row's exposure data is cleared when its view attaches and reported when it
            // detaches, so each appearance of a row is reported on its own.
            getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    exposureTracker.clearChildren(view);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    exposureTracker.reportChildren(view);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        exposureTracker.reportOnScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        exposureTracker.reportOnPause();
    }

    @Override
    public void onDestroyView() {
        // Exposure is released and the favorite presenter hidden before the base class tears the
        // view down.
        exposureTracker.release();
        if (commentsPresenter != null) {
            commentsPresenter.onHide();
        }
        super.onDestroyView();
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier common, View parent) {
        // When themeEnabled is false, theming is skipped entirely, including the parent's theming.
        if (!themeEnabled) {
            return;
        }
        super.onApplyTheme(common, parent);
    }

    @Override
    protected CommentListView createCommentPresenter() {
        ParamsCommentsArgsBean params = prepareArgs();
        // Comments are requested with the TEXT group type, using args adjusted by prepareArgs.
        return new NewCommentPresenter(this, params, CommentsConfigs.GroupType.TEXT);
    }

    @Override
    protected ParamsCommentsArgsBean prepareArgs() {
        // Tags the args with the cvx type "视频", removes the TOWER kind so that list is not
        // requested, and turns on showing replies in the footer.
        ParamsCommentsArgsBean params = getArgsBean();
        params.setCvxType("视频");
        params.getKinds().remove(CommentsConfigs.Kind.TOWER);
        params.getParams().setIsShowReplyInFooter(true);
        return params;
    }

    @Override
    protected void mergeExtraHolders(List<NRBaseCommentBean> data, boolean firstPage) {
        // Only the first page receives extra rows. Later pages and a null list pass through
        // unchanged.
        if (data == null || !firstPage) {
            return;
        }
        //按位置插入视频页提供的额外评论
        final CommentViewFactory holderBuilder = videoPage != null
                ? videoPage.createExtraHolderBuilder(CommentsHelper.containsComments(data)) : null;
        // Without a video page, or when it returns no builder, the list is left as it is.
        if (holderBuilder != null) {
            final Map<Integer, List<NRBaseCommentBean>> positionMap = holderBuilder.getGroupedComments();
            if (positionMap != null && !positionMap.isEmpty()) {
                // On an empty list the position keys cannot apply, so every group is appended in
                // the map's key iteration order.
                if (data.isEmpty()) {
                    for (Integer index : positionMap.keySet()) {
                        data.addAll(positionMap.get(index));
                    }
                } else {
                    // A key at or past data.size() at that moment appends its group at the end.
                    for (Integer index : positionMap.keySet()) {
                        // Example: with keys 0 and 5 over three comments, key 0 inserts its group
                        // at index 0, which raises the size to 4. Key 5 then gives min(5, 4) = 4
                        // and appends at the end. Each insertion shifts the later positions, so
                        // the result depends on the order in which the keys are visited.
                        int position = Math.min(index, data.size());
                        //该位置已是额外评论时不再追加
                        if (position < data.size() && data.get(position) instanceof NRCommentOtherBean) {
                            continue;
                        }
                        data.addAll(position, positionMap.get(index));
                    }
                }
            }
        }
    }

    @Override
    protected CommentViewFactory createDataProvider() {
        // Here the builder is always asked as if comments exist. Without a video page there is no
        // provider.
        if (videoPage != null) {
            return videoPage.createExtraHolderBuilder(true);
        }
        return null;
    }

    @Override
    protected void onDialogShow(DialogFragment dialog) {
        super.onDialogShow(dialog);
        if (videoPage != null) {
            // The video page reacts to each dialog this list shows, after the base handling.
            videoPage.doOnDialogShow(dialog);
        }
    }

    @Override
    public void onDestroy() {
        // The reference is cleared before the base destroy. Every later use checks for null, so
        // callbacks that arrive afterwards skip the video page.
        videoPage = null;
        super.onDestroy();
    }

    @Override
    protected CommentReplyController createReplyPresenter(View root) {
        //create reply view
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        // A layout from the video page comes first. Otherwise the R.id.nv view in this fragment's
        // root is used, and if neither exists no controller is created.
        ViewGroup anchor = this.videoPage == null ? null : this.videoPage.createReplyLayout();
        if (anchor == null) {
            anchor = (ViewGroup) root.findViewById(R.id.nv);
        }
        if (anchor == null) {
            return null;
        }
        return newReplyPresenter(anchor);
    }

    @Override
    public void showToast(String text) {
        // Only non-empty text is shown as a toast.
        if (DataUtils.isNotEmpty(text)) {
            ToastHelper.showText(getContext(), text);
        }
    }

    @Override
    public void setFavoritedState(boolean isFinished, boolean isResultTrue) {
        // The comment layout's enabled state follows only isFinished, so it becomes enabled once
        // the favorite request ends, whatever its result.
        if (getCommentLayoutHolder() != null) {
            getCommentLayoutHolder().getCommentLayout().setEnabledState(isFinished);
        }
    }

    @Override
    public void showLoginRequired() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // For the "video" skip type the login page is also tagged with the source "视频收藏".
        // Otherwise the same title and options are used without that tag.
        if ("video".equals(skipType)) {
            AccountRouter.startLogin(getContext(),
                    new AccountLoginArgs().galaxyLoginPageFrom("视频收藏").titleText(activity.getString(R.string.ab9)),
                    new LoginOptions().setSelected(true));
        } else {
            AccountRouter.startLogin(getContext(),
                    new AccountLoginArgs().titleText(activity.getString(R.string.ab9)),
                    new LoginOptions().setSelected(true));
        }
    }

    /**
     * 刷新评论
     */
    public void refreshReplies() {
        loadComments(true);
    }

    /**
     * 更多评论
     */
    public void loadMoreReplies() {
        loadComments(false);
    }

    /**
     * 创建回复区域
     */
    private CommentReplyController newReplyPresenter(ViewGroup holder) {
        // Requires the host activity to be the app's FragmentActivity type. The reply style comes
        // from the arguments, and the doc id and reply type come from the args bean.
        return new CommentReplyController((FragmentActivity) getActivity(), holder, replyStyle,
                0, getArgsBean().getDocId(), getArgsBean().getReplyType());
    }

    @Override
    protected void bindReplyPresenter(CommentReplyController presenter) {
        if (presenter == null) {
            //回复区为空，忽略
            return;
        }
        //设置评论回调
        presenter.setListener(this.createReplyCallback());
        presenter.getCommentLayout().setListener(this.createCommentCallback());
        //切换输入类型
        presenter.switchType(danmuEnabled ? 1 : 0);
        presenter.setSource(this.sourceVideoId);

        final Bundle bundle = getArguments();
        int commentCount = bundle.getInt("COMMENT_COUNT", 0);
        // The starting count comes from COMMENT_COUNT, or 0 when it is absent, and is shown only
        // when commentNumEnabled. updateSummary later replaces it with the server count.
        if (this.commentNumEnabled) {
            presenter.getCommentLayout().setText(StringUtils.formatCount(commentCount));
        }
    }

    /**
     * 创建评论回调
     */
    @NotNull
    protected CommentReplyController.CommentReplyListener createReplyCallback() {
        // Subclasses may override this. bindReplyPresenter installs whatever listener it returns.
        return new CommentActionListener();
    }

    /**
     * 位置有效时滚动到该位置
     */
    private void scrollToPositionIfValid(int position) {
        // Positions outside 0..itemCount-1 are ignored. For example, with 10 items, 10 or -1 does
        // nothing and 9 scrolls to the last row.
        RecyclerView.Adapter adapter = this.getRecyclerView().getAdapter();
        if (adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        if (position < 0) {
            return;
        }
        this.scrollToItem(position);
    }

    @Override
    public void onCommentPublished(NRBaseCommentBean comment, List<String> filters) {
        super.onCommentPublished(comment, filters);
        // After a publish, the next prepare switches the input back to plain comment type and
        // skips the danmu extra. A text change or a positive send result clears the flag.
        needRefresh = true;
    }

    /**
     * 设置回复区内容
     */
    public void updateSummary(CommentSummaryBean summary) {
        if (this.getCommentLayoutHolder() == null) {
            return;
        }
        if (summary == null) {
            return;
        }
        // A forbidden code disables sending and leaves the vote state and count untouched. Any
        // other code re-enables sending, passes needCheck == "1" and the count to the vote state,
        // and shows the formatted count.
        if (CommentErrorCodes.isForbiddenCode(String.valueOf(summary.getCode()))) {
            this.getCommentLayoutHolder().getCommentLayout().setSendEnabled(false);
        } else {
            this.getCommentLayoutHolder().getCommentLayout().setSendEnabled(true);
            this.getCommentLayoutHolder().setVoteState(TextUtils.equals("1", summary.getNeedCheck()), summary.getCmtCount());
            int commentCount = summary.getCmtCount();
            this.getCommentLayoutHolder().getCommentLayout().setText(StringUtils.formatCount(commentCount));
        }
    }

    /**
     * 更新跳转类型和id
     */
    public void updateSkipArgs(Bundle bundle) {
        // The bundle must be non-null. An existing favorite presenter gets the new params and
        // refreshes. Before setupPresenter has run, they are only stored and used when the
        // presenter is built.
        skipType = bundle.getString("skip_type");
        skipId = bundle.getString("skip_id");
        if (commentsPresenter != null) {
            FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
            param.setSkipType(skipType);
            param.setSkipId(skipId);
            commentsPresenter.setParamAndRefresh(param);
        }
    }

    public void switchToVideoSource() {
        refreshWithSource("视频");
    }

    /**
     * 切换收藏状态
     */
    public void refreshWithSource(String source) {
        // Toggles the favorite state through the presenter when one exists.
        if (commentsPresenter != null) {
            commentsPresenter.toggleFavorite();
        }
    }

    /**
     * 注册回复区域回调
     */
    @Override
    protected CommentInputContract.CommentInputEvents createCommentCallback() {
        // The input callbacks reuse the layout's buttons: the topic button toggles the favorite,
        // the picture button shares through the video page, and the emoji button opens the video
        // page's menu.
        return new Follow() {

            @Override
            public void onTextChanged() {
                // Typing clears needRefresh and reapplies the current danmu mode to the input bar.
                needRefresh = false;
                setDanmuEnabled(danmuEnabled);
            }

            @Override
            public void onTopicClick() {
                switchToVideoSource();
            }

            @Override
            public void onPicClick() {
                if (videoPage != null) {
                    videoPage.doShare();
                }
            }

            @Override
            public void onKeyboardOpen() {
                //可见区域内有普通评论时回到顶部，否则滚动到指定位置
                boolean containNormal = false;
                // The loop checks every visible position from the first to the last.
                for (int index = CommentsVideoNewFragment.this.getFirstVisiblePosition(); index >= 0 && index <= getLastVisiblePosition(); index++) {
                    if (getAdapter() != null && DataUtils.hasItems(getAdapter().getItems())
                            && !(getAdapter().getItems().get(index) instanceof NRCommentOtherBean)) {
                        containNormal = true;
                        break;
                    }
                }
                // Example: if visible rows 0..2 are all NRCommentOtherBean and scrollPosition is
                // 3, the list jumps to row 3. If any of them is a normal comment, it jumps to row
                // 0.
                if (containNormal) {
                    CommentsVideoNewFragment.this.scrollToPositionIfValid(0);
                } else {
                    CommentsVideoNewFragment.this.scrollToPositionIfValid(scrollPosition);
                }
                // stopScroll runs after the jump and halts any fling still in progress before the
                // entrance event is sent.
                CommentsVideoNewFragment.this.getRecyclerView().stopScroll();
                GalaxyEventSender.sendEntrance(BaseApplication.getInstance().getString(R.string.age));
            }

            @Override
            public void onEmojiClick() {
                if (videoPage != null) {
                    videoPage.popupMoreMenu();
                }
            }
        };
    }

    @Override
    @CallSuper
    public void onItemClicked(BaseViewHolder<NRBaseCommentBean> holder, Object data, int action) {
        super.onItemClicked(holder, data, action);
        if (this.videoPage != null) {
            // After the base handling, the video page gets the action, the clicked row's adapter
            // position and its data.
            this.videoPage.doItemClicked(action, holder.getAdapterPosition(), data);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        //恢复回复区数量
        int commentCount = bundle != null ? bundle.getInt("COMMENT_COUNT", 0) : 0;
        if (bundle != null && getCommentLayoutHolder() != null) {
            getCommentLayoutHolder().getCommentLayout().setText(StringUtils.formatCount(commentCount));
        }
        //恢复视频id
        if (bundle != null) {
            sourceVideoId = bundle.getString("source_video_id");
        }
    }

    /**
     * 评论回调
     */
    protected class CommentActionListener extends EmptyCommentListener {
        /**
         * Called by the reply controller. It fills the comment data with the board id and doc id,
         * then tells the video page that editing has begun.
         */
        @Override
        public void onPrepare() {
            // Returns early once the view, the reply holder or the args are gone, for example
            // after the view has been destroyed.
            if (CommentsVideoNewFragment.this.getView() == null || CommentsVideoNewFragment.this.getCommentLayoutHolder() == null
                    || CommentsVideoNewFragment.this.getArgsBean() == null) {
                return;
            }
            if (needRefresh) {
                CommentsVideoNewFragment.this.getCommentLayoutHolder().switchType(0);
            }
            ParamsCommentsArgsBean args = CommentsVideoNewFragment.this.getArgsBean();
            CommentsVideoNewFragment.this.getCommentLayoutHolder().getData().setCommentId(args.getBoardId());
            CommentsVideoNewFragment.this.getCommentLayoutHolder().getData().setContent(args.getDocId());

            // The danmu extra is attached only in danmu mode when no publish is pending. Its time
            // is the video page's current position, or 0 without a page. For example, position
            // 12345 gives the ext pair ("danmu", "12345").
            if (!needRefresh && danmuEnabled) {
                long time = videoPage == null ? 0 : videoPage.getCurrentVideoPosition();
                CommentsVideoNewFragment.this.getCommentLayoutHolder().getData().setExtBean(
                        CommentUtils.buildExtBean("danmu", String.valueOf(time)));
            }
            if (videoPage != null) {
                videoPage.onBeginEdit();
            }
        }

        @Override
        public void onReset() {
            if (videoPage != null) {
                videoPage.onFinishEdit();
            }
        }

        @Override
        public void onResult(boolean isPositive, CommentData data) {
            if (CommentsVideoNewFragment.this.getView() == null || CommentsVideoNewFragment.this.getCommentLayoutHolder() == null
                    || CommentsVideoNewFragment.this.getArgsBean() == null) {
                return;
            }
            if (isPositive) {
                // Only a positive result in danmu mode with no pending publish passes the sent
                // text to videoPage.updateMeteor. After any positive result the flag is cleared
                // and the danmu mode reapplied.
                if (!needRefresh && danmuEnabled && videoPage != null) {
                    videoPage.updateMeteor(data.getText());
                }
                needRefresh = false;
                CommentsVideoNewFragment.this.setDanmuEnabled(danmuEnabled);
            }
        }
    }

    /**
     * 设置弹幕开关
     */
    public void setDanmuEnabled(boolean enabled) {
        // Without a reply holder the flag is not stored either, so a call made before the view
        // exists has no effect.
        if (getCommentLayoutHolder() == null) {
            return;
        }
        this.danmuEnabled = enabled;
        this.getCommentLayoutHolder().switchType(enabled ? 1 : 0);
        if (!enabled) {
            // Gives -1 when there are no arguments or no int under COMMENT_COUNT.
            int commentCount = getArguments() != null ? getArguments().getInt("COMMENT_COUNT", -1) : -1;
            // Turning danmu off restores the vote state from the args' lock state and the count
            // from the arguments.
            this.getCommentLayoutHolder().setVoteState(CommentsHelper.isArgsLocked(this.getArgsBean()), commentCount);
        }
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * Turns the load-more footer (supportsFooter) on or off.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setVideoPage(VideoCommentPage videoPage) {
        this.videoPage = videoPage;
    }

    @Override
    protected boolean supportsFooter() {
        return footerEnabled;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    protected boolean isPositionReached() {
        // The position counts as reached when the fragment is visible and the loaded item count is
        // at least scrollPosition. For example, 5 items with scrollPosition 4 gives true.
        return !isHidden() && getDataCount() >= scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void tryScrollToPosition() {
        // Scrolls only when the data is ready and the position is reached. Otherwise the call does
        // nothing and has to be repeated later.
        if (isDataReady() && isPositionReached()) {
            scrollToPositionIfValid(scrollPosition);
        }
    }

    public boolean canScrollToPosition() {
        // True when the fragment is shown, the last visible row is past row 0, and scrollPosition
        // is at or above it. For example, last visible 6 with scrollPosition 4 gives true.
        return !isHidden() && getLastVisiblePosition() > 0 && scrollPosition <= getLastVisiblePosition();
    }

    public RecyclerView getCommentRecyclerView() {
        return getRecyclerView();
    }

    @Override
    public void appendItems(final List<NRBaseCommentBean> items, boolean isRefresh, boolean hasMore) {
        super.appendItems(items, isRefresh, hasMore);
        // A pending request is honoured only on a refresh, not on load-more. It scrolls to
        // scrollPosition after 300 ms so the new rows can be laid out first. The flag is cleared
        // at once, so a second refresh within the delay posts nothing.
        if (this.pendingScrollToTop && isRefresh) {
            this.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToPositionIfValid(scrollPosition);
                }
            }, 300L);
            this.pendingScrollToTop = false;
        }
    }

    /**
     * 刷新曝光
     */
    public void refreshExposure() {
        exposureTracker.reportDisappear();
    }

    public void setPendingScrollToTop(boolean pendingScrollToTop) {
        this.pendingScrollToTop = pendingScrollToTop;
    }

    public boolean isPendingScrollToTop() {
        return pendingScrollToTop;
    }

    public void scrollToTop() {
        // Unlike the pending path in appendItems, this jumps straight to row 0 and drops any
        // pending request.
        getRecyclerView().scrollToPosition(0);
        pendingScrollToTop = false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // While refreshing, sending is disabled and a CommentsAdapter is marked closed. A call
        // with false undoes both.
        if (getCommentLayoutHolder() != null) {
            this.getCommentLayoutHolder().getCommentLayout().setSendEnabled(!refreshing);
        }
        if (getAdapter() != null && getAdapter() instanceof CommentsAdapter) {
            ((CommentsAdapter) getAdapter()).setClosed(refreshing);
        }
    }

    @Override
    public String buildUrl(CommentsConfigs.Kind className, boolean isMore) {
        // Load-more requests for the NEW kind use the fixed URL from R.string.a27. Every other
        // request uses the base URL.
        if (isMore && className == CommentsConfigs.Kind.NEW) {
            return this.getString(R.string.a27);
        }
        return super.buildUrl(className, isMore);
    }

    @Override
    public boolean onRefreshFinished(boolean showNewItems) {
        // Each finished refresh reapplies footerVisible as the emoji-shown flag.
        if (getCommentLayoutHolder() != null) {
            getCommentLayoutHolder().getCommentLayout().setEmojiShown(footerVisible);
        }
        return super.onRefreshFinished(showNewItems);
    }

    /**
     * 页面内的曝光统计
     */
    public class PageInfoProvider implements ExposureHelper.ExposureHost {

        /**
         * Exposure host backed by this fragment. The adapter and RecyclerView come from it,
         * getFragment returns its parent fragment, and page name, key and channel are null.
         */
        @Override
        public BaseFragment getBaseFragment() {
            return getSelfFragment();
        }

        public BaseRequestListFragment getSelfFragment() {
            return CommentsVideoNewFragment.this;
        }

        @Override
        public Fragment getFragment() {
            return getParentFragment();
        }

        @Override
        public ListAdapter2 getListPresenter() {
            return CommentsVideoNewFragment.this.getAdapter();
        }

        @Override
        public RecyclerView getRecyclerView() {
            return CommentsVideoNewFragment.this.getRecyclerView();
        }

        @Override
        public String getPageName() {
            return null;
        }

        @Override
        public String getPageKey() {
            return null;
        }

        @Override
        public String getChannelId() {
            return null;
        }

        @Override
        public String getTabId() {
            return GalaxyManager.getCurrentTabId();
        }

        @Override
        public String getExtraA() {
            return "详情页";
        }

        @Override
        public String getExtraB() {
            // Returns an empty string, never null, when no source video id is set.
            return TextUtils.isEmpty(sourceVideoId) ? "" : sourceVideoId;
        }
    }

}
