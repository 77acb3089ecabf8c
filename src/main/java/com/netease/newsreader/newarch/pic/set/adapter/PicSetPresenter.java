/*
 * Runs a swipeable photo-set screen. It feeds a pager adapter with the set's photos, an optional
 * related-sets page and an optional ad page, and handles the menu, comment bar, share, save and
 * GIF actions. onCreate builds the adapter and sets up the ad use case and the favorite helper.
 * Set data can come from the local store through getPicSetData or from the request built by
 * getShareObservable. Either way it arrives in onDataLoaded, which binds it and then requests the
 * ad, related sets and comment summary. The photos and relativeList lists, picSet, adItem,
 * currentIndex and commentClosed are state shared by all of these callbacks.
 */
package com.netease.newsreader.newarch.pic.set.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.gotg.GotGManager;
import com.netease.gotg.v2.GotG2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.base.viper.presenter.base.BaseFragmentPresenter;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.tracking.KeyRecorder;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.pic.set.PicSetContract;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetInteractorProvider;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetShareUseCase;
import com.netease.newsreader.newarch.pic.set.router.PicSetBundleBuilder;
import com.netease.newsreader.newarch.pic.set.router.PicSetRouter;
import com.netease.newsreader.newarch.pic.set.view.ViperPicSetFragment;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetFullScreenInfoView;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetInfoView;
import com.netease.newsreader.newarch.pic.set.view.holder.GifPicHolder;
import com.netease.newsreader.newarch.pic.viewer.PicStatistics;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.ad.AdUseCase;
import com.netease.nr.biz.city.CityLocationCallback;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.news.detailpage.DetailPageUtils;
import com.netease.nr.biz.pics.PicShowDataManager;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.nr.biz.tie.comment.common.CommentCodeUtils;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;
import com.netease.nr.biz.ureward.UserRewardCentre;
import com.netease.util.system.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicSetPresenter
        extends BaseFragmentPresenter<PicSetContract.PicSetV, PicSetContract.PicSetI, PicSetContract.PicSetR>
        implements PicSetContract.PicSetP {
    /**
     * Holds the screen arguments, and is also written to later: bindSetInfo overwrites postId and
     * may replace clientCover, and prepareCover rewrites clientCover, so later readers see the
     * updated values.
     */
    private PicSetBundleBuilder bundleBuilder;
    private PicSetBean picSet;
    /**
     * -1 means no photo position has been reported yet. bindSetInfo resets it on every bind, so
     * the next onInfoViewsReady reports a view again. currentPhotoId reads it, not the pager
     * position.
     */
    private int currentIndex = -1;

    /**
     * Refilled in place on every bind. Its emptiness is what isFullScreen reports, which in turn
     * gates ad requests, description loading and currentPhoto.
     */
    private final List<PicSetBean.PhotosBean> photos = new ArrayList<>();
    /**
     * Refilled in place by bindRelative; hasRelative2 counts the related page only while this list
     * is non-empty.
     */
    private final List<PicShowBean> relativeList = new ArrayList<>();
    private PicSetPagerAdapter adapter;
    /**
     * Set only when the ad callback delivers a non-null item; while set, getAdCount subtracts one
     * page for it.
     */
    private AdItemBean adItem;

    private String boardId;
    private String photoCount;
    private String setName;
    private String setUrl;

    private FavoriteContract.FavoritePresenter commentHelper;
    /**
     * Set from the comment summary's code. While true, handleActionRequest does nothing and
     * bindSetInfo skips showing the argument reply count.
     */
    private boolean commentClosed;

    public PicSetPresenter(ViperPicSetFragment fragment, PhotoSetInteractorProvider interactor, PicSetRouter router, PicSetBundleBuilder bundleBuilder) {
        super(fragment, interactor, router);
        this.bundleBuilder = bundleBuilder;
    }

    //region 数据加载 + 界面显示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts load timing before any work; the "PageRequest" event started here is ended in
        // onDataLoaded on both success and failure.
        super.onCreate(savedInstanceState);
        GotGManager.startPicsLoad();
        GotG2.getInstance().page(getView2().getContext()).start();
        GotG2.getInstance().page(getView2().getContext()).event(new String[]{"PageRequest"}).start();

        // Must run first: bindData, notifyAdapter, getAdCount and onDestroyView all use the
        // adapter, and onDestroyView does not null-check it.
        initAdapter();
        logPageView();
        // Runs once per create, so the cover suffix is appended once per presenter.
        prepareCover();
        // Only configures the ad use case and its callback; the request itself is sent by
        // requestAd after data has been bound.
        loadAd();
        initCommentHelper();
    }

    @Override
    public void onDestroyView() {
        if (commentHelper != null) {
            commentHelper.onHide();
        }
        // Reports the deepest page reached and the rounded read ratio; these are computed from the
        // adapter and view before the base class handles the view teardown.
        PicStatistics.reportPhotoClick(bundleBuilder.getChannel(), bundleBuilder.getSetId(), adapter.getMaxPosition(), getView2().getStatTimer(), readProgress());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending ad request and a pending image save so their callbacks do not arrive
        // after destruction.
        getInteractor().getAdUseCase().cancelRequest();
        getInteractor().getFollowUseCase().cancelSave();
        super.onDestroy();
    }

    @Nullable
    @Override
    public Pair<PicSetBean, List<PicShowBean>> getPicSetData() {
        // Any exception from the local load becomes null, which the failure path of onDataLoaded
        // treats as no data and shows the empty view.
        try {
            return PicShowDataManager.loadSet(bundleBuilder.getSetId());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public VolleyRequest<Pair<PicSetBean, List<PicShowBean>>> getShareObservable() {
        Request2 request2 = RequestBuilder.getPicSetRequest(bundleBuilder.getChannel(), bundleBuilder.getSetId());

        return new ConfigTextRequest<>(request2, new ResponseParser<Pair<PicSetBean, List<PicShowBean>>>() {
            @Override
            public Pair<PicSetBean, List<PicShowBean>> parseNetworkResponse(String data) {
                // The network parser fills only the set; the related list stays null, so on this
                // path related sets come only from loadRelative.
                return new Pair<>(GsonUtils.fromJson2(data, PicSetBean.class), null);
            }
        });
    }

    @Override
    public void onDataLoaded(boolean success, Pair<PicSetBean, List<PicShowBean>> data) {
        GotGManager.endPicsLoad();
        GotG2.getInstance().page(getView2().getContext()).event(new String[]{"PageRequest"}).end(new GotG2.TagInfo(GotG2.Type.NETWORK));
        // Success binds and saves everything; failure still binds data if there is a set, so
        // stored data can be shown without the network.
        if (success) {
            bindAllData(data);
        } else {
            bindDataOrEmpty(data);
        }
    }

    private void bindAllData(Pair<PicSetBean, List<PicShowBean>> data) {
        bindData(data);
        requestAd();
        reportStatistics();
        loadRelative();
        loadComment();
    }

    private void bindDataOrEmpty(Pair<PicSetBean, List<PicShowBean>> data) {
        // No pair or no set: only the empty view state is updated, and no ad, relative or comment
        // requests are sent.
        if (data == null || data.first == null) {
            getView2().setEmptyViewVisible(isFullScreen());
            return;
        }
        bindData(data);
        requestAd();
        // Related sets are fetched only when the supplied data had none; with a stored related
        // list, that list is shown as is.
        if (!CollectionUtils.isNotEmpty(data.second)) {
            loadRelative();
        }

        loadComment();
    }

    /**
     * Order matters: photos first, because isFullScreen reads them; set info next, because it
     * rewrites postId; the adapter is notified after both lists are filled; setCommentInfo uses
     * the postId just written.
     */
    private void bindData(Pair<PicSetBean, List<PicShowBean>> data) {
        bindPhotos(data);
        getView2().setEmptyViewVisible(isFullScreen());
        bindRelative(data);
        bindSetInfo();
        notifyAdapter();
        getView2().setCommentInfo(boardId, bundleBuilder.getPostId());
    }

    private void bindPhotos(Pair<PicSetBean, List<PicShowBean>> data) {
        // Cleared before the null check, so a set without photos leaves the list empty and
        // isFullScreen true, while adapter.setItems is skipped in that case.
        photos.clear();
        picSet = (data != null ? data.first : null);
        if (picSet == null || picSet.getPhotos() == null) {
            return;
        }
        getView2().showSourceInfo(picSet.getSourceinfo());
        photos.addAll(picSet.getPhotos());
        adapter.setItems(photos);
    }

    private void bindRelative(Pair<PicSetBean, List<PicShowBean>> data) {
        // Same pattern as bindPhotos: cleared first, and adapter.setPicList is called only for a
        // non-empty list.
        relativeList.clear();
        List<PicShowBean> picList = data != null ? data.second : null;
        if (!CollectionUtils.isNotEmpty(picList)) {
            return;
        }
        relativeList.addAll(picList);
        adapter.setPicList(relativeList);
    }

    private void bindSetInfo() {
        currentIndex = -1;
        ensurePostId();

        boardId = picSet == null ? "" : picSet.getBoardid();
        // Overwrites the argument postId with the set's own, or "" without a set; openComment and
        // loadComment later depend on this value.
        bundleBuilder.postId(picSet == null ? "" : picSet.getPostid());
        setName = picSet == null ? "" : picSet.getSetname();
        setUrl = picSet == null ? "" : picSet.getUrl();

        // The cover is replaced when it is empty or contains "null". For example, a null argument
        // cover becomes "null?from=real_photoset" in prepareCover and is replaced here by the
        // set's cover.
        if (TextUtils.isEmpty(bundleBuilder.getClientCover()) || bundleBuilder.getClientCover().contains("null")) {
            bundleBuilder.clientCover(picSet == null ? "" : picSet.getCover());
        }

        // Shows the reply count passed in the arguments right away; the comment summary later
        // overwrites it with the server count.
        if (!commentClosed && !TextUtils.isEmpty(bundleBuilder.getReplyCount())) {
            showCommentCount(CollectionUtils.parseInt(bundleBuilder.getReplyCount()));
        }
        getView2().onRestoreBarState();
    }

    private void ensurePostId() {
        // Without a known photo count, fall back to the number of loaded photos.
        if (TextUtils.isEmpty(photoCount) || photoCount.equals("0")) {
            // An empty or "0" count is replaced by the loaded size, e.g. 12 photos gives "12".
            photoCount = String.valueOf(photos.size());
        }
    }

    private void reportStatistics() {
        // Runs only on the success path: records read history, marks the doc id read and stores
        // the set under channel and set id.
        ReadHistoryManager.savePhotoSet(bundleBuilder.getChannel(), bundleBuilder.getSetId(), setName);
        UserRewardCentre.signUserTask("");
        PicShowDataManager.saveSet(bundleBuilder.getChannel(), bundleBuilder.getSetId(), picSet, true, setUrl);
        ReadStatusUtils.markRead(bundleBuilder.getDocId());
    }

    @Override
    public boolean isFullScreen() {
        // "Full screen" here means no photos are bound, which is also the state before any data
        // arrives.
        return CollectionUtils.isEmpty(photos);
    }

    private void initAdapter() {
        adapter = new PicSetPagerAdapter(getView2().getActivity(), getView2().getImageLoader(), bundleBuilder);
        adapter.setPositionListener(new PicSetPagerAdapter.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int currentPosition, int totalCount) {
                // Forwards pager position and total page count to the view unchanged.
                getView2().onPageRangeChanged(currentPosition, totalCount);
            }
        });
        adapter.setViewFactory(new GifPicHolder.ItemClickListener() {
            @Override
            public void onItemClick(GifPicHolder holder, View v) {
                PicSetPresenter.this.onGifClick(holder, v);
            }
        });
    }

    @Override
    public boolean handleEvent(int position) {
        // Only id 9 is handled: it reports whether the view is still loading. Every other id
        // returns false.
        switch (position) {
            case 9:
                return getView2().isLoading();
            default:
                return false;
        }
    }

    @Override
    public void onMenuItemClick(MenuItemBean item) {
        // Menu ids: 0 share, 1 favorite toggle, 5 set detail with the composite id, 9 the GIF
        // action; other ids are ignored.
        switch (item.getId()) {
            case 0:
                showShareDialog();
                break;
            case 1:
                closeComment("");
                break;
            case 5:
                getRouter().openPicSetDetail(setName, setUrl, getSetId());
                break;
            case 9:
                onGifClick();
                break;
        }
    }

    //endregion

    //region 交互处理

    @Override
    public void onShareClick(View view) {
        // Status 1 is set only when the view did not consume the back press itself.
        if (!getView2().handleBackPressed()) {
            getView2().setStatus(1);
        }
    }

    @Override
    public void onCommentBarAction(int position) {
        // Comment bar slots: 0 share, 1 favorite toggle, 2 menu, 3 comments for the currently
        // reported photo.
        switch (position) {
            case 0:
                showShareDialog();
                break;
            case 1:
                closeComment("");
                break;
            case 2:
                loadMenu();
                break;
            case 3:
                openComment(boardId, bundleBuilder.getPostId(), currentPhotoId());
                break;
        }
    }

    @Override
    public void requestLogin() {
        getRouter().showBack();
    }

    /**
     * Swiping past the last page opens the comments, as the comment action does.
     */
    @Override
    public void onSwipeOut() {
        handleActionRequest();
    }

    private void loadMenu() {
        // Menu items are requested with the composite "channel|set" id and shown on success;
        // completion needs no handling.
        getInteractor().getDataUseCase().setRequestValues(getSetId())
                .setCallback(new UseCase.Callback<List<MenuItemBean>>() {
                    @Override
                    public void onSuccess(List<MenuItemBean> data) {
                        getView2().showMenuItems(data);
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .execute();
    }

    @Override
    public void handleActionRequest() {
        // Closed comments make this a no-op; otherwise comments open without a photo id.
        if (commentClosed) {
            return;
        }
        openComment(boardId, bundleBuilder.getPostId(), "");
    }

    @Override
    public void onGifClick() {
        // No current photo (no photos, or position out of range) means no request. The position is
        // read again on the next line.
        if (currentPhoto() == null) {
            return;
        }
        getInteractor().getPraiseUseCase().setRequestValues(currentPhoto().getImgurl())
                .setCallback(new UseCase.Callback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> data) {
                        // A null result from the use case triggers the view's retry instead of
                        // showing URLs.
                        if (data != null) {
                            getView2().showPhotoUrls(data);
                        } else {
                            getView2().onRetry();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .execute();
    }

    @Override
    public void onStoragePermissionGranted() {
        // Saves the current photo's image URL, or "" when there is none. The completion message is
        // shown whatever the result.
        getInteractor().getFollowUseCase()
                .setActivity(getView2().getActivity())
                .setRequestValues(currentPhoto() == null ? "" : currentPhoto().getImgurl())
                .setCallback(new UseCase.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        getView2().showSaveResult(data);
                    }

                    @Override
                    public void onComplete() {
                        getView2().showDate(BaseApplication.getInstance().getString(R.string.qa));
                    }
                })
                .execute();
    }

    @Override
    public void onPhotoUrlSelected(int action) {
        // Action 0 saves the current image; action 1 asks the view to retry; other actions are
        // ignored.
        switch (action) {
            case 0:
                saveImage();
                break;
            case 1:
                getView2().onRetry();
                break;
        }
    }

    private void onGifClick(GifPicHolder holder, View v) {
        // Ignored while the pager has no pages or the clicked view is detached from a parent.
        if (isAdapterEmpty()) {
            return;
        }
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent == null) {
            return;
        }

        // A String under tag key -1 is treated as the GIF URL and loaded into the clicked
        // ImageView; any other tag hides the info panel instead.
        Object tag = v.getTag(-1);
        if (tag != null && tag instanceof String) {
            holder.loadGif(((String) tag), (ImageView) v, true, "gif_full");
        } else {
            getView2().hideInfo();
        }
    }

    @Override
    public void onInfoViewsReady(int currentPosition, PicSetInfoView info, PicSetFullScreenInfoView fullScreenInfo) {
        // With an empty pager, only the info view is hidden and nothing else is bound.
        if (isAdapterEmpty()) {
            ViewUtils.setVisibleIf(info, false);
            return;
        }

        getView2().onClickBack(getAdapter().getCurrentView());
        // Page count without the related and ad pages, shared by both info views.
        int count = getAdCount();

        bindFullScreenView(currentPosition, fullScreenInfo, count);
        bindInfoView(currentPosition, info, count);

        // Reports a view only when the position changes, so re-binding the same page does not
        // double count unless bindSetInfo reset the index.
        if (currentIndex != currentPosition) {
            currentIndex = currentPosition;
            PicStatistics.reportPicView();
        }
    }

    private void bindInfoView(int currentPosition, final PicSetInfoView info, int count) {
        info.setTitle(picSet == null ? "" : picSet.getSetname());
        // The counter is 1-based: position 0 of 8 shows as 1/8.
        info.updateCounter(currentPosition + 1, count);
        info.resetDescriptionLayout();
        // Without photos there is nothing to index, so only title and counter are set.
        if (isFullScreen()) {
            return;
        }

        PicSetBean.PhotosBean photosBean = photos.get(currentPosition);
        // The description arrives asynchronously through the relative use case and is written into
        // the captured info view.
        getInteractor().getRelativeUseCase().setRequestValues(photosBean)
                .setCallback(new UseCase.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        info.setDescription(data);
                    }

                    @Override
                    public void onComplete() {

                    }
                }).execute();
    }

    private void bindFullScreenView(int currentPosition, PicSetFullScreenInfoView fullScreenInfo, int count) {
        // The counter is shown only when there is more than one page; a single photo hides it.
        if (count > 1) {
            fullScreenInfo.updateCounter(currentPosition + 1, count);
        } else {
            fullScreenInfo.hideCounter();
        }
        fullScreenInfo.hideTitle();
        // The full-screen info is visible exactly when the normal info is hidden.
        fullScreenInfo.setVisibility(getView2().isInfoHidden() ? View.VISIBLE : View.GONE);
    }

    private int getAdCount() {
        // Example: 10 adapter pages, a related page shown and an ad loaded gives 10 - 1 - 1 = 8.
        int count = hasRelative2() ? adapter.getCount() - 1 : adapter.getCount();
        return adItem != null ? count - 1 : count;
    }

    private PicSetBean.PhotosBean firstPhoto() {
        return photos.size() > 0 ? photos.get(0) : null;
    }

    private PicSetBean.PhotosBean currentPhoto() {
        int currentPosition = getView2().getCurrentPosition();
        // Returns null for no photos or a pager position outside the photo list, such as the
        // related or ad page.
        if (isFullScreen() || currentPosition < 0 || currentPosition >= photos.size()) {
            return null;
        }
        return photos.get(currentPosition);
    }

    //endregion

    //region 广告

    @Override
    public void onViewAttached(View v) {
        // Opens comments for the reported photo. The view's text is compared with a string
        // resource to choose which entrance label is sent.
        openComment(boardId, bundleBuilder.getPostId(), currentPhotoId());
        if (TextUtils.equals(((TextView) v).getText(), v.getContext().getString(R.string.a1i))) {
            GalaxyEventSender.sendEntrance("右上角跟贴-抢发第一贴");
        } else {
            GalaxyEventSender.sendEntrance("");
        }
    }

    @Override
    public void onViewDetached(View v) {
        // Opens the source's profile only when a view, a set and its source info all exist.
        if (v != null && picSet != null && picSet.getSourceinfo() != null) {
            NewsJumper.openProfile(v.getContext(), new ProfileArgs().id(picSet.getSourceinfo().getTid()).from(""));
        }
    }

    @Override
    public void onPageViewsReady(int position, View photo, View info) {
        // view type 3 is the ad page, 1 the related sets page
        int type = adapter.getItemViewType(position);
        if (type == 3) {
            AdHelper.exposeShow(adItem);
        }

        if (type == 3 || type == 1) {
            getView2().onViewsReady(photo, info);
            if (type == 1) {
                // Related-page views are reported with the adapter's session id, which
                // loadRelative refreshes after each new list.
                PicStatistics.reportPhotoSetView(adapter.getSessionId(), bundleBuilder.getSetId(), relativeList);
            }
        } else {
            // Every other page type is treated as a photo page.
            getView2().onInfoViewsAdded(photo, info);
        }
    }

    private String currentPhotoId() {
        // Uses the last reported index, so it returns "" until onInfoViewsReady has run after a
        // bind.
        return currentIndex >= 0 && currentIndex < photos.size() ? photos.get(currentIndex).getPhotoid() : "";
    }

    private void loadAd() {
        // Registers and records the ad channel and slot before configuring the request.
        KeyRecorder.getInstance().register(getAdChannelId()).record(getAdChannelId(), getAdSlotId(), new CityLocationCallback());
        // No execute here: requestAd sends it later. The callback picks this screen's slot out of
        // the returned map.
        getInteractor().getAdUseCase()
                .setRequestValues(new AdUseCase.RequestValues(getAdChannelId(), getAdSlotId()))
                .setCallback(new UseCase.Callback<HashMap<String, AdItemBean>>() {
                    @Override
                    public void onSuccess(HashMap<String, AdItemBean> data) {
                        onAdLoaded(data.get(getAdSlotId()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void requestAd() {
        // Without photos, no ad is requested. This relies on loadAd having set the request values
        // in onCreate.
        if (isFullScreen()) {
            return;
        }
        Logger.d(AdLogTags.picAdTag, "requestAd");
        getInteractor().getAdUseCase().getRequestValues().setExtParam(buildAdParams());
        getInteractor().getAdUseCase().execute();
    }

    private Map<String, Object> buildAdParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("photosetid", getSetId());
        // The "hideAd" key is always present: "1" when the set hides ads, otherwise an explicit
        // null value.
        if (picSet != null && picSet.isHideAd()) {
            params.put("hideAd", "1");
        } else {
            params.put("hideAd", null);
        }
        return params;
    }

    private void onAdLoaded(AdItemBean item) {
        // A null item leaves any earlier ad in place and changes nothing.
        if (item == null) {
            Logger.d(AdLogTags.picAdTag, "onAdUpdate adInfo is null");
            return;
        }
        adItem = item;
        // The adapter gets the item before it is notified, so the new ad page exists by the time
        // skipAdPage runs.
        adapter.setAdItem(item);
        downloadAdImage(item.getImgUrl());
        notifyAdapter();
        getView2().skipAdPage();
    }

    private void downloadAdImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            Logger.w(AdLogTags.picAdTag, "Ad Img is null!");
            return;
        }
        Logger.d(AdLogTags.picAdTag, "download Ad Img: " + imgUrl);
        // Preloads the ad image at screen width with unbounded height, checking memory, then disk,
        // then network.
        CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getDefaultOwner(), imgUrl)
                .strategy(LoaderStrategy.MEMORY_DISK_NET).size(SystemUtils.getScreenWidth(), Integer.MAX_VALUE).build().download();
    }

    private String getAdChannelId() {
        return ChannelIdUtils.getCurrentChannelId();
    }

    private String getAdSlotId() {
        // The same slot id is used for the request and for the lookup in the result map.
        return "41";
    }

    //endregion

    //region 相关推荐
    private void loadRelative() {
        // Skipped entirely when the arguments say the set has no related page.
        if (!bundleBuilder.getHasRelative()) {
            return;
        }
        Request2 request2 = RequestBuilder.getRelativePicsRequest(bundleBuilder.getChannel(), bundleBuilder.getSetId());
        ResponseParser<List<PicShowBean>> parser = new ResponseParser<List<PicShowBean>>() {
            @Override
            public List<PicShowBean> parseNetworkResponse(String data) {
                return GsonUtils.fromJsonType(data, new TypeToken<List<PicShowBean>>() {
                });
            }
        };
        ResponseListener<List<PicShowBean>> listener = new ResponseListener<List<PicShowBean>>() {
            @Override
            public void onResponse(int tag, List<PicShowBean> data) {
                // Rebinds the whole data with the current set and the new list. This refills
                // photos, resets currentIndex and set info, and notifies the adapter again.
                bindData(new Pair<>(picSet, data));
                saveRelative(data);
                // A new session id marks this related list, so later related-page reports are
                // grouped under it.
                adapter.refreshSessionId();
            }

            @Override
            public void onError(int tag, VolleyError error) {

            }
        };
        getView2().sendRequest(new ConfigRequest<>(request2, parser).setPriority(Request.Priority.HIGH).setListener(listener));
    }

    private void saveRelative(List<PicShowBean> data) {
        // A null response is not stored.
        if (data == null) {
            return;
        }
        PicShowDataManager.saveRelatedPics(bundleBuilder.getSetId(), data);
    }

    private boolean hasRelative2() {
        // Both the argument flag and a non-empty list are needed before a related page is counted.
        return bundleBuilder.getHasRelative() && relativeList != null && !relativeList.isEmpty();
    }

    //endregion

    //region 进出的统计，包括入口和阅读进度
    private void logPageView() {
        // Nothing is reported unless both set id and channel are known.
        if (TextUtils.isEmpty(bundleBuilder.getSetId()) || TextUtils.isEmpty(bundleBuilder.getChannel())) {
            return;
        }

        PicStatistics.reportPicView();
    }

    private float readProgress() {
        int size = photos != null ? photos.size() : 0;
        // Example: 20 photos with max position 6 gives 7/20 = 0.35. With 3 photos and max position
        // 0, 0.333 rounds to 0.33. With no photos the result is 0.
        float rawValue = size <= 0 ? 0 : (float) (adapter.getMaxPosition() + 1) / size;
        return Math.round(rawValue * 100) / 100f;
    }
    //endregion

    //region 图片保存、分享

    private String resolveCommentKey(String url) {
        if (TextUtils.isEmpty(bundleBuilder.getChannel()) || TextUtils.isEmpty(bundleBuilder.getSetId())) {
            // Without channel or set id, the key is the URL's last 37 characters, or the whole URL
            // if shorter; otherwise it is the composite "channel|set" id.
            url = TextUtils.isEmpty(url) ? "" : url.length() >= 37 ? url.substring(url.length() - 37) : url;
        } else {
            url = getSetId();
        }

        return url;
    }

    private void saveImage() {
        // Nothing happens without a current photo; the URL is captured as final for the callback.
        if (currentPhoto() == null) {
            return;
        }
        final String imageUrl = currentPhoto().getImgurl();
        getInteractor().getCommentUseCase().setRequestValues(imageUrl).setCallback(new UseCase.Callback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                // On success the view restores state from the returned bundle and the share is
                // reported; completion shows the use case's error message.
                getView2().onRestoreState(data);
                PicStatistics.reportGifShareWeixin(resolveCommentKey(imageUrl));
            }

            @Override
            public void onComplete() {
                getView2().showDate(getInteractor().getCommentUseCase().getErrorMessage());
            }
        }).execute();
    }

    //endregion

    //region 评论 收藏关联接口

    private void initCommentHelper() {
        // Created only once; later calls keep the existing helper.
        if (commentHelper != null) {
            return;
        }
        commentHelper = new FavoritePresenterImpl(getView2(), buildCommentParams());
        commentHelper.onShow();
    }

    private FavoriteContract.FavoriteParam buildCommentParams() {
        FavoriteContract.FavoriteParam params = new FavoriteContract.FavoriteParam();
        // Built in onCreate, before bindSetInfo rewrites postId, so the doc id is the argument
        // value at creation time.
        params.setDocId(bundleBuilder.getPostId());
        params.setSkipId(getSetId());
        params.setTitle(setName);
        params.setSkipType("photoset");
        return params;
    }

    private void closeComment(String boardIdName) {
        // Without a helper this does nothing; otherwise the favorite state is toggled. The
        // argument is not read.
        if (commentHelper == null) {
            return;
        }
        commentHelper.toggleFavorite();
    }

    private void loadComment() {
        // Both bind paths call this after bindData, so the summary is requested with the set's own
        // postId.
        ConfigRequest<CommentSummaryBean> request = new ConfigRequest<>(RequestBuilder.getCommentSummaryRequest(bundleBuilder.getPostId()), new ClassResponseParser<>(CommentSummaryBean.class));
        request.setListener(new DefaultResponseListener<CommentSummaryBean>() {
            @Override
            public void onResponse(int tag, CommentSummaryBean data) {
                // The base listener handles the response first, then the summary is applied.
                super.onResponse(tag, data);
                onCommentSummary(data);
            }
        });
        getView2().sendRequest(request);
    }

    private void onCommentSummary(CommentSummaryBean data) {
        if (data == null) {
            return;
        }

        // A forbidden code marks comments closed. The view is then switched to loading, and the
        // summary and count are not applied.
        commentClosed = CommentCodeUtils.isForbiddenCode(String.valueOf(data.getCode()));
        if (commentClosed) {
            getView2().showLoading();
            return;
        }
        getView2().onCommentSummaryLoaded(data);
        showCommentCount(data.getCmtCount());
    }

    private void showCommentCount(int cmtCount) {
        // The formatted count goes to the view and the options menu is rebuilt when an activity
        // exists. The bar text uses a separate formatter.
        String pressName = StringUtils.formatCountString(CoreContext.getContext(), String.valueOf(cmtCount));
        getView2().setCommentCount(pressName);
        if (getView2().getActivity() != null) {
            getView2().getActivity().supportInvalidateOptionsMenu();
        }
        getView2().setCommentBarText(DetailPageUtils.formatCount(cmtCount));
    }

    //endregion

    //region 评论、响应分享 接口

    public void openComment(String boardIdName, String postId, String photoId) {
        // Does nothing until a board id and post id are bound and the fragment has a view; boardId
        // is null or "" before the first bind.
        if (TextUtils.isEmpty(boardIdName) || TextUtils.isEmpty(postId) || getView2().getView() == null) {
            return;
        }
        // For the photo-set open type, the view's status changes instead of routing to another
        // screen.
        if ("type_photo_set".equals(bundleBuilder.getOpenType())) {
            getView2().setStatus(1);
        } else {
            getRouter().showShareResult(boardIdName, postId, photoId);
        }
    }

    private void showShareDialog() {
        getView2().showSourceInfoDialog(new SnsSelectFragment.ShareDialogBuilder() {
            @Override
            public Bundle provideArguments(DialogFragment dialog, String shareObj) {
                return buildShareBundle(shareObj);
            }
        });
        // The share click is reported whether or not a dialog argument bundle is later built.
        PicStatistics.reportPhotoShareClick();
    }

    private Bundle buildShareBundle(String shareObj) {
        // Without a current photo, the dialog gets a null bundle.
        PicSetBean.PhotosBean photo = currentPhoto();
        if (photo == null) {
            return null;
        }
        PhotoSetShareUseCase useCase = getInteractor().getShareUseCase();
        // Request values must be set before buildShareBundle. They include the composite id and
        // the first photo's note, or "" when there are no photos.
        useCase.setRequestValues(
                new PhotoSetShareUseCase.RequestValues(shareObj, setUrl,
                        photo.getImgurl(), setName,
                        bundleBuilder.getSetId(), bundleBuilder.getChannel(),
                        getSetId(), firstPhoto() == null ? "" : firstPhoto().getNote())
        );
        return getInteractor().getShareUseCase().buildShareBundle(shareObj);
    }

    @NonNull
    @Override
    public MenuFragment.ShareParams getMenuFragmentFactory() {
        MenuFragment.ShareParams params = new MenuFragment.ShareParams();
        // Menu sharing uses the default channel list and the same bundle builder as the share
        // dialog.
        params.setShareTypes(ShareChannelManager.getDefaultShareList());
        params.setCallback(new SnsSelectFragment.ShareArgsProvider() {
            @Override
            public Bundle provideArguments(DialogFragment dialog, String shareObj) {
                return buildShareBundle(shareObj);
            }
        });
        return params;
    }

    //endregion

    //region 基础接口实现
    @Override
    public String getSetId() {
        // Example: channel "c1" and set "42" give "c1|42". This key is used for menus, ad params,
        // the favorite skip id and share.
        return bundleBuilder.getChannel() + "|" + bundleBuilder.getSetId();
    }

    @Override
    public String getTitle() {
        return "channelId=" + bundleBuilder.getChannel() + "," + "setId=" + bundleBuilder.getSetId() + "," + "imgTitle=" + setName;
    }

    @Override
    public String getChannelId() {
        // Empty until a set is bound; afterwards "picset_" plus the set's post id.
        return picSet != null ? "picset_" + picSet.getPostid() : "";
    }
    //endregion

    //region 其他接口

    private void prepareCover() {
        // When opened from a real photo set, the query is appended even to an empty cover, giving
        // just "?from=real_photoset".
        String cover = bundleBuilder.getIsFromRealPhotoSet() ? bundleBuilder.getClientCover() + "?from=real_photoset" : bundleBuilder.getClientCover();
        bundleBuilder.clientCover(cover);
    }

    private void notifyAdapter() {
        // Safe to call before initAdapter, in which case it does nothing.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public PicSetPagerAdapter getAdapter() {
        return adapter;
    }

    public boolean isAdapterEmpty() {
        // A missing adapter counts as empty, so click and info handlers stay inert before setup.
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public boolean hasRelative() {
        // True only when the first photo view exists and its scale equals 1.0 according to
        // CollectionUtils.isEqual.
        return adapter != null && adapter.getFirstPhotoView() != null && CollectionUtils.isEqual(adapter.getFirstPhotoView().getScale(), 1.0F);
    }

    //endregion
}
