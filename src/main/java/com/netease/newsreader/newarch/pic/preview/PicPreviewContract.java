/*
 * Declares the three roles of the picture preview screen. The view is driven by the presenter: it
 * switches pages, shows share text, GIF lists and messages, requests storage permission, and
 * reports its current index. The presenter is called by the view to set up the pager, bind each
 * page's info overlay and handle menu and ad clicks. The interactor provider hands the presenter
 * its four use cases.
 */
package com.netease.newsreader.newarch.pic.preview;

import android.os.Bundle;
import android.view.View;

import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.view.slide.SlideCallback;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.pic.preview.presenter.PicPreviewPagerAdapter;
import com.netease.newsreader.newarch.pic.set.interactor.PhotoSetDescriptionUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.PicSetSaveImgUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.GifOptionsUseCase;
import com.netease.newsreader.newarch.pic.set.interactor.WeixinShareUseCase;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetFullScreenInfoView;
import com.netease.nr.biz.pics.HackyViewPager;

import java.util.ArrayList;

public interface PicPreviewContract {

    interface View2 extends SimpleDialogListener, SlideCallback, FragmentActivityHost{

        ImageManager getImageLoader();

        void setCurrentPage(int position);

        void showShareText(String url);

        void showImageBundle(Bundle bundle);

        void showGifs(ArrayList<String> gifs);

        void requestStoragePermission();

        /**
         * PicPreviewPresenter passes 1 here when handleBackPressed returns false after an item or
         * ad click.
         */
        void setStatus(int code);

        void showMessage(String message);

        void setDropDownChildView(View currentView);

        boolean handleBackPressed();

        /**
         * PicPreviewPresenter bounds-checks this index against its photo list before choosing the
         * current photo.
         */
        int getCurrentIndex();
    }

    interface Presenter extends FragmentPresenter<View2> {
        /**
         * In PicPreviewPresenter, code 0 shares to Weixin and code 1 requests storage permission;
         * other codes do nothing.
         */
        void onMenuClick(int code);

        String getPostIdKey();

        PicPreviewPagerAdapter getPagerAdapter();

        void loadGifs();

        void shareImage();

        void bindPage(int position, PicSetFullScreenInfoView fullScreenInfo);

        boolean isPageChanged();

        void setupPager(HackyViewPager viewPager);

        void onAdClick(View view);

        boolean isAtOriginalScale();
    }

    /**
     * Each getter returns one use-case instance that the presenter configures and executes.
     */
    interface InteractorProvider extends Interactor{
        WeixinShareUseCase getShareInteractor();

        GifOptionsUseCase getSaveInteractor();

        PicSetSaveImgUseCase getGifInteractor();

        PhotoSetDescriptionUseCase getInfoInteractor();
    }

}
