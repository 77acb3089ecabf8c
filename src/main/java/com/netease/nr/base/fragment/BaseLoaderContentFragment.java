/*
 * Splits view creation for loader-driven pages. A fixed base layout holds a loading view and a
 * content container; the container's ViewStub is inflated from getLayoutId() and handed to
 * onContentInflated. Visibility is then switched between the loading view and the container, and
 * inside the container between the inflated content and an empty view, driven by loader state
 * changes, load and refresh calls, and their results. The view fields are set in onViewCreated and
 * nulled in onDestroyView, so the visibility helpers work only while the view exists.
 */
package com.netease.nr.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.news.lite.R;
import com.netease.nr.base.view.ThemeViewHelper;
import com.netease.nr.base.view.ToastHelper;
import com.netease.util.data.MapResults;
import com.netease.util.theme.ThemeManager;

import java.util.Map;

/**
 * 加载基类，把onCreateView拆分开，使代码更清晰。子类继承此类，
 * 通过{@link #getLayoutId()}返回正文布局，在{@link #onContentInflated(View)}中初始化控件，加载数据调用{@link #loadData()}方法
 */
public class BaseLoaderContentFragment extends BaseFragment {
    private final Handler handler = new Handler();
    /**
     * Records which of the loading view and the container is visible. updateContentState compares
     * against it and does nothing when the state already matches.
     */
    private boolean contentShown;
    private View inflatedView;
    /**
     * Despite its name, this holds progress_container, the view made visible when the content is
     * hidden. The view holding the real content is contentContainer.
     */
    private View contentView;
    private View contentContainer;
    private View emptyView;

    /**
     * Posted from initViews and removed in onDestroyView, because it dereferences
     * contentContainer, which is nulled there; running after that would throw.
     */
    private final Runnable focusRunnable = new Runnable() {
        public void run() {
            ((ViewGroup) contentContainer).focusableViewAvailable(inflatedView);
        }
    };

    @Override
    public void onRefreshResult(Loader loader, Object data) {
        handleRefreshResult(loader, (Map) data);
    }

    @Override
    public void onLoadResult(Loader loader, Object data) {
        handleLoadResult(loader, (Map) data);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_loader_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // 获取加载中显示的View，并设置固定ID供换肤时查找
        contentView = view.findViewById(R.id.progress_container);
        // Replacing the layout ID means later lookups must use this number, as onApplyTheme does.
        contentView.setId(16711682);
        // 获取内容容器
        contentContainer = view.findViewById(R.id.content_container);
        emptyView = contentContainer.findViewById(android.R.id.empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // 获取ViewStub，并加载Layout ID
        ViewStub viewStub = (ViewStub) contentContainer.findViewById(R.id.content_stub);

        int layoutResId = getLayoutId();
        // A subclass that does not override getLayoutId fails here with an
        // IllegalArgumentException during onViewCreated.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("getLayoutId() can not return 0");
        }
        viewStub.setLayoutResource(layoutResId);
        // 加载layout
        inflatedView = viewStub.inflate();

        // 子类重写此回调函数，对加载出的View做初始化
        onContentInflated(inflatedView);

        // contentShown is set to true first so that updateContentState(false, false) sees a
        // change. It then really hides the container and shows the loading view; otherwise its
        // early return would skip the visibility change.
        contentShown = true;
        updateContentState(false, false);
        updateEmptyView();

        handler.post(focusRunnable);
    }

    /**
     * 正文布局加载完成后回调此函数，继承此类的Fragment可以用来初始化控件
     *
     * @param inflatedView
     */
    protected void onContentInflated(View inflatedView) {
    }

    @Override
    protected void onApplyTheme(ThemeManager themeManager, View container) {
        super.onApplyTheme(themeManager, container);
        // Each ID lookup may return null, and that view is then skipped.
        View contentView = container.findViewById(16711682);
        if (contentView != null) {
            applyTheme(themeManager, contentView);
        }

        View emptyView = container.findViewById(android.R.id.empty);
        if (emptyView != null) {
            applyEmptyTheme(themeManager, emptyView);
        }
    }

    protected void applyTheme(ThemeManager themeManager, View contentView) {
        ThemeViewHelper.apply(getActivity(), themeManager, contentView);
    }

    protected void applyEmptyTheme(ThemeManager themeManager, View emptyView) {
        themeManager.setImageResource((ImageView) emptyView.findViewById(android.R.id.empty), R.drawable.empty_image);
    }

    @Override
    protected void onLoadStateChanged() {
        // The content stays visible unless the data is empty and a load or refresh is running, or
        // the data is empty and both load flags 4 and 32 are set. For example, empty data with
        // isRefreshing() true shows the loading view, while non-empty data always shows the
        // container. The change is animated only when the fragment is resumed.
        boolean showContent = true;
        boolean isDataEmpty = isDataEmpty();
        updateEmptyView();
        if (isDataEmpty) {
            boolean hasNext = isLoading() || isRefreshing();
            if (hasNext) {
                showContent = false;
            }
        }
        if (isDataEmpty && showContent && hasLoadFlag(4) && hasLoadFlag(32)) {
            showContent = false;
        }
        if (isResumed()) {
            setContentShownAnimated(showContent);
        } else {
            setContentShown(showContent);
        }
    }

