/*
 * Drives the video detail content screen. The constructor builds a VideoDetailContentViewFactory,
 * and the presenter then turns holder and comment actions into navigation, sharing, stats and list
 * edits. It also pushes the results of interactor use cases (ads, share data, related menus and
 * comments) back into the view and router. An activity-scoped VideoDetailVarScope supplies the
 * current video entity, video id and source id to most calls. Setup order matters: the constructor
 * creates the ad dislike helper and the content view, then onCreate attaches the share helper,
 * shows the ad helper, registers this presenter as the ad callback, requests ads, and listens for
 * key_switch_video.
 */
package com.netease.newsreader.newarch.video.detail.content.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.biz.expert.ExpertUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.ad.AdUninterestPresenter;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.cache.VariableProviderManager;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.live.share.SharePresenter;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.video.VideoSupportInfo;
import com.netease.newsreader.newarch.video.detail.VideoDetailStats;
import com.netease.newsreader.newarch.video.detail.VideoDetailVarScope;
import com.netease.newsreader.newarch.video.detail.content.VideoDetailContentContract;
import com.netease.newsreader.newarch.video.detail.content.entity.VideoRelativeSubsBean;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoCallback;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoDetailAdUseCase;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoDetailContentHolderDataUseCase;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoShareUseCase;
import com.netease.newsreader.newarch.video.detail.content.view.VideoDetailContentViewFactory;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoItemHolder;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoSubscriptionHolder;
import com.netease.newsreader.newarch.video.detail.content.view.advert.AdHolder;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.params.CommentParams;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.video.VideoUtils;

import java.util.List;

/**
 * Besides the contract presenter role, this class is passed as the ad use case callback in
 * registerAd, which is how ad results reach onUpdate.
 */
public class VideoDetailContentPresenter extends EmptyFragmentPresenter<VideoDetailContentContract.VideoDetailContentUi, VideoDetailContentContract.VideoDetailContentInteractor, VideoDetailContentContract.VideoDetailContentView> implements VideoDetailContentContract.VideoDetailContentPresenter {

    private static final String TAG = "VideoDetailContentPresenter";
    /**
     * Created lazily by initStatsHelper when action 5006 arrives, so it may stay null; every
     * lifecycle use checks it for null first.
     */
    private ExposureHelper2 statsHelper; //埋点
    /**
     * Kept so unregisterSwitchVideoListener can remove the exact instance that
     * registerSwitchVideoListener registered.
     */
    private EventListener switchVideoListener;

    /**
     * Built in the constructor before init() runs, because init pushes the video entity into it.
     */
    private VideoDetailContentViewFactory contentView;
    /**
     * Created once in onCreate through initLiveHelperAndShare; share callbacks skip their work
     * while it is null.
     */
    private SnsSelectContract.SnsSelectPresenter liveHelper; //分享

    /**
     * Resolved from the hosting activity's VariableProviderManager and read for the video entity,
     * video id and source id.
     */
    private final VideoDetailVarScope varScope;
    /**
     * Assigned as a side effect of createContentView, so it exists from construction; onCreate
     * calls onShow on it and onDestroy calls onHide.
     */
    private AdCardCallbacks.AdFeedbackListener adHelper;

    /**
     * Set to the current time in milliseconds when related subscriptions arrive, reset to an empty
     * string by refreshData, and exposed to the content view through getVideoTitle.
     */
    private String relativeSubsToken;

    public VideoDetailContentPresenter(VideoDetailContentContract.VideoDetailContentUi ui, VideoDetailContentContract.VideoDetailContentInteractor interactor,
                                       VideoDetailContentContract.VideoDetailContentView router) {
        super(ui, interactor, router);

        // varScope must be resolved before createContentView and init, since init reads the video
        // entity from it.
        varScope = VariableProviderManager.getForActivity(ui.getActivity()).getProvider(VideoDetailVarScope.class);

        contentView = createContentView();
        init();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLiveHelperAndShare();
        // The ad helper is shown before registerAd sets the callback and fires the first ad
        // request.
        startAdHelper();
        registerAd();

        registerSwitchVideoListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the exposure helper has not been created yet, so resume does nothing
        // beyond super in that case.
        if (statsHelper == null) {
            return;
        }
        statsHelper.onPause();
    }

