/*
 * Drives the album (playlist) video list page on top of VideoListPresenter. The album banner is
 * taken from the first video of a loaded result that carries one. Once set, it feeds the
 * collapsing header, the comment bar, the comment summary request, sharing, the topic link,
 * favoriting and push subscription. View events arrive in onEventReceived: album-specific codes
 * are handled here, and every event is then passed to the parent. After each list load, a
 * jump-to-position use case picks a video, and the list scrolls to it after a short delay so that
 * it can start playing.
 */
package com.netease.newsreader.newarch.video.list.album;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.live.share.SnsSelectContract.SnsSelectParams;
import com.netease.newsreader.newarch.news.list.video.list.album.JumpToPosUseCase;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.video.list.album.favorite.AlbumFavoriteHelper;
import com.netease.newsreader.newarch.video.list.main.VideoListContract;
import com.netease.newsreader.newarch.video.list.main.presenter.VideoListPresenter;
import com.netease.newsreader.newarch.video.list.main.router.VideoListBundleBuilder;
import com.netease.newsreader.newarch.video.list.main.view.holder.MilkVideoItemHolder2;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.PopupCommentsFragment;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.pushguide.PushPermissionGuide;
import com.netease.nr.biz.tie.comment.common.ReplyDialog;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;
import com.netease.nr.biz.video.VideoUtils;
import com.netease.util.crypto.SystemUtils;

import java.util.List;

public class AlbumVideoListPresenter extends VideoListPresenter {

    /**
     * Stays null until a result arrives whose first item carries a banner. The share, topic,
     * comment, favorite and subscribe handlers all return early while it is null.
     */
    private BaseVideoBean.AlbumBannerBean albumBanner;

    private CommentSummaryBean commentSummary;
    /**
     * Kept as a field so that isDataLoading, onPresenterReady and a repeated open request can
     * check whether the popup is still on screen.
     */
    private PopupCommentsFragment commentsFragment;

    private BaseVideoBean.VideoTopicBean topic;
    /**
     * Cover of the first video, captured together with the banner and later passed into the share
     * params.
     */
    private String cover;

    public AlbumVideoListPresenter(VideoListBundleBuilder bundleBuilder,
                                   VideoListContract.VideoListView view,
                                   VideoListContract.VideoListInteractors interactor,
                                   VideoListContract.VideoListNavigator router,
                                   AdCardCallbacks.AdFeedbackListener adFeedbackListener) {
        super(bundleBuilder, view, interactor, router, adFeedbackListener);
        // The layout is chosen in the constructor, before the view is bound.
        getView().setLayoutResId(R.layout.lm);
    }

    @Override
    public void onViewBound(View view) {
        // The parent binds the view first, so the header, favorite presenter and comment bar below
        // are set up on an existing view.
        super.onViewBound(view);
        getView().initCollapsingHeader();
        getVideoHelper().initOtherFavoritePresenter();
        getView().initCommentBar();
    }

    @Override
    public String buildUrl(String url, int offset, int size, int tab) {
        // url and tab are ignored; pages are keyed by the bundle's from id and the source.
        return UrlBuilder.PageUrls.getPagedListUrl(getFromId(), getBundleBuilder().getFrom(), offset, size);
    }

    private String getFromId() {
        return getBundleBuilder().getFromId();
    }

    @Override
    public void handleRefreshResult(boolean refresh, boolean cacheData, List<IListBean> dataSet) {
        super.handleRefreshResult(refresh, cacheData, dataSet);

        // The instanceof check below also fails on null, so a missing first item simply skips the
        // banner setup.
        IListBean data = CollectionUtils.getItem(dataSet, 0);

        // 播单信息取自第一个视频
        if (albumBanner == null && data instanceof BaseVideoBean) {
            BaseVideoBean video0 = (BaseVideoBean) data;
            if (video0.getAlbumBanner() != null) {
                albumBanner = video0.getAlbumBanner();
                cover = video0.getCover();
                topic = albumBanner.getTopic();

                // The fields are assigned before these calls because updateAlbumComment and
                // requestCommentSummary both read albumBanner.
                updateAlbumComment();
                getView().showAlbumBanner(albumBanner);
                requestCommentSummary();
            }
        }
    }

