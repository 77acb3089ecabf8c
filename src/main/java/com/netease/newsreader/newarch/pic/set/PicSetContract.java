/*
 * Declares the interfaces of a VIPER-style photo set screen: routers that navigate, interactors
 * that hand out use cases, presenters, and the fragment-side views those presenters drive. There
 * are two presenter and view pairs, PicSetPresenter with PicSetPageListener and PicSetP with
 * PicSetV, and each presenter is bound to its view through the FragmentPresenter type parameter.
 * Set data moves as a Pair of one PicSetBean and its list of PicShowBean. The presenter builds a
 * VolleyRequest for that Pair, and the view dispatches it through sendRequest. The paging itself
 * is reached through the presenter's getAdapter.
 */
package com.netease.newsreader.newarch.pic.set;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;

import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.slide.SlideCallback;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.pic.set.adapter.PicSetPagerAdapter;
import com.netease.newsreader.newarch.pic.set.interactor.GifOptionsUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetDescriptionUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetMenuUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetShareUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PicSetSaveImgUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.WeixinShareUseCase;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetFullScreenInfoView;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetInfoView;
import com.netease.nr.biz.ad.AdUseCase;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.pics.HackyViewPager;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.ArrayList;
import java.util.List;

public interface PicSetContract {

    /**
     * Navigation a presenter asks of its host. openShare and openLink take the same title, content
     * and url triple.
     */
    interface PicSetRouter extends ViperHost {
        void goBack();

        void openShare(String title, String content, String url);

        void openLink(String title, String content, String url);
    }

    /**
     * Navigation the set screen's presenter opens: login, report and comment pages.
     */
    interface PicSetView {
        void showBack();

        /**
         * showShareDialog and showShareResult both take the same doc id, set id and client cover
         * values.
         */
        void showShareDialog(String docId, String setId, String clientCover);

        void showShareResult(String docId, String setId, String clientCover);
    }

    /**
     * Router of the set screen; besides PicSetView it opens the set's own page.
     */
    interface PicSetR extends ViperHost, PicSetView {
        /**
         * Parameter order is name, then url, then id, so callers must not swap the url and the id.
         */
        void openPicSetDetail(String setName, String setUrl, String setId);
    }

    /**
     * The use cases the set screen's presenter reads.
     */
    interface PicSetI extends Interactor {
        /**
         * Each getter here returns the use case of its declared type, whatever its name says.
         * getCommentUseCase returns the WeixinShareUseCase, getDataUseCase the menu use case,
         * getFollowUseCase the image-saving use case, getPraiseUseCase the gif options use case
         * and getRelativeUseCase the description use case.
         */
        AdUseCase getAdUseCase();

        PhotoSetShareUseCase getShareUseCase();

        WeixinShareUseCase getCommentUseCase();

        PhotoSetMenuUseCase getDataUseCase();

        PicSetSaveImgUseCase getFollowUseCase();

        GifOptionsUseCase getPraiseUseCase();

        PhotoSetDescriptionUseCase getRelativeUseCase();
    }

    /**
     * Exposes the same seven use case types as PicSetI, but here each getter is named after the
     * type it returns.
     */
    interface PicSetInteractor extends Interactor {
        AdUseCase getAdUseCase();

        PhotoSetShareUseCase getShareUseCase();

        WeixinShareUseCase getWeixinShareUseCase();

        PhotoSetMenuUseCase getMenuUseCase();

        PicSetSaveImgUseCase getSaveImgUseCase();

        GifOptionsUseCase getGifOptionsUseCase();

        PhotoSetDescriptionUseCase getDescriptionUseCase();
    }

    /**
     * Presenter typed on PicSetPageListener. The data it obtains from createRequest comes back
     * through handleResponse, and isTargetChannel is passed along with it.
     */
    interface PicSetPresenter extends FragmentPresenter<PicSetPageListener> {

        void initialize();
        /**
         * 加载数据
         */
        VolleyRequest<Pair<PicSetBean, List<PicShowBean>>> createRequest();

        /**
         * 处理返回的数据
         */
        void handleResponse(boolean isTargetChannel, Pair<PicSetBean, List<PicShowBean>> response);

        /**
         * Marked NonNull, so callers may use the share params without a null check.
         * getCurrentData, by contrast, is Nullable and must be checked.
         */
        @NonNull
        MenuFragment.ShareParams getShareParams();


        /**
         * Fills both the normal and the full-screen info view for the pager page at position.
         */
        void bindInfoViews(int position, PicSetInfoView picSetInfoView, PicSetFullScreenInfoView picSetFullScreenInfoView);

        /**
         * 返回当前的pair
         */
        @Nullable
        Pair<PicSetBean, List<PicShowBean>> getCurrentData();

        boolean isReady();

        void onViewClick(View view);

        void onBackClick(View view);

        void onMenuItemClick(MenuItemBean itemBean);

        void onMenuClick(View view);

        String getSetId();

        void onStart();

        void onStop();

        void onDestroy();

        boolean isLoaded();

        /**
         * onPageSelected and onPageLeft take pager positions, so callers pass the same index space
         * the adapter uses.
         */
        void onPageSelected(int position);

        void onPageLeft(int position);

        PicSetPagerAdapter getAdapter();

        String getChannelId();

        String getSourceId();

        /**
         * Updates the share and save action views for the page at curPosition.
         */
        void updateActionViews(int curPosition, View shareView, View saveView);

        boolean onPositionSelected(int newPosition);
    }


