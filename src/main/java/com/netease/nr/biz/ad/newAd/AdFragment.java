/*
 * Shows the launch ad inside the splash layout and forwards user actions to an AdPresenter built
 * with a use case factory and a router. Every presenter accessor builds a new presenter and stores
 * it in presenter. The splash ad view is inflated from a ViewStub on the first showAd, wired to
 * the presenter and to this fragment as listeners, and stopped and dropped in onDestroyView; the
 * space holder is hidden for full-screen categories. Grid clicks reach the presenter only when the
 * tapped image has loaded and the network is available.
 */
package com.netease.nr.biz.ad.newAd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.gotg.v2.GotG2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.nr.biz.ad.FlowRemindDialog;
import com.netease.nr.biz.ad.view.SplashAdView;

public class AdFragment extends BaseFragment implements AdContract.AdView<AdContract.AdListener> {

    Space spaceHolder;

    ViewStub adStub;

    SplashAdView splashAdView;

    AdPresenter presenter;

    @Override
    public Presenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // Each call replaces presenter with a fresh instance, so whichever accessor runs last
        // decides which presenter the view and dialog callbacks use.
        Logger.info(AdContract.log, "-- onPresenterCreate --");
        presenter = new AdPresenter(this, new AdUseCaseFactory(), new AdRouter(getActivity()));
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(AdContract.log, "-- onCreateView --");
        if (container != null && container.getViewTreeObserver() != null) {
            container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself on the first pre-draw sends the white-screen event once;
                    // returning true lets that frame draw.
                    container.getViewTreeObserver().removeOnPreDrawListener(this);

                    GotG2.getInstance().withTags(new String[]{"WhiteScreenShow"}).send(new GotG2.TagInfo(GotG2.Type.NATIVE));
                    return true;
                }
            });
        }
        View rootView = inflater.inflate(R.layout.da, container, false);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onViewReady(View rootView) {
        adStub = (ViewStub) rootView.findViewById(R.id.cl);
        spaceHolder = (Space) rootView.findViewById(R.id.b_3);
    }

    @Override
    public void onImageLoad(boolean success, LaunchAdInfo launchAdInfo) {
    }

    @Override
    public void onVideoLoad(boolean success, LaunchAdInfo launchAdInfo) {
    }

    @Override
    public void showAd(LaunchAdInfo launchAdInfo) {
        // Nothing is shown when the stub or space view is missing or the stub did not produce a
        // SplashAdView; launchAdInfo must be non-null past this point.
        if (!ensureSplashAdView()) {
            return;
        }
        //全屏广告隐藏占位，非全屏广告显示占位
        if (launchAdInfo.category == AdCategory.COMMON$FULLSCREEN
                || launchAdInfo.category == AdCategory.VIDEO$FULLSCREEN
                || launchAdInfo.category == AdCategory.COMMON$FULLSCREEN$GRID) {
            Logger.info(AdContract.log, "full screen ad, hide space holder view.");
            spaceHolder.setVisibility(View.GONE);
        } else {
            spaceHolder.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            // Cleared before display, even if showAd below then rejects this ad and another is
            // requested.
            presenter.clearAdCache();
        }
        if (!TextUtils.isEmpty(launchAdInfo.tag)) {
            splashAdView.setAdTag(launchAdInfo.tag);
        }
        // If the view rejects this ad, the router is asked for another one instead.
        if (!splashAdView.showAd(launchAdInfo)) {
            if (presenter != null && presenter.getRouter() != null) {
                presenter.getRouter().requestAd();
            }
        }
    }

    @Override
    public void showFlowRemindDialog() {
        // Without a presenter no confirm callback could be set, so no dialog is shown.
        if (presenter == null) {
            return;
        }
        FlowRemindDialog flowRemindDialog = (FlowRemindDialog) FlowRemindDialog.createBuilder()
                .setTitle((CharSequence) getString(R.string.dd))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(getString(R.string.d_))
                .setPositiveText(getString(R.string.db))
                .setCancelable(false)
                .setTargetFragment(this, 0)
                .show(getActivity());
        if (flowRemindDialog != null) {
            flowRemindDialog.setConfirmCallback(presenter);
        }
    }

    @Override
    public void hideAd() {
        if (splashAdView != null) {
            splashAdView.cancelCountDown();
        }
    }

    private boolean ensureSplashAdView() {
        if (adStub == null || spaceHolder == null) {
            Logger.info(AdContract.log, "ad view stub or space view is null.");
            return false;
        }
        if (splashAdView == null) {
            // A ViewStub inflates only once and leaves the hierarchy, so the result is kept in
            // splashAdView and later calls skip this branch.
            View view = adStub.inflate();
            if (!(view instanceof SplashAdView)) {
                return false;
            }
            splashAdView = (SplashAdView) view;
            if (presenter != null) {
                splashAdView.setOnAdShowListener(presenter);
            }
            splashAdView.setOnAdLoadListener2(this);
            splashAdView.setOnGridClickListener(this);
            splashAdView.setVisibility(View.VISIBLE);
        }
        if (splashAdView == null) {
            return false;
        }
        // Covers a view that was hidden after its first inflation.
        if (splashAdView.getVisibility() != View.VISIBLE) {
            splashAdView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onGridClick(View view, int gridId) {
        // Taps on a non-image view, or on a grid cell whose image has not loaded, are ignored.
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        if (presenter != null) {
            presenter.onAdClicked(view, gridId);
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (splashAdView != null) {
            // Stopped before the reference is dropped, so the next created view inflates a fresh
            // SplashAdView from its new stub.
            splashAdView.stop();
            splashAdView = null;
        }
        // The stub went with the old view; onViewReady binds the new one.
        adStub = null;
    }
}