    @Override
    public void onPause() {
        // The exposure helper is notified before super.onPause runs.
        if (statsHelper != null) {
            statsHelper.onStart();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // The switch-video listener is removed first, so no key_switch_video event triggers a new
        // ad request during teardown; super.onDestroy runs last.
        unregisterSwitchVideoListener();

        unregisterAd();
        if (contentView != null && contentView.getSubscriptionContainer() != null) {
            contentView.getSubscriptionContainer().clearFollowListener();
        }

        if (liveHelper != null) {
            liveHelper.onDetach();
        }

        if (adHelper != null) {
            adHelper.onHide();
        }

        if (statsHelper != null) {
            statsHelper.release();
        }

        super.onDestroy();
    }

    private void registerSwitchVideoListener() {

        // On key_switch_video, the previous video's ad items are cleared before the new request,
        // so they are not left in place while it runs; the event is ignored once the view is gone.
        switchVideoListener = new EventListener() {
            @Override
            public void onEvent(String type, int event, int priority, Object data) {
                if ("key_switch_video".equals(type)) {

                    if (getView2() == null) {
                        return;
                    }

                    getView2().dismissMenu();

                    // Bottom ad display is switched off along with both ad slots, and nothing in
                    // this listener switches it back on.
                    contentView.setBottomAdEnabled(false);
                    contentView.setAdItem(null);
                    contentView.setBottomAdItem(null);
                    requestAd();
                }
            }
        };

        NRSupport.getInstance().getCache().registerListener("key_switch_video", switchVideoListener);

    }

    private void unregisterSwitchVideoListener() {
        // Needs the same listener instance that was registered, since the cache matches listeners
        // by key and instance.
        NRSupport.getInstance().getCache().unregisterListener("key_switch_video", switchVideoListener);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int action) {

        // Dispatches on numeric action codes sent by the holders. Each branch that casts the
        // holder checks its type first and ignores a mismatch; codes not listed here have no
        // effect.
        if (action == 5003) {
            contentView.forceRefresh();
            VideoDetailStats.trackRefresh();
        } else if (action == 5004) {

            if (!(holder instanceof VideoItemHolder)) {
                return;
            }

            final VideoItemHolder viewHolder = (VideoItemHolder) holder;
            final BaseVideoBean videoBean = viewHolder.getData().getOther();

            // The skip type decides the navigation. videoalbum opens a video list by skip id and
            // vid, and videorank opens a named list with the title. Any other value rebinds this
            // page to the clicked video and then runs onBackPressed.
            if ("videoalbum".equals(videoBean.getSkipType())) {
                NewsJumper.openViperVideoList(getView2().getContext(), videoBean.getSkipID(), "", videoBean.getVid());

            } else if ("videorank".equals(videoBean.getSkipType())) {
                NewsJumper.openVideoListByName(getView2().getContext(), videoBean.getSkipID(), videoBean.getTitle());
            } else {
                getView2().getVideoInfoSource().bindVideo(videoBean);
                onBackPressed();
            }

            // The click is tracked in every 5004 case, using the ListItemEventCell stored under
            // the R.id.u5 tag, the same tag openCommentDetail writes.
            VideoDetailStats.trackItemClick((ListItemEventCell) viewHolder.getItemView().getTag(R.id.u5),
                    varScope.getSourceId());
        } else if (action == 5006) {
            // Creates the exposure helper; repeat 5006 actions are ignored by the null check in
            // initStatsHelper.
            initStatsHelper();
        } else if (action == 5005) {
            // openCommentDetail stores an exposure event cell on the clicked comment row rather
            // than navigating.
            openCommentDetail(holder);
        } else if (action == 5000) {
            if (!(holder instanceof VideoSubscriptionHolder)) {
                return;
            }
            // 5000 shares to the holder's default source and 5001 to its chosen share channel,
            // both through shareToPage.
            shareToPage(((VideoSubscriptionHolder) holder).getDefaultSource());
        } else if (action == 5001) {
            if (!(holder instanceof VideoSubscriptionHolder)) {
                return;
            }
            shareToPage(((VideoSubscriptionHolder) holder).getShareChannel());
        } else if (action == 5007) {
            loadRelativeSubs();
        } else if (action == 2026) { //X号推荐对应的反馈， 说不喜欢要移除当前item
            removeComment(holder);

            // The entrance label is reported after the row has been removed.
            GalaxyEventSender.sendEntrance("视频详情页-相关推荐-X号");
        } else if (action == 5010) {//广告被点击
            if (!(holder instanceof AdHolder)) {
                return;
            }

            final AdHolder adHolder = (AdHolder) holder;
            // Ad clicks are tracked even when the holder has no bound data; only the navigation
            // needs the ad item.
            VideoDetailStats.trackItemClick((ListItemEventCell) adHolder.getItemView().getTag(R.id.u5),
                    varScope.getSourceId());

            if (adHolder.getData() != null) {
                NewsJumper.openAdItem(getView2().getContext(), adHolder.getData().getOther());
            }

        }
    }

    private void removeComment(BaseViewHolder holder) {


        final ListAdapter2<NRBaseCommentBean, Object> adapter = getView2().getCommentAdapter();

        // Removes the row at the holder's current adapter position from the comment adapter.
        final int adapterPosition = holder.getAdapterPosition();
        adapter.removeItem(adapterPosition);
        // Boxing the position makes the remove call match an element equal to the position instead
        // of treating it as an index: position 3 removes the entry 3, not the fourth element.
        contentView.getGroupedComments().remove(Integer.valueOf(adapterPosition));

        // refreshData then clears the related-subscription lists and the token.
        refreshData();

        VideoSubscriptionHolder subscriptionHolder = contentView.getContentHolder();

        // Expects the content holder to be present; R.id.hp is shown and R.id.azz hidden after the
        // removal.
        subscriptionHolder.findChildView(R.id.hp).setVisibility(View.VISIBLE);
        subscriptionHolder.findChildView(R.id.azz).setVisibility(View.GONE);

    }

    @Override
    public void onCommentAction(BaseViewHolder<NRBaseCommentBean> holder, Object extra, int action) {

        // 5008 toggles danmu only when extra is a Boolean. 5009 treats the holder as a
        // VideoSubscriptionHolder through a double cast and binds the extra button with the
        // current source id.
        if (action == 5008) {
            if (!(extra instanceof Boolean)) {
                return;
            }
            getView2().setDanmuEnabled((Boolean) extra);
        } else if (action == 5009) {
            VideoSubscriptionHolder subscriptionHolder = (VideoSubscriptionHolder) (Object) holder;
            subscriptionHolder.getSubscriptionContainer().bindExtraButton(varScope.getSourceId(), (BaseVideoBean.ExtraButton) extra);
        }
    }


    private void requestAd() {
        //广告
        Logger.debug(TAG, "AD: request ad");
        // Only fires the request; results come back through onUpdate because registerAd set this
        // presenter as the ad use case callback.
        getInteractor().getAdUseCase()
                .requestVideoAd(varScope.getVideoId());
    }

    private void registerAd() {
        Logger.debug(TAG, "AD: register ad");
        // The callback is set before requestAd so the first response has a receiver.
        getInteractor().getAdUseCase().setCallback(this);
        requestAd();
    }

    private void unregisterAd() {
        Logger.debug(TAG, "AD: unRegister ad");
        getInteractor().getAdUseCase().requestBottomAd(this);
    }

    private void openCommentDetail(BaseViewHolder holder) {
        if (null == holder) {
            return;
        }
        ListAdapter2<NRBaseCommentBean, Object> adapter = getView2().getCommentAdapter();
        if (adapter == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        // Bails out on a null holder, a missing adapter, a missing item view, or a position
        // outside 0 to count minus 1 (getAdapterPosition returns -1 for a detached row). It also
        // bails out on items that are not NRCommentOtherBean.
        if (null == holder.getItemView() || (position < 0 || position >= adapter.getItemCount())) {
            return;
        }
        Object object = adapter.getItem(position);
        if (!(object instanceof NRCommentOtherBean)) {
            return;
        }
        // 取出附加数据，之后进行排除出评论列表数据位置
        Object other = ((NRCommentOtherBean) adapter.getItem(position)).getOther();
        // Makes the position relative to the comment list by subtracting the content view's
        // leading data rows: with 3 such rows, adapter position 5 becomes 2.
        int newPosition = position - contentView.getDataCount();
        ExposureTags.setExposureTag(R.id.u5, holder.getItemView(), VideoDetailStats.createEventCell(newPosition, other));
    }

    private void initLiveHelperAndShare() {
        // Keeps any existing helper, so a second onCreate does not attach a new one.
        if (liveHelper != null) {
            return;
        }
        liveHelper = new SharePresenter(getView2());

        liveHelper.onAttach();
    }

    private void startAdHelper() {
        if (adHelper != null) {
            adHelper.onShow();
        }
    }

    private void initStatsHelper() {
        if (statsHelper != null) return;
        // The source name is read on each call, so exposures report whatever
        // GalaxyManager.getCurrentPage returns at that moment.
        statsHelper = new ExposureHelper2(new ExposureHelper2.ExposureSource() {
            @Override
            public String getSourceName() {
                return GalaxyManager.getCurrentPage();
            }
        });
        // Needs the view's RecyclerView to be available when action 5006 arrives.
        statsHelper.attachRecyclerView(getView2().getRecyclerView());
    }

    @NonNull
    private VideoDetailContentViewFactory createContentView() {

        // Runs from the constructor, so getView2() must already return the UI there. The dislike
        // callback clears an ad slot by location string: "75" through setAdItem(null), "76"
        // through setBottomAdItem(null). Any other location and a null ad are ignored.
        adHelper = new AdUninterestPresenter(getView2().getActivity(), new AdUninterestPresenter.AdDislikeCallback() {
            @Override
            public void onDislike(AdItemBean adItemBean, int adapterPosition, Object data) {
                if (adItemBean == null) {
                    return;
                }
                if ("75".equals(adItemBean.getLocation())) {
                    contentView.setAdItem(null);
                } else if ("76".equals(adItemBean.getLocation())) {
                    contentView.setBottomAdItem(null);
                }
            }
        });


        return new VideoDetailContentViewFactory(getInteractor().getHolderDataUseCase(), adHelper)
                .setDataListener(new VideoInfoCallback() {

                    @Override
                    public void setPlayState(int pausePosition, boolean isPause) {

                        // The scroll position is restored on every play-state change, while
                        // replies are refreshed only when playback is paused.
                        if (getView2() != null) {
                            getView2().setScrollPosition(pausePosition);
                        }

                        if (!isPause) {
                            return;
                        }
                        if (getView2() != null) {
                            getView2().refreshReplies();
                        }
                    }

                    @Override
                    public String getVideoTitle() {
                        // Returns relativeSubsToken, which is null before the first
                        // related-subscription response and empty after refreshData.
                        return relativeSubsToken;
                    }
                });
    }

    @Override
    public void init() {
        // Called from the constructor once contentView exists.
        contentView.setVideoBean(varScope.getVideoEntity());
    }

    @Override
    public void handleArguments(Bundle args) {
        // On new arguments, the view loads replies, applies the skip args, resets the scroll,
        // refreshes comments, signals page entry, and finally saves the args.
        getView2().loadMoreReplies();
        getView2().updateSkipArgs(args);
        getView2().scrollToTopAndReset();
        getView2().refreshTieComment();

        getView2().onPageEnter();
        getView2().saveState(args);

    }

    @Override
    public CommentViewFactory createCommentFacade(boolean cancelAutoVideoPlay) {
        // The flag is inverted: cancelAutoVideoPlay true turns autoplay off, and the factory
        // returned by setAutoPlay is handed out as the comment facade.
        return contentView.setAutoPlay(!cancelAutoVideoPlay);
    }

    @Override
    public void onPageHide() {
        // Runs the comment use case for the current entity; on success the router shows comments,
        // and onComplete shows the empty view.
        getInteractor().getCommentUseCase()
                .setRequestValues(varScope.getVideoEntity())
                .setCallback(new UseCase.Callback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        getRouter().showComments(varScope.getVideoEntity());
                    }

                    @Override
                    public void onComplete() {
                        getView2().showEmpty();
                    }
                }).execute();
    }