    /**
     * Fragment-side view of PicSetPresenter. Besides its own calls, an implementation must also
     * take the dialog, slide, favorite, page change, scroll change and swipe-out callbacks from
     * the interfaces it extends.
     */
    interface PicSetPageListener extends SimpleDialogListener, SlideCallback,
            FragmentActivityHost, FavoriteContract.FavoriteView, ViewPager.OnPageChangeListener, HackyViewPager.ScrollChangedListener, HackyViewPager.SwipeOutListener {

        void showEmpty();

        @Nullable
        View getView();

        void updateMenu();

        void showContent();

        void showShareDialog(SnsSelectFragment.ShareDialogBuilder builder);

        void restoreState(Bundle savedInstanceState);

        ImageManager getImageManager();

        void showLoading();

        void close();

        void setBottomView(View view);

        boolean onBackPressed();

        /**
         * Reports a move between two pager positions, from and to.
         */
        void onPositionChanged(int from, int to);

        void setPicUrls(ArrayList<String> picUrlList);

        void showMenu(List<MenuItemBean> menu);

        int getCurrentPosition();

        DurationTimer getDurationTimer();

        /**
         * Receives the request the presenter built and sends it on the view's side.
         */
        void sendRequest(VolleyRequest volleyRequest);

        void setPageTitle(String title);

        boolean isFullScreen();

        void setSource(NewsPageBean.SourceInfoEntity source);

        /**
         * showBars and hideBars both take the head view and the bottom view to act on.
         */
        void showBars(View headView, View bottomView);

        void hideBars(View headView, View bottomView);

        void setTitleAndSource(String title, String source);

        void setSourceName(String name);

        void setShowName(String showName);

        void setBottomVisibility(int visibility);

        void setSlideEnabled(boolean enabled);

        boolean isPageVisible();

        void setCommentSummary(CommentSummaryBean commentSummaryBean);

        void setAuthorName(String showname);
    }

    /**
     * Presenter of the photo set page as ViperPicSetFragment drives it.
     */
    interface PicSetP extends FragmentPresenter<PicSetV> {

        Pair<PicSetBean, List<PicShowBean>> getPicSetData();

        /**
         * Despite its name, returns the same load request type that PicSetPresenter.createRequest
         * returns.
         */
        VolleyRequest<Pair<PicSetBean, List<PicShowBean>>> getShareObservable();

        /**
         * Receives the result of a load with a success flag. data pairs the set bean with its
         * picture list.
         */
        void onDataLoaded(boolean success, Pair<PicSetBean, List<PicShowBean>> data);

        boolean isFullScreen();

        /**
         * Returns whether the event id was handled.
         */
        boolean handleEvent(int eventId);

        void onMenuItemClick(MenuItemBean item);

        void onShareClick(View view);

        void onCommentBarAction(int action);

        void onSwipeOut();

        void requestLogin();

        void handleActionRequest();

        void onGifClick();

        void onStoragePermissionGranted();

        void onPhotoUrlSelected(int index);

        /**
         * Gets the current position together with both info views, as in
         * PicSetPresenter.bindInfoViews.
         */
        void onInfoViewsReady(int currentPosition, PicSetInfoView info, PicSetFullScreenInfoView fullScreenInfo);

        void onViewAttached(View v);

        void onViewDetached(View v);

        void onPageViewsReady(int position, View photo, View info);

        /**
         * Returns MenuFragment.ShareParams. Unlike PicSetPresenter.getShareParams, it carries no
         * NonNull annotation here.
         */
        MenuFragment.ShareParams getMenuFragmentFactory();

        String getSetId();

        String getTitle();

        String getChannelId();

        PicSetPagerAdapter getAdapter();

        boolean hasRelative();
    }

    /**
     * The photo set page (ViperPicSetFragment) as its presenter uses it.
     */
    interface PicSetV extends SimpleDialogListener, SlideCallback, FragmentActivityHost, FavoriteContract.FavoriteView,
            ViewPager.OnPageChangeListener, HackyViewPager.ScrollChangedListener, HackyViewPager.SwipeOutListener {

        @Nullable
        View getView();

        DurationTimer getStatTimer();

        ImageManager getImageLoader();

        /**
         * Same dispatch role as PicSetPageListener.sendRequest, taking a raw VolleyRequest.
         */
        void sendRequest(VolleyRequest volleyRequest);

        void setStatus(int status);

        boolean handleBackPressed();

        boolean isLoading();

        void setEmptyViewVisible(boolean visible);

        void setCommentInfo(String boardId, String postId);

        void showSourceInfo(NewsPageBean.SourceInfoEntity sourceInfo);

        void onRestoreBarState();

        /**
         * Reports a position along with a range value.
         */
        void onPageRangeChanged(int position, int range);

        void showMenuItems(List<MenuItemBean> items);

        void showPhotoUrls(ArrayList<String> photoUrls);

        void onRetry();

        void showSaveResult(String result);

        void showDate(String text);

        void hideInfo();

        boolean isInfoHidden();

        void onClickBack(View view);

        int getCurrentPosition();

        /**
         * onViewsReady and onInfoViewsAdded take the info view first and the full-screen info view
         * second.
         */
        void onViewsReady(View infoView, View fullScreenInfoView);

        void onInfoViewsAdded(View infoView, View fullScreenInfoView);

        void skipAdPage();

        void onRestoreState(Bundle args);

        void showLoading();

        void onCommentSummaryLoaded(CommentSummaryBean bean);

        void setCommentCount(String count);

        void setCommentBarText(String text);

        void showSourceInfoDialog(SnsSelectFragment.ShareDialogBuilder dialog);

        void onActionRequested();
    }
}
