/*
 * Builds and drives one floating button over a fragment. The Builder gathers style, icons, colour
 * and starting state, and the private constructor picks the button kind, loads its icon, attaches
 * it to the fragment's root view and applies the starting state. After that, the public setState
 * overloads and updateBanner all end in the private setState, the one place that changes
 * visibility. onScrollStateChanged only dims or restores a shown button. The fields state and
 * dimmed are shared by these paths, and every state change clears dimmed.
 */
package com.netease.nr.phone.main.view;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.common.image.ImageManager;

/**
 * A floating button laid over a fragment's root FrameLayout: the headline "rocket" refresh button
 * (style 1) or the reader publish/join button (mode 1 or 2). It dims while the list scrolls and can
 * be shown or hidden.
 */
public class MainTabView {

    /** Shown at full opacity. */
    public static final int STATE_SHOWN = 0;
    /** Not shown. */
    public static final int STATE_HIDDEN = 1;

    /**
     * Created once in the constructor and never replaced; every public call delegates to it.
     */
    private final NewsFABView fabView;
    private int state = STATE_HIDDEN;
    /**
     * True while a scroll has darkened the button, so darken and brighten each run once per scroll
     * rather than on every scroll-state callback.
     */
    private boolean dimmed;

    private MainTabView(Builder builder) {
        Fragment fragment = builder.fragment;
        // Style 1 gives the refresh button; any other value, including the default 0, gives the
        // publish button, which also receives iconRes and mode.
        if (builder.style == 1) {
            fabView = new HeadLineRefreshFABView(fragment.getContext());
        } else {
            fabView = new ReaderPublishFABView(fragment.getContext(), builder.iconRes, builder.mode);
        }
        // Icon source by priority: a remote URL needs both a non-empty URL and a loader, and shows
        // defaultIcon until it loads; otherwise iconRes, then defaultIcon; with all three unset no
        // icon is loaded here.
        if (!TextUtils.isEmpty(builder.iconUrl) && builder.imageLoader != null) {
            fabView.setPlaceholderSrc(builder.defaultIcon);
            fabView.loadImage(builder.imageLoader, builder.iconUrl);
        } else if (builder.iconRes != 0) {
            fabView.loadImageByResId(builder.iconRes);
        } else if (builder.defaultIcon != 0) {
            fabView.loadImageByResId(builder.defaultIcon);
        }
        if (builder.textColor != 0) {
            // The glyph of the button is drawn in the text colour.
            fabView.setColorFilter(builder.textColor);
        }
        // The button is added only when the root view exists and is a FrameLayout; otherwise it is
        // built but never placed on screen.
        if (fragment.getView() instanceof FrameLayout) {
            fabView.attachTo((FrameLayout) fragment.getView());
        }
        // state starts as the opposite of the wanted one so the following setState is not skipped
        // by its equal-state check; e.g. initialState SHOWN first sets state to HIDDEN, then
        // setState(SHOWN) sets alpha 1 and makes the button visible. Any initialState other than
        // SHOWN takes the GONE path.
        state = builder.initialState == STATE_SHOWN ? STATE_HIDDEN : STATE_SHOWN;
        setState(builder.initialState);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        fabView.setOnClickListener(listener);
    }

    /**
     * Dims the button while the list moves and brings it back when the list comes to rest.
     */
    public void onScrollStateChanged(int newState) {
        // Scroll events are ignored while the button is hidden, so a hidden button is never
        // darkened.
        if (state != STATE_SHOWN) {
            return;
        }
        // Any non-idle state, dragging or settling, counts as scrolling.
        boolean scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        if (scrolling && !dimmed) {
            dimmed = true;
            fabView.darken();
        } else if (!scrolling && dimmed) {
            dimmed = false;
            fabView.brighten();
        }
    }

    public void setState(int state) {
        setState(state, false);
    }

    /**
     * The join button is only offered while the user has not joined yet.
     */
    public void setState(boolean isJoined, boolean animate) {
        setState(isJoined ? STATE_HIDDEN : STATE_SHOWN, animate);
    }

    /**
     * The publish button is offered to experts only.
     */
    public void updateBanner(boolean isExpert, boolean animate) {
        setState(isExpert ? STATE_SHOWN : STATE_HIDDEN, animate);
    }

    /**
     * Returns early when the state is unchanged, so repeated calls do not replay the show
     * animation.
     */
    private void setState(int newState, boolean animate) {
        if (state == newState) {
            return;
        }
        state = newState;
        // Dimming is cleared because showing resets alpha to 1 and hiding discards it; the next
        // scroll darkens the button afresh.
        dimmed = false;
        if (newState == STATE_SHOWN) {
            fabView.setAlpha(1f);
            fabView.setVisibility(View.VISIBLE);
            if (animate) {
                fabView.startAnimate();
            }
        } else {
            fabView.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private String iconUrl;
        private int defaultIcon;
        private int iconRes;
        private Fragment fragment;
        private ImageManager imageLoader;
        /**
         * Defaults to shown; the int fields below left at 0 mean not set.
         */
        private int initialState = STATE_SHOWN;
        private int style;
        private int mode;
        private int textColor;

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setImageLoader(ImageManager imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setInitialState(int initialState) {
            this.initialState = initialState;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * fragment must be set before build, as the constructor reads its context and view.
         */
        public MainTabView build() {
            return new MainTabView(this);
        }
    }
}