    @Override
    public void onPageShow() {
        // Builds share params with the 详情分享 label. On success they are bound into the share helper
        // only while the activity exists; the share is then tracked and the menu dismissed.
        getInteractor().getShareUseCase()
                .setRequestValues(new VideoShareUseCase.RequestValues(varScope.getVideoEntity(), "详情分享"))
                .setCallback(new UseCase.Callback<SnsSelectContract.SnsSelectParams>() {

                    @Override
                    public void onSuccess(SnsSelectContract.SnsSelectParams selectParams) {

                        if (getView2().getActivity() == null) {
                            return;
                        }

                        if (liveHelper != null) {
                            liveHelper.bindParams(selectParams);
                        }
                        VideoDetailStats.trackShare();

                        //关闭菜单弹窗
                        getView2().dismissMenu();
                    }

                    @Override
                    public void onComplete() {
                        getView2().showEmpty();
                    }
                })
                .execute();
    }

    private void shareToPage(final String source) {
        // source is captured as a final local for the callback; the select fragment is shown only
        // when the share helper exists.
        getInteractor().getShareUseCase()
                .setRequestValues(new VideoShareUseCase.RequestValues(varScope.getVideoEntity(), "详情页"))
                .setCallback(new UseCase.Callback<SnsSelectContract.SnsSelectParams>() {

                    @Override
                    public void onSuccess(SnsSelectContract.SnsSelectParams params) {
                        if (liveHelper == null)
                            return;

                        getRouter().showSelect(source, liveHelper.createSelectFragment(params));
                    }

                    @Override
                    public void onComplete() {
                        getView2().showEmpty();
                    }
                })
                .execute();
    }

