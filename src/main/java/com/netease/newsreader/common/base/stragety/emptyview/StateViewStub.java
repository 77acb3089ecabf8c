/*
 * Controls a state page behind a ViewStub: the first setVisible(true) inflates the layout, and
 * bindState then wires the root click, pushes nested scrolling, theme and content into the
 * CommonStateView found in it, and fires onInflated and onUpdated. nestedScrolling and theme are
 * only read during that first bind, while fullScreen and alignTop are applied on every setVisible.
 * refresh re-runs the view's theming and notifies a plain StateListener.
 */
package com.netease.newsreader.common.base.stragety.emptyview;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewStub;

import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.R;

/**
 * 状态视图（如空视图，网络错误视图）的视图控制提供者，可以简单地调用 {@link #setVisible(boolean)} 方法来隐藏/展示
 * 该stateView.<br/>
 * 如果需要自定义样式，请调用 {@link StateViewStub#StateViewStub(ViewStub, int, StateListener)}
 *
 */

public class StateViewStub {

    public interface StateListener {
        void onStateClick();

        /**
         * StateView 第一次加载到当前页面调用，仅在当前此方法中做一些页面元素的findView操作
         */
        void onInflated(View stateView);

        /**
         * 当前StateView需要变更时调用，比如换图、改标题这种情况
         * 样式控制请走 {@link CommonStateView}提供的方法，不要在外部控制
         */
        void onUpdated(View stateView);
    }

    public interface StateClickListener extends StateListener {
        void onButtonClick(View view);

        void onImageClick(View view);

        void onTitleClick(View view);
    }

    /**
     * No-op adapter, so a caller only overrides the callbacks it needs.
     */
    public static class SimpleStateListener implements StateClickListener {
        @Override
        public void onStateClick() {

        }

        @Override
        public void onImageClick(View view) {

        }

        @Override
        public void onTitleClick(View view) {

        }

        @Override
        public void onButtonClick(View view) {

        }

        @Override
        public void onInflated(View stateView) {

        }

        @Override
        public void onUpdated(View stateView) {

        }
    }

    private ViewStub stub;
    private View view;
    private CommonStateView stateView;
    private StateListener listener;
    private int layoutRes;
    @DrawableRes
    private int imageRes;
    @StringRes
    private int titleRes;
    @StringRes
    private int buttonRes;
    //是否全屏显示
    private boolean fullScreen = true;
    private boolean nestedScrolling = false;
    private boolean alignTop;
    private int theme;
    private boolean actionBarEnabled;

    public StateViewStub(ViewStub stub,
                         @DrawableRes int image, @StringRes int title, @StringRes int btn,
                         StateClickListener listener) {
        this(stub, image, title, btn, listener, false);
    }

    /**
     * Uses the shared state layout, which bindState expects to hold a CommonStateView.
     */
    public StateViewStub(ViewStub stub,
                         @DrawableRes int image, @StringRes int title, @StringRes int btn,
                         StateClickListener listener, boolean actionBar) {
        this.stub = stub;
        this.layoutRes = R.layout.news_base_state_view;
        this.listener = listener;
        this.imageRes = image;
        this.titleRes = title;
        this.buttonRes = btn;
        this.actionBarEnabled = actionBar;
    }

    @Deprecated
    public StateViewStub(ViewStub stub, @LayoutRes int layoutRes, StateListener listener) {
        this.stub = stub;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    /**
     * Only runs when inflation produced a view; the root click listener calls onStateClick for any
     * layout.
     */
    private void bindState() {
        if (null != view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onStateClick();
                    }
                }
            });
            // This is null for custom layouts without that id, and then only the listener
            // callbacks below run.
            stateView = view.findViewById(R.id.common_state_view);
            StateClickListener mListener = null;
            if (null != listener && listener instanceof StateClickListener) {
                mListener = (StateClickListener) listener;
            }
            // Theme and nested scrolling are pushed before the content, because setStateContent
            // runs applyTheme2 with whatever theme has been stored by then.
            if (null != stateView) {
                stateView.setNestedScrollingEnabled(nestedScrolling);
                stateView.setStateViewTheme(theme);
                stateView.setStateContent(imageRes, titleRes, buttonRes, mListener);
                stateView.setActionBarEnable(actionBarEnabled);
            }
            // A StateClickListener has already had onUpdated called with the CommonStateView
            // during setStateContent, and it gets it again here with the inflated root.
            if (null != listener) {
                listener.onInflated(view);
                listener.onUpdated(view);
            }
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setNestedScrolling(boolean nestedScrolling) {
        this.nestedScrolling = nestedScrolling;
    }

    /**
     * With alignTop the state content sits at the top of its space instead of its middle; applied
     * on the next setVisible, like setFullScreen.
     */
    public void setAlignTop(boolean alignTop) {
        this.alignTop = alignTop;
    }

    /**
     * A ViewStub can only be inflated once, so the view check keeps later calls away from the
     * stub; hiding before the first show inflates nothing.
     */
    public void setVisible(boolean visible) {
        if (visible && null == view && null != stub && layoutRes > 0) {
            stub.setLayoutResource(layoutRes);
            view = stub.inflate();
            if (null != view) {
                bindState();
            }
        }
        // Applied on every call, so changes made through setFullScreen or setAlignTop show up on
        // the next setVisible.
        if (stateView != null) {
            stateView.setFullScreen(fullScreen);
            if (alignTop) {
                stateView.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
            } else {
                stateView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            }
        }
        ViewUtils.setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return view;
    }

    public boolean isVisible() {
        return null != view && view.getVisibility() == View.VISIBLE;
    }

    /**
     * A StateClickListener is skipped here because applyTheme2 already calls its onUpdated through
     * the CommonStateView, so it is not notified twice.
     */
    public void refresh() {
        if (null != listener && null != view && !(listener instanceof StateClickListener)) {
            listener.onUpdated(view);
        }
        if (stateView != null) {
            stateView.applyTheme2();
        }
    }

    /**
     * Alias of refresh.
     */
    public void refreshTheme() {
        refresh();
    }

    /**
     * Alias of refresh.
     */
    public void applyTheme() {
        refresh();
    }

    /**
     * 重新加载，内部直接调用{@link StateListener#onStateClick()}
     */
    public void onRetry() {
        if (null != listener) {
            listener.onStateClick();
        }
    }

    /**
     * Read only by bindState, so it must be set before the first setVisible(true) to reach the
     * view.
     */
    public StateViewStub setTheme(int theme) {
        this.theme = theme;
        return this;
    }
}