    // 拉取评论摘要
    private void requestCommentSummary() {
        // Without a reply id no request is sent, and commentSummary stays null.
        if (TextUtils.isEmpty(albumBanner.getReplyId())) {
            return;
        }
        ConfigRequest request = new ConfigRequest<>(RequestBuilder.createCommentSummaryRequest(albumBanner.getReplyId()), new ClassResponseParser(CommentSummaryBean.class));
        request.setListener(new DefaultResponseListener<CommentSummaryBean>() {
            @Override
            public void onResponse(int action, CommentSummaryBean restult) {
                super.onResponse(action, restult);
                // This listener is the only place the summary is stored; it is pushed to the view
                // as soon as it arrives.
                commentSummary = restult;
                getView().updateCommentSummary(commentSummary);
            }
        });
        getView().sendRequest(request);
    }

    private void updateAlbumComment() {
        if (albumBanner != null) {
            getView().updateAlbumComment(albumBanner);
        }
    }

    @Override
    public boolean onEventReceived(int type, IEventData data) {
        // Only the listed codes get album handling. Every code, handled or not, still reaches the
        // parent, whose result is returned.
        switch (type) {
            case 13:
                VideoUtils.setActivityFlag(true);
                break;

            case 60005:
                shareToLive();
                break;

            case 60006:
                openTopic();
                break;

            case 60009:
                toggleAlbumFavorite();
                break;

            case 60010:
                toggleSubscribe();
                break;

            case 70000:
                // The entrance event is only reported here; this case opens nothing itself.
                GalaxyEventSender.sendEntrance("发表播单跟贴");
                break;

            case 70002:
                GalaxyEventSender.sendEntrance("查看播单跟贴");
                showCommentPopup();
                break;

            default:
                break;

        }
        return super.onEventReceived(type, data);
    }

