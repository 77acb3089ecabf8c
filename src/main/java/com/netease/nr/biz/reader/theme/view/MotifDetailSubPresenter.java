/*
 * Abstract base for a part of the motif detail screen that shares one controller and the detail
 * view with the other parts. The host fragment calls the lifecycle methods here, which are empty
 * hooks so that a subclass overrides only what it needs. Each subclass must supply view setup,
 * theme handling and data refresh. In the fragment shown, initViews is called once per view
 * creation, and refreshData is called on each motif load.
 */
package com.netease.nr.biz.reader.theme.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.newsreader.common.base.viper.a.FragmentLifecycle;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;

public abstract class MotifDetailSubPresenter implements FragmentLifecycle {

    private final ReadExpertMotifContract.Presenter controller;
    private final ReadExpertMotifContract.MotifDetailView fragment;

    public MotifDetailSubPresenter(ReadExpertMotifContract.Presenter controller, ReadExpertMotifContract.MotifDetailView fragment) {
        this.controller = controller;
        this.fragment = fragment;
    }

    /**
     * Package-private, so implementations must live in this package. It receives the fragment's
     * root view after the sticky layout has been set up.
     */
    abstract void initViews(View view);

    protected ReadExpertMotifContract.Presenter getController() {
        return controller;
    }

    public ReadExpertMotifContract.MotifDetailView getFragment() {
        return fragment;
    }

    /**
     * Reads the fragment's sticky layout. This works only after the fragment has initialised that
     * layout, which it does before calling initViews.
     */
    protected boolean canScrollSticky() {
        return getFragment().getStickyLayout().canScroll();
    }

    /**
     * Called for every scroll of the sticky layout's top view, with the offset and visible ratio
     * it reports. The default ignores them.
     */
    protected void onTopViewScrolled(int top, float leastVisibleRatio) {

    }

    abstract void onThemeChanged(@NonNull ThemeApplier applier, View view);

    protected void onModeChanged(boolean night) {

    }

    /**
     * Called from the fragment's refreshViews after each motif load, before the join button is
     * updated.
     */
    abstract void refreshData();

    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
