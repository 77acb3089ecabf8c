/*
 * Declares the roles of the launch ad screen: the view that shows ads and the flow dialog, the
 * presenter-side listener that also receives dialog confirmation and ad display events, the use
 * case provider, and the router that requests another ad.
 */
package com.netease.nr.biz.ad.newAd;

import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.c.ActivityHost;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.nr.biz.ad.FlowRemindDialog;
import com.netease.nr.biz.ad.view.GridAdImageView;
import com.netease.nr.biz.ad.view.SplashAdView;

public interface AdContract {

    LogTagBuilder log = AdLogTags.startupTag;

    /**
     * TAG is the same builder as log, so either name logs under the startup tag.
     */
    LogTagBuilder TAG = log;

    interface AdListener extends FragmentPresenter<AdView>, FlowRemindDialog.ConfirmCallback, SplashAdView.AdShowListener {

    }

    interface AdView<T extends AdListener> extends FragmentActivityHost, GridAdImageView.OnGridClickListener, SplashAdView.AdLoadListener {

        void showAd(LaunchAdInfo launchAdInfo);

        void showFlowRemindDialog();

        void hideAd();

    }

    interface AdUseCaseProvider extends Interactor {

        AdUseCase createUseCase();

    }

    interface Router extends ActivityHost {

        void requestAd();

    }
}
