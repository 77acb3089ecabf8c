/*
 * Fragment base that swaps between a progress container and a content container, and shows either
 * the subclass layout or a network error view inside the content container. After the view is
 * created, initViews fills a ViewStub with the layout from getLayoutId, switches to progress
 * without animation, sets the empty state and posts a focus hint. After that, the load entry
 * points and getLoaderState switch the two containers through setContentShown. updateEmptyState
 * and onStateChanged read onActionBarClick as the empty flag. onDestroyView nulls all four view
 * fields, so calls that touch views must fall between onViewCreated and onDestroyView.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;

import com.netease.resource.ResourceIds;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;

public abstract class NewBaseLoaderContentFragment<D> extends NewBaseFragment<D> {

    /**
     * Handler on the creating thread; only used to post focusRunnable and to remove it on destroy.
     */
    private final Handler handler = new Handler();

    /**
     * Tells the content container that loaderView can take focus; it is posted so it runs after
     * initViews returns, and it casts contentView to ViewGroup.
     */
    private final Runnable focusRunnable = new Runnable() {
        public void run() {
            ((ViewGroup) contentView).focusableViewAvailable(loaderView);
        }
    };

    /**
     * True while content is visible and progress hidden; setContentShownAnimated returns early
     * when asked for the state it already holds.
     */
    private boolean contentShown;

    private View progressView;

    private View contentView;

    private CommonStateView emptyView;

    private View loaderView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.base_load_content_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        progressView = root.findViewById(ResourceIds.id.progressContainer);
        // Fixed id so that applyTheme can find the progress container again.
        progressView.setId(16711682);
        contentView = root.findViewById(ResourceIds.id.contentContainer);

        emptyView = (CommonStateView) contentView.findViewById(android.R.id.empty);
        // The error view's button retries through loadNextPage, which also switches to progress
        // once the fragment is started.
        emptyView.setStateContent(ResourceIds.drawable.news_base_empty_error_net_img, ResourceIds.string.news_base_empty_error_net_title, ResourceIds.string.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View v) {
                loadNextPage();
            }
        });

        ViewStub viewStub = (ViewStub) contentView.findViewById(ResourceIds.id.loader_content);
        final int layoutId = getLayoutId();
        // Zero is not a layout resource, so fail here rather than inside ViewStub inflation.
        if (layoutId == 0) {
            throw new IllegalArgumentException("getLayoutId() can not return 0");
        }
        viewStub.setLayoutResource(layoutId);
        loaderView = viewStub.inflate();
        onLoaderViewCreated(loaderView);
        // Forced to true first so the following call really switches to progress; with a false
        // value it would hit the equality check and do nothing.
        contentShown = true;
        setContentShownAnimated(false, false);
        updateEmptyState();
        handler.post(focusRunnable);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onApplyTheme(ThemeApplier applier, View container) {
        super.onApplyTheme(applier, container);
        View progress = container.findViewById(16711682);
        if (progress != null) {
            applyProgressTheme(applier, progress);
        }

        View empty = container.findViewById(android.R.id.empty);
        if (empty != null) {
            applyEmptyTheme(applier, empty);
        }
    }

    protected void applyProgressTheme(ThemeApplier applier, View root) {
        LoadingViewHelper.applyTheme(getActivity(), applier, root);
    }

    protected void applyEmptyTheme(ThemeApplier applier, View root) {
        if (root instanceof CommonStateView) {
            ((CommonStateView) root).applyTheme2();
        }
    }

    @Override
    protected void onStateChanged() {
        // Empty means onActionBarClick returned true; the same call decides loader versus error
        // view in updateEmptyState.
        boolean isEmpty = onActionBarClick();
        updateEmptyState();
        // Content shows unless the page is empty while a refresh or load runs; e.g. isEmpty true
        // and isLoading true gives contentReady false, so progress stays.
        boolean contentReady = !(isEmpty && (isRefreshing() || isLoading()));
        // An idle empty page keeps the progress shown while flags 4 and 32 are both set.
        if (isEmpty && contentReady && hasFlag(4) && hasFlag(32)) {
            contentReady = false;
        }
        setContentShown(contentReady);
    }

    public void setContentShown(boolean shown) {
        // Fades only while resumed; otherwise the containers switch at once.
        if (isResumed()) {
            setContentShownAnimated(shown, true);
        } else {
            setContentShownAnimated(shown, false);
        }
    }

    private void setContentShownAnimated(boolean shown, boolean animate) {
        // progressView is null before initViews and after onDestroyView, so calls outside that
        // window throw.
        if (progressView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        if (shown) {
            if (animate) {
                progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
                contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                // Clearing clears any fade still running, so the visibility change takes effect at
                // once.
                progressView.clearAnimation();
                contentView.clearAnimation();
            }
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
                contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            } else {
                progressView.clearAnimation();
                contentView.clearAnimation();
            }
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // A still-queued focus hint would otherwise run after contentView is nulled.
        handler.removeCallbacks(focusRunnable);
        progressView = null;
        contentView = null;
        emptyView = null;
        loaderView = null;
        super.onDestroyView();
    }

    protected void updateEmptyState() {
        // Guards calls made before the view exists or after it is destroyed.
        if (getView() == null) {
            return;
        }
        boolean shouldShowEmpty = onActionBarClick();
        if (shouldShowEmpty) {
            loaderView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            loaderView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLoaderState(int requestId) {
        int state = super.getLoaderState(requestId);
        // Any non-zero state ends the progress display; state 2 also shows the net_err toast.
        if (state != 0) {
            setContentShown(true);
        }
        if (state == 2) {
            ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.string.net_err, 0));
        }
        return state;
    }

    @Override
    public void startLoadTask() {
        // Views are only toggled once started; before that the call is just forwarded.
        if (isStarted()) {
            setContentShown(!onActionBarClick());
            super.startLoadTask();
        } else {
            super.startLoadTask();
        }
    }

    @Override
    public void loadNextPage() {
        if (isStarted()) {
            setContentShown(!onActionBarClick());
            super.loadNextPage();
        } else {
            super.loadNextPage();
        }
    }

    @Override
    public void loadCachedPage() {
        if (isStarted()) {
            boolean top = onActionBarClick();
            // When onActionBarClick returns true the cached load is skipped entirely; otherwise
            // content is shown at once, without a fade.
            if (top) {
                return;
            }
            setContentShownAnimated(true, false);
            super.loadCachedPage();
        } else {
            super.loadCachedPage();
        }
    }

    /**
     * Hook run once per view creation with the inflated stub layout, before the first progress
     * switch and empty-state update.
     */
    protected void onLoaderViewCreated(View loaderView) {
    }
}