    /**
     * 带淡入淡出的过渡效果设置正文是否可见
     *
     * @param shown 是否可见
     */
    public void setContentShownAnimated(boolean shown) {
        updateContentState(shown, true);
    }

    /**
     * 设置正文是否可见
     *
     * @param shown 是否可见
     */
    public void setContentShown(boolean shown) {
        updateContentState(shown, false);
    }

    /**
     * 根据参数来更新正文的状态
     */
    private void updateContentState(boolean shown, boolean animate) {
        // Throws once onDestroyView has nulled contentView, so callers need a live view. A call
        // with the current state returns immediately, so repeated calls start no new animation.
        if (contentView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        if (shown) {
            if (animate) {
                // Showing fades the loading view out and the container in, and hiding does the
                // reverse. Without animation, any running animation is cleared so an earlier fade
                // does not keep playing over the new visibility.
                contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                contentView.clearAnimation();
                contentContainer.clearAnimation();
            }
            contentView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            } else {
                contentView.clearAnimation();
                contentContainer.clearAnimation();
            }
            contentView.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(focusRunnable);
        contentView = null;
        contentContainer = null;
        emptyView = null;
        inflatedView = null;
        super.onDestroyView();
    }

    /**
     * 返回正文的LayoutRes。继承此类的Fragment重写{@link #onContentInflated}可初始化content的控件
     *
     * @return layout res id
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void updateEmptyView() {
        // Skipped when there is no view. Otherwise exactly one of the inflated content and the
        // empty view is visible, chosen by isDataEmpty().
        if (getView() != null) {
            if (isDataEmpty()) {
                inflatedView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                inflatedView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int handleTrigger(int triggerType) {
        int loadingCmd = super.handleTrigger(triggerType);
        // Any non-zero command from the base class shows the content container, and command 2 also
        // shows the notice toast. Zero leaves visibility unchanged.
        if (loadingCmd != 0) {
            setContentShownAnimated(true);
        }
        switch (loadingCmd) {
            case 2:
                ToastHelper.makeText(getActivity(), R.string.load_notice_toast, Toast.LENGTH_SHORT).show();
                break;
        }
        return loadingCmd;
    }

    @Override
    public void handleLoadResult(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.handleLoadResult(loader, data);
        // The base dispatch to onDataLoaded or onLoadError runs first. The container is then shown
        // whatever the outcome.
        if (isResumed()) {
            setContentShownAnimated(true);
        } else {
            setContentShown(true);
        }
    }

    @Override
    public void onDataLoaded(Loader<Map<String, Object>> loader,
                  Map<String, Object> data) {

    }

    @Override
    public void onLoadError(int triggerType, Loader<Map<String, Object>> loader,
                  Map<String, Object> data) {
        ToastHelper.makeText(getActivity(), R.string.load_error_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleRefreshResult(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.handleRefreshResult(loader, data);
        // After the base handling the container is shown, animated only when the fragment is
        // resumed.
        if (isResumed()) {
            setContentShownAnimated(true);
        } else {
            setContentShown(true);
        }
        if (MapResults.isSuccess(data)) {
            onRefreshed(loader, data);
            onLoaderSuccess(loader);
        } else {
            int code = MapResults.getCode(data);
            onRefreshError(code, loader, data);
        }
    }

    @Override
    public void onRefreshed(Loader<Map<String, Object>> loader,
                  Map<String, Object> data) {
    }

    @Override
    public void onRefreshError(int loadingCmd, Loader<Map<String, Object>> loader,
                  Map<String, Object> data) {
        ToastHelper.makeText(getActivity(), R.string.load_error_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadData() {
        // Until the loader is ready, the call passes straight to the base class without touching
        // visibility. Once it is ready, empty data shows the loading view and existing data keeps
        // the container visible before loading starts.
        if (!isLoaderReady()) {
            super.loadData();
            return;
        }

        boolean isDataEmpty = isDataEmpty();
        if (isResumed()) {
            setContentShownAnimated(!isDataEmpty);
        } else {
            setContentShown(!isDataEmpty);
        }

        super.loadData();
    }

    @Override
    public void refreshData() {
        // Same rule as loadData: for example, with empty data the loading view replaces the
        // container until a result arrives.
        if (!isLoaderReady()) {
            super.refreshData();
            return;
        }

        boolean isDataEmpty = isDataEmpty();
        if (isResumed()) {
            setContentShownAnimated(!isDataEmpty);
        } else {
            setContentShown(!isDataEmpty);
        }
        super.refreshData();
    }

    @Override
    public void loadMore() {
        if (!isLoaderReady()) {
            super.loadMore();
            return;
        }

        boolean isDataEmpty = isDataEmpty();
        // With empty data the call does nothing, not even passing on to the base class. Otherwise
        // the container is shown without animation before the base loadMore runs.
        if (!isDataEmpty) {
            setContentShown(true);
            super.loadMore();
        }
    }
}