    /**
     * A video counts as active only when the scroll helper and its player both exist and the
     * playback state is 2 or 3.
     */
    private boolean isVideoActive() {
        if (getScrollHelper() != null && getScrollHelper().getPlayer() != null) {
            int state = getScrollHelper().getPlayer().getPlaybackState();
            if (state == 2 || state == 3) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPresenterReady() {
        super.onPresenterReady();
        // Any reply dialog or comment popup left open from an earlier session is closed when the
        // presenter becomes ready.
        dismissReplyDialog();
        dismissCommentPopup();
    }

    private boolean isCommentPopupShowing() {
        return commentsFragment != null && commentsFragment.isDialogShowing();
    }

    @Override
    public boolean isDataLoading() {
        // Returns true whenever the comment popup is up, even if no list request is running.
        return isCommentPopupShowing() || super.isDataLoading();
    }

    private void dismissCommentPopup() {
        if (commentsFragment != null && commentsFragment.isDialogShowing()) {
            commentsFragment.dismiss();
        }
    }

    private void dismissReplyDialog() {
        ReplyDialog.dismissExisting(getView().getActivity(), ReplyDialog.class);
    }

    private void disableViewAction() {
        getView().setItemsVisible(false);
    }

    private void enableViewAction() {

        // Runs from the popup's dismiss callback, which may fire after the view is gone; the null
        // check skips the update then.
        if (getView() == null) {
            return;
        }
        getView().setItemsVisible(true);
    }

    /**
     * Needs a banner, because the popup arguments are built from its reply fields.
     */
    private void showCommentPopup() {
        if (albumBanner == null) {
            return;
        }
        if (isVideoActive()) {
            // While a video plays, list items are hidden and the list scrolls to the playing
            // index. This happens before the already-showing check below.
            disableViewAction();
            getView().scrollToVideo(getScrollHelper().getPlayingIndex());
        }

        // Returning here keeps a second popup from stacking on one that is still shown.
        if (commentsFragment != null && commentsFragment.isDialogShowing()) {
            return;
        }

        commentsFragment = new PopupCommentsFragment();
        // 弹窗高度为屏幕高度减去顶部偏移和16:9视频高度
        commentsFragment.setMaxHeight((int) (SystemUtils.getScreenHeight() - VideoUtils.getTopOffset() - SystemUtils.getScreenWidth() / 1.78));
        commentsFragment.setArguments(buildCommentArgs());
        // Item visibility, turned off above, is restored when the popup goes away.
        commentsFragment.setDismissListener(new PopupCommentsFragment.DismissCallback() {
            @Override
            public void onDismissed() {
                enableViewAction();
            }
        });
        // The popup is shown, and the comment page action fired, only while an activity is
        // attached.
        if (getView() != null && getView().getActivity() != null) {
            commentsFragment.show(getView().getActivity().getSupportFragmentManager(), "popup_comment_dialog");
            openCommentPageAction();
        }
    }

    private Bundle buildCommentArgs() {
        // The comment fragment is keyed by the album's reply board and reply id. The flags switch
        // off the "more" entry and the comment count, and mark the popup as independent and not
        // full screen.
        Bundle args = new Bundle();
        args.putString("boardid", albumBanner.getReplyBoard());
        args.putString("docid", albumBanner.getReplyId());
        args.putString("doctitle", albumBanner.getTitle());
        args.putString("skip_type", "video");
        args.putString("skip_id", albumBanner.getId());
        args.putBoolean("independent", true);
        args.putBoolean("more_enable", false);
        args.putBoolean("comment_num_enable", false);
        args.putString("param_events_from", "播单");
        args.putString("replyType", "播单");
        args.putString("cvxType", "播单");
        args.putInt("comment_reply_style", 0);
        args.putInt("commentType", 0);
        args.putBoolean("is_full_screen", false);
        return args;
    }

    private void toggleSubscribe() {
        if (albumBanner == null) {
            return;
        }
        // When system push is off, the permission guide is shown and no request is sent. Otherwise
        // the album push is flipped. For example, system on and album push on gives
        // requestAlbumPush(false); system on and album push off gives requestAlbumPush(true).
        boolean didSysNotiEnable = PushSwitch.isSystemPushEnabled();
        boolean isSpecialPush = AlbumFavoriteHelper.isSpecialPushed(albumBanner.getId());
        boolean didSpecialOn = didSysNotiEnable && isSpecialPush;

        if (!didSysNotiEnable && !didSpecialOn) {
            PushPermissionGuide.getInstance().onPlaylistCollect(getView().getContext());
            return;
        }

        requestAlbumPush(!didSpecialOn);
    }

    private void requestAlbumPush(final boolean collected) {
        // collected is the target state: true asks the server to turn album push on, false to turn
        // it off.
        Request2 request2 = RequestBuilder.createAlbumPushRequest(albumBanner.getId(), collected);
        ConfigRequest request = new ConfigRequest<>(request2, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseCodeMsg(response);
            }

            public BaseCodeMsgBean parseCodeMsg(String result) {
                return GsonUtils.fromJson2(result, BaseCodeMsgBean.class);
            }
        });

        request.setListener(new ResponseListener<BaseCodeMsgBean>() {

            @Override
            public void onResponse(int action, BaseCodeMsgBean response) {
                // Only code "1" counts as success. Then the local album-push flag is stored and
                // the header's push switch is redrawn; any other response leaves both as they
                // were.
                if (response != null && "1".equals(response.getCode())) {
                    AlbumFavoriteHelper.setSpecialPush(albumBanner.getId(), collected);
                    getView().refreshPushSwitch();
                }
            }

            @Override
            public void onError(int action, VolleyError error) {

            }
        });

        getView().sendRequest(request);
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    private void toggleAlbumFavorite() {
        // Needs a banner, since its id and title make up the favorite entry.
        if (!CollectionUtils.isNotNull(albumBanner)) {
            return;
        }

        FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
        param.setSkipType("videoalbum");
        param.setSkipId(albumBanner.getId());
        param.setTitle(albumBanner.getTitle());

        // The favorite is toggled through the other-favorite presenter that onViewBound
        // initialized.
        if (getVideoHelper() != null) {
            getVideoHelper().getOtherFavoritePresenter().toggleFavoriteWith(param);
        }
    }

    @Override
    public void reportClick(ListItemEventCell cell) {
        // The click report carries the page name and the from id as extras.
        GalaxyEventSender.sendListItemClickWithExtras(cell, "", getPageCname(), getFromId());
    }

    @Override
    protected boolean isTopicPage() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The duration event is sent before the parent tears down, while the view and its duration
        // timer can still be reached.
        GalaxyEventSender.sendVideoTagPageDurationEvent(getPageCname(), getFromId(), "", getView().getDurationTimer());

        super.onDestroyView();
    }

