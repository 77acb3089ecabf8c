/*
 * Loader-backed fragment that switches between a progress indicator, its content, and an empty
 * state with a retry button. onViewCreated inflates the subclass layout from getLayoutId into a
 * stub and starts in the progress state. Loader results, loader-state checks and updateUi then
 * decide which one shows, with canRetryLoad choosing the empty state over content. Switches fade
 * while the fragment is resumed and are instant otherwise. View references are held only from
 * onViewCreated until onDestroyView.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.loader.LoaderResultUtils;
import com.netease.resource.ResourceIds;

import java.util.Map;

public abstract class BaseLoaderContentFragment extends BaseFragment0 {

    private View progressContainer;
    private View contentContainer;
    private CommonStateView emptyView;
    private View contentView;
    /**
     * True while the content container is visible; setContentShown uses it to skip repeated
     * switches.
     */
    private boolean contentShown;

    private final Handler handler = new Handler();

    /**
     * Posted once the views are built and removed in onDestroyView, so it never runs against the
     * cleared fields.
     */
    private final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            ((ViewGroup) contentContainer).focusableViewAvailable(contentView);
        }
    };

    @Override
    public void onLoadFinished2(Loader loader, Object data) {
        onLoadCompleted(loader, (Map<String, Object>) data);
    }

    @Override
    public void onLoaderReset2(Loader loader, Object data) {
        onDataLoaded(loader, (Map<String, Object>) data);
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes2.base_load_content_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View rootView) {
        progressContainer = rootView.findViewById(ResourceIds.IdRes2.progressContainer);
        // The progress container gets this fixed id so onApplyTheme can find it from the root
        // view.
        progressContainer.setId(16711682);
        contentContainer = rootView.findViewById(ResourceIds.IdRes2.contentContainer);

        emptyView = (CommonStateView) contentContainer.findViewById(android.R.id.empty);
        // The empty state's button retries through loadData.
        emptyView.setStateContent(ResourceIds.ActionBarIconIds.news_base_empty_error_net_img, ResourceIds.StringIds.news_base_empty_error_net_title, ResourceIds.StringIds.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View view) {
                loadData();
            }
        });

        ViewStub contentStub = (ViewStub) contentContainer.findViewById(ResourceIds.IdRes2.loader_content);
        int contentLayoutResId = getLayoutId();
        // Subclasses must override getLayoutId; the default of 0 throws here, during
        // onViewCreated.
        if (contentLayoutResId == 0) {
            throw new IllegalArgumentException("getLayoutId() can not return 0");
        }
        contentStub.setLayoutResource(contentLayoutResId);
        contentView = contentStub.inflate();
        onContentViewCreated(contentView);

        // force the following call to switch to the progress state
        contentShown = true;
        // Starts in the progress state with no animation. updateEmptyView then picks empty or
        // content inside the still-hidden content container.
        setContentShown(false, false);
        updateEmptyView();

        handler.post(focusRunnable);
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View rootView) {
        super.onApplyTheme(themeApplier, rootView);
        // Each lookup may return null; a missing view is skipped.
        View progressView = rootView.findViewById(16711682);
        if (progressView != null) {
            applyProgressTheme(themeApplier, progressView);
        }
        View emptyView = rootView.findViewById(android.R.id.empty);
        if (emptyView != null) {
            applyEmptyTheme(themeApplier, emptyView);
        }
    }

    protected void applyProgressTheme(ThemeApplier applier, View progressView) {
        LoadingViewHelper.applyTheme(getActivity(), applier, progressView);
    }

    protected void applyEmptyTheme(ThemeApplier applier, View emptyView) {
        // Views of any other type get no theme here.
        if (emptyView instanceof CommonStateView)
            ((CommonStateView) emptyView).applyTheme2();
    }

    protected void onContentViewCreated(View contentView) {
    }


    @Override
    protected void updateUi() {
        // 刷新一下empty和content的显示状态
        boolean requireRetry = canRetryLoad();
        updateEmptyView();

        boolean toBeShown;
        // Worked cases: a retry is needed on a first-page loader, so toBeShown is false and
        // progress stays up; no retry is needed, so it is true. Even when true, a retry case with
        // both flags 4 and 32 set falls back to false.
        if (requireRetry && (isFirstPageLoader() || isLoadingInProgress())) {
            toBeShown = false;
        } else {
            toBeShown = true;
        }

        if (requireRetry && toBeShown && hasFlag(4) && hasFlag(32)) {
            toBeShown = false;
        }

        // Fades only when resumed; otherwise the switch is immediate.
        if (isResumed()) {
            showContentAnimated(toBeShown);
        } else {
            showContentInstant(toBeShown);
        }
    }

    public void showContentAnimated(boolean show) {
        setContentShown(show, true);
    }

    public void showContentInstant(boolean show) {
        setContentShown(show, false);
    }


    /**
     * Switches between the content and the progress indicator.
     *
     * @param shown   If true, the content is shown; if false, the progress
     *                indicator.
     * @param animate If true, an animation will be used to transition to the
     *                new state.
     */
    private void setContentShown(boolean shown, boolean animate) {
        // The views are null before onViewCreated and after onDestroyView, so any switch at those
        // times throws, including one made through showContentAnimated or showContentInstant.
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }

        // A repeated request is ignored, so a running fade is not restarted.
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;

        if (shown) {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                // A non-animated switch first stops any fade still running from an earlier
                // animated switch, then flips visibility.
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending focus post and drops the view references before super, so nothing
        // touches the old view tree.
        handler.removeCallbacks(focusRunnable);
        progressContainer = null;
        contentContainer = null;
        emptyView  = null;
        contentView = null;
        super.onDestroyView();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void updateEmptyView() {
        // Without a view there is nothing to toggle, which covers calls made before onCreateView
        // returns.
        if (getView() == null)
            return ;

        // The empty view and the inflated content both sit in the content container. When a retry
        // is needed, the empty view shows in place of the content.
        if (canRetryLoad()) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLoaderState(int loaderId) {
        // Any nonzero state reveals the content with a fade; state 2 also shows a short
        // network-error toast.
        int state = super.getLoaderState(loaderId);

        if (state != 0) {
            showContentAnimated(true);
        }

        if (state != 0 && state == 2) {
            ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.net_err, Toast.LENGTH_SHORT));
        }

        return state;
    }

    @Override
    public void onDataReady(Loader<Map<String, Object>> loader, Map<String, Object> data) {
    }

    @Override
    public void showLoadError(int errorCode, Loader<Map<String, Object>> loader, Map<String, Object> data) {
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.base_load_err, Toast.LENGTH_SHORT));
    }

    @Override
    public void onDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        // After the base class dispatches the result, the content container is revealed whatever
        // the outcome, with a fade only when resumed.
        super.onDataLoaded(loader, data);
        if (isResumed()) {
            showContentAnimated(true);
        } else {
            showContentInstant(true);
        }
    }

    @Override
    public void onDataUpdated(Loader<Map<String, Object>> loader, Map<String, Object> data) {
    }

    @Override
    public void showLoadFailure(int errorCode, Loader<Map<String, Object>> loader, Map<String, Object> data) {
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.base_load_err, Toast.LENGTH_SHORT));
    }

    @Override
    public void onLoadCompleted(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.onLoadCompleted(loader, data);
        // The content container is revealed on success and failure alike.
        if (isResumed()) {
            showContentAnimated(true);
        } else {
            showContentInstant(true);
        }

        if (LoaderResultUtils.isSuccess(data)) {
            onDataUpdated(loader, data);
            updateLoadProgress(loader);
        } else {
            showLoadFailure(LoaderResultUtils.getErrorCode(data), loader, data);
        }
    }

    @Override
    public void loadData() {
        // Before onStart the views are left alone and only the load starts.
        if (!isStarted()) {
            super.loadData();
            return;
        }

        // A pending retry shows progress during the reload: canRetryLoad true gives false here.
        // Otherwise the content stays visible while it refreshes.
        boolean isVisible = !canRetryLoad();
        if (isResumed()) {
            showContentAnimated(isVisible);
        } else {
            showContentInstant(isVisible);
        }
        super.loadData();
    }

    @Override
    public void loadMore() {
        if (!isStarted()) {
            super.loadMore();
            return;
        }
        // Nothing more is loaded while a retry is pending. Otherwise the content is shown at once,
        // without a fade, before the next page loads.
        if (canRetryLoad()) {
            return;
        }
        showContentInstant(true);
        super.loadMore();
    }
}