    @NonNull
    public MenuFragment.ShareParams buildMenu() {
        // Unlike the other share paths this is synchronous: it sets the request values and calls
        // buildShareData directly on the same use case.
        VideoShareUseCase.RequestValues requestValues = new VideoShareUseCase.RequestValues(varScope.getVideoEntity(), "详情分享");
        getInteractor().getShareUseCase().setRequestValues(requestValues);
        SnsSelectContract.SnsSelectParams selectParams = getInteractor().getShareUseCase().buildShareData();

        MenuFragment.ShareParams params = new MenuFragment.ShareParams();
        // Expert users get the reader share list, and everyone else the default list.
        if (ExpertUtils.isExpert()) {
            params.setShareTypes(ShareChannelManager.getReaderShareList());
        } else {
            params.setShareTypes(ShareChannelManager.getDefaultShareList());

        }
        // liveHelper is dereferenced without a check, so onCreate must already have created it.
        params.setCallback(liveHelper.createSelectFragment(selectParams));

        return params;
    }


    @Override
    public SnsSelectFragment createSelectFragment(SnsSelectFragment.ShareDialogBuilder builder) {
        return getRouter().createSelectFragment(builder, (Fragment) getView2());
    }

    @Override
    public void loadMore() {
        // Loads related items for the current video id. If the activity is still attached, it
        // shows a menu built from them plus buildMenu's share params; onComplete does nothing.
        getInteractor().getRelatedUseCase()
                .setRequestValues(varScope.getVideoId())
                .setCallback(new UseCase.Callback<List<MenuItemBean>>() {

                    @Override
                    public void onSuccess(List<MenuItemBean> menuItemBeen) {
                        if (getView2().getActivity() == null) {
                            return;
                        }

                        final MenuFragment menuFragment = getRouter().createMenuFragment(menuItemBeen, (ItemClickListener) getView2(), buildMenu());

                        getView2().showMenu(menuFragment);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .execute();
    }

    private void loadRelativeSubs() {
        // Skips the request when the content view already holds related subscriptions or the video
        // entity or its topic is null.
        if (contentView.hasRelativeSubs()) { //如果已经填充过就不需要再次填充
            return;
        }

        if (varScope.getVideoEntity() == null || varScope.getVideoEntity().getVideoTopic() == null) {
            return;
        }

        // The request is keyed by the topic's tid, and its JSON body is parsed with Gson into
        // VideoRelativeSubsBean.
        ConfigRequest request = new ConfigRequest<VideoRelativeSubsBean>(RequestBuilder.buildUserDeviceRequest(
                varScope.getVideoEntity().getVideoTopic().getTid()), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String jsonStr) {
                return parseRelativeSubs(jsonStr);
            }

            public VideoRelativeSubsBean parseRelativeSubs(String jsonStr) {
                return GsonUtils.fromJson2(jsonStr, VideoRelativeSubsBean.class);
            }
        });
        request.setListener(new ResponseListener<VideoRelativeSubsBean>() {
            @Override
            public void onResponse(int requestId, VideoRelativeSubsBean response) {
                List<NewsItemBean.ReadAgent> subsList = response.getSubsList();
                // Only a non-empty list changes the UI: a fresh timestamp token is stored, the top
                // bar is shown and the response is handed to the content view. Errors are ignored.
                if (subsList != null && subsList.size() > 0) {
                    if (contentView == null) {
                        return;
                    }
                    relativeSubsToken = String.valueOf(System.currentTimeMillis());
                    getView2().setTopBarVisible(true);
                    contentView.setRelativeSubs(response);
                }
            }

            @Override
            public void onError(int requestId, VolleyError error) {

            }
        });
        // The request is passed to the view through setRequest rather than sent from here.
        getView2().setRequest(request);
    }

    @Override
    public void refreshData() {

        // Clears both related-subscription lists in place on the holder-data use case's request
        // values, each only when it is non-empty, and resets the token to an empty string.
        VideoDetailContentHolderDataUseCase.RequestValues values = (VideoDetailContentHolderDataUseCase.RequestValues) getInteractor().getHolderDataUseCase().getRequestValues();
        if (CollectionUtils.isNotNull(values)) {
            if (CollectionUtils.isNotEmpty(values.getRelativeSubsList())) {
                values.getRelativeSubsList().clear();
            }

            if (CollectionUtils.isNotEmpty(values.getRelativeSubsBackupList())) {
                values.getRelativeSubsBackupList().clear();
            }
        }
        relativeSubsToken = "";
    }

    @Override
    public void onResume3() {

        if (contentView == null) {
            return;
        }

        // With a content holder, the support click is delegated to it. Without one,
        // key_support_change is posted with null data and a support is sent directly for the
        // current video.
        if (contentView.getContentHolder() != null) {
            contentView.getContentHolder().clickSupport();
        } else {
            final VideoSupportInfo supportInfo = new VideoSupportInfo()
                    .bindVideoBean(varScope.getVideoEntity());
            NRSupport.getInstance().getCache().post("key_support_change", null);

            VideoUtils.supportNews(supportInfo, "详情页");
        }
    }

    @Override
    public void onDestroy3() {
        // Only toggles the device theme through CommonManager.
        CommonManager.getInstance().getDeviceManager().toggleTheme();
    }

    @Override
    public void onUpdate(AdProvider provider) {
        getInteractor().getAdUseCase().setRequestValues(new VideoDetailAdUseCase.RequestValues(provider))
                .setCallback(new UseCase.Callback<VideoDetailAdUseCase.ResponseValues>() {

                    @Override
                    public void onSuccess(VideoDetailAdUseCase.ResponseValues responseValues) {

                        // Each ad is routed by location, "75" to the main slot and "76" to the
                        // bottom slot. Null ads and other locations are skipped, and a later ad
                        // with the same location overwrites an earlier one.
                        if (CollectionUtils.isNotNull(responseValues) && CollectionUtils.isNotEmpty(responseValues.getAds())) {
                            for (AdItemBean itemBean : responseValues.getAds()) {
                                if (itemBean == null) {
                                    continue;
                                }

                                if ("75".equals(itemBean.getLocation())) {
                                    contentView.setAdItem(itemBean);
                                } else if ("76".equals(itemBean.getLocation())) {
                                    contentView.setBottomAdItem(itemBean);
                                }


                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete logs and clears both ad slots whenever contentView exists.
                        if (!CollectionUtils.isNotNull(contentView)) {
                            return;
                        }

                        Logger.debug(TAG, "AD: adItemBean is null");

                        contentView.setAdItem(null);
                        contentView.setBottomAdItem(null);

                    }
                }).execute();
    }

    @Override
    public void bindCommentListener(CommentParams params) {

        // Needs both the view and its comment reply controller before touching anything.
        if (getView2() == null || getView2().getTieCommentHelper() == null) {
            return;
        }

        CommentReplyController helper = getView2().getTieCommentHelper();
        // Fills the controller's CommentData: replyid goes into content and replyBoard into the
        // comment id, followed by the clicked comment and its replies. The video id is set as the
        // source before prepareTarget.
        helper.getData().setContent(varScope.getVideoEntity().getReplyid());
        helper.getData().setCommentId(varScope.getVideoEntity().getReplyBoard());
        helper.getData().setReplyBean(params.getCommentBean());
        helper.getData().setCommentList(params.getReplies());
        helper.setSource(varScope.getVideoId());
        helper.prepareTarget();
    }

    @Override
    public void onRecyclerScroll(RecyclerView recyclerView, int playStatus) {
        // Forwards a view click on the R.id.azz child, with the play status, only while that child
        // is visible; without a content holder nothing happens.
        if (contentView.getContentHolder() == null) return;
        final View reply = contentView.getContentHolder().findChildView(R.id.azz);
        if (CollectionUtils.isNotNull(reply)) {
            if (!ViewUtils.isVisible(reply)) {
                return;
            }

            getView2().onViewClick(reply, playStatus);
        }
    }

    @Override
    public void onBackPressed() {
        if (CollectionUtils.isNotNull(contentView)) {
            // Hands the content holder, which may be null, to the view as its callback.
            getView2().setCallback(contentView.getContentHolder());
        }
    }
}