    @Override
    public ScrollVideoController createScrollHelper() {
        // The container is null when there is no view. The view itself is cast to Fragment, so the
        // view must be a Fragment.
        View containerView = getView() == null ? null : getView().getContainerView().findViewById(R.id.ab5);
        return new ScrollVideoController(containerView, (Fragment) getView());
    }

    @Override
    public void onListLoaded(final List<IListBean> list, boolean refresh, boolean hasHeader, boolean hasFooter) {
        super.onListLoaded(list, refresh, hasHeader, hasFooter);

        // The use case searches the loaded list for the bundle's jump video id. On success, the
        // index it returns is used directly on that list, and the item there is cast to
        // BaseVideoBean.
        getInteractor().getJumpToPosUseCase()
                .setRequestValues(new JumpToPosUseCase.RequestValues(getBundleBuilder().getJumpVideoId(), list))
                .setCallback(new UseCase.Callback<Integer>() {
                    @Override
                    public void onSuccess(final Integer result) {
                        scrollToVideo(result, (BaseVideoBean) list.get(result));
                    }

                    @Override
                    public void onComplete() {

                    }
                }).execute();
    }

    /**
     * 延迟后滚动到指定视频并高亮
     */
    private void scrollToVideo(final int position, final BaseVideoBean resultBean) {
        // The task re-checks the view, because the view may be gone by the time the delayed post
        // runs.
        Runnable scrollTask = new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }

                // Refreshing is turned off here, after the 250ms delay.
                getView().setRefreshing(false);

                // Position 0 is highlighted at once. Any other position is smooth-scrolled, and
                // the highlight waits until scrolling reaches idle.
                if (position == 0) {
                    highlightItem(position, resultBean);
                } else {
                    getView().smoothScrollTo(position, new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                                return;
                            }
                            // The listener removes itself at the first idle state, so the
                            // highlight runs only once per scroll.
                            recyclerView.removeOnScrollListener(this);
                            highlightItem(position, resultBean);
                        }
                    });
                }
            }
        };

        Handler handler = new Handler();
        // The Handler binds to the looper of the calling thread, so this must be called on a
        // thread that has one.
        handler.postDelayed(scrollTask, 250);
    }

    private void highlightItem(int position, BaseVideoBean resultBean) {
        // If no video holder is found at that position, the item is neither played nor reported.
        final MilkVideoItemHolder2 videoHolder = getView().findVideoHolder(position);
        if (videoHolder == null) {
            return;
        }

        // The adapter position is mapped to a data position by the view before the holder is
        // checked for playback; the view report follows.
        canPlayHolder(videoHolder, getView().getDataPosition(position));
        reportVideoView(resultBean);
    }


    private void shareToLive() {
        if (!DataUtils.isNotNull(albumBanner)) {
            return;
        }

        // This string resource is passed to setIconUrl below.
        String title =
                getView().getContext().getString(R.string.a34);

        SnsSelectParams params = new SnsSelectParams(5);
        params.setTitle(albumBanner.getId());
        params.setSubtitle(albumBanner.getTitle());
        params.setLinkUrl(cover);
        params.setIconUrl(title);
        // The extra info is the video article URL template filled with the album id.
        params.setExtraInfo(String.format(UrlConfig.VIDEO_ARTICLE_URL, albumBanner.getId()));
        params.setFooter(getPageCname());

        // Without a video helper, the params are built but never bound.
        if (null != getVideoHelper()) {
            getVideoHelper().getSnsPresenter().bindParams(params);
        }
    }

    private void openTopic() {
        // Needs a topic with a non-null tid. The topic name is then formatted into the entrance
        // event.
        if (topic != null && topic.getTid() != null) {
            getRouter().openTopic(topic.getTid());
            GalaxyEventSender.sendEntrance(String.format(getView().getContext().getString(R.string.m7), topic.getTname()));
        }
    }


    @Override
    public String getPageCname() {
        // This page name is also used for click reports, the share footer and the duration event.
        return "视频播单";
    }

}
