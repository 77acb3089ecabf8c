/*
 * Follow button view that hands its layout, child binding, loading display and per-status look to
 * a swappable FollowStyle. The follow state comes from a presenter obtained through the app
 * router. A request runs canRequest first, which shows loading and disables the view, then
 * refreshState, which re-enables it, applies status and theme, and optionally hides the view.
 * Every step reads the shared style field, so the style must be resolved and its views bound
 * before any status call.
 */
package com.netease.newsreader.common.base.view.follow;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.follow.style.FollowStyle;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.resource.ResourceIds;

public class FollowView extends StatusView<FollowParams> implements Themeable {

    /**
     * Collects settings and applies them together in build(); fields left unset keep their Java
     * defaults of null and false.
     */
    public static class Builder {

        private FollowView view;
        private FollowParams params;
        private StatusCallback<FollowParams> callback;
        private String style;
        private boolean autoHide;
        private String lottieRes;

        public Builder withView(@NonNull FollowView view) {
            this.view = view;
            return this;
        }

        public Builder withParams(FollowParams params) {
            this.params = params;
            return this;
        }

        public Builder withCallback(StatusCallback<FollowParams> callback) {
            this.callback = callback;
            return this;
        }

        public Builder withAutoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }

        public Builder withStyle(String style) {
            this.style = style;
            return this;
        }

        public Builder withLottieRes(String lottieRes) {
            this.lottieRes = lottieRes;
            return this;
        }

        /**
         * Order matters here. The animation asset is set before applyStyle because applyStyle
         * re-inflates, and StandardAnimatorFollowStyle.bindViews reads getLottieRes during that
         * step. The data is set last so it reaches a view already bound to the chosen style.
         */
        public FollowView build() {
            if (view == null) {
                return null;
            }
            view.setCallback(callback);
            view.setAutoHide(autoHide);
            if (CollectionUtils.isNotEmpty(lottieRes)) {
                view.setLottieRes(lottieRes);
            }
            // A null or empty style keeps the one resolved from the XML attributes.
            if (CollectionUtils.isNotEmpty(style)) {
                view.applyStyle(style);
            }
            view.setData(params);
            return view;
        }

        public FollowParams getParams() {
            return params;
        }
    }

    /**
     * Current style: set from XML in initAttributes and by applyStyle, then read by every layout,
     * binding and status method.
     */
    private FollowStyle style;
    private boolean autoHide = false;
    private String lottieRes = "";

    public FollowView(@NonNull Context context) {
        super(context);
    }

    public FollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // The styleable array is recycled as soon as its single string is read. A missing
        // attribute gives null, which resolves to StandardRedFollowStyle.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.FollowView);
        String styleName = ta.getString(ResourceIds.StyleableIds.FollowView_follow_style);
        ta.recycle();
        style = resolveStyle(styleName);
    }

    /**
     * Replaces the style and rebuilds the children: the old views are removed, the new style's
     * layout is inflated into this view, and initViews binds the new references. Without
     * removeAllViews the previous layout would stay beside the new one.
     */
    private void applyStyle(String styleName) {
        style = resolveStyle(styleName);
        removeAllViews();
        inflate(getContext(), getLayoutResId(), this);
        initViews();
    }

    /**
     * Keeps the current instance when its type already matches the name; otherwise it creates a
     * new one. The method assigns the field as well as returning it.
     */
    private FollowStyle resolveStyle(String styleName) {
        if (FollowStyles.needsReplace(styleName, style)) {
            style = FollowStyles.createStyle(styleName);
        }
        return style;
    }

    @Override
    protected StatusObservable<FollowParams> createPresenter() {
        // Returns null when the router has no bridge or the bridge's object is not a
        // StatusObservable. With no presenter, canRequest refuses and refreshState and applyTheme2
        // do nothing.
        AppBridge bridge = NRSupport.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        if (bridge == null) {
            return null;
        } else {
            Object presenter = bridge.createStatusPresenter();
            return presenter instanceof StatusObservable ? (StatusObservable<FollowParams>) presenter : null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return style.getLayoutId();
    }

    @Override
    protected void initViews() {
        style.bindViews(this);
    }

    @Override
    protected boolean canRequest() {
        // The view stays disabled until refreshState runs. If the network check fails, the look is
        // left unchanged and false is returned.
        if (presenter != null && presenter.checkNetwork(getContext())) {
            style.showLoading();
            setEnabled(false);
            return true;
        }
        return false;
    }

    @Override
    protected void refreshState(boolean requestSuccess) {
        if (presenter == null) {
            return;
        }
        // requestSuccess is not consulted; the shown state always comes from the presenter's
        // current data.
        FollowParams data = presenter.getData();
        if (data == null) {
            return;
        }
        int followStatus = data.getFollowStatus();
        setEnabled(true);
        style.showStatus(followStatus);
        applyTheme2();
        // With auto-hide on, the button is hidden for the user's own account or any secondary
        // follow status, and shown otherwise.
        if (autoHide) {
            if (isFollowedOrSelf(data)) {
                ViewUtils.gone(this);
            } else {
                ViewUtils.show(this);
            }
        }
    }

    private boolean isFollowedOrSelf(FollowParams params) {
        if (params == null) {
            return false;
        }
        String followId = params.getFollowId();
        // Compares the logged-in profile's id or ename to the follow target, with the profile
        // value as the receiver.
        boolean isSelf = CommonManager.getInstance().getProfileManager().getData().getUserIdOrEname().equals(followId);
        return isSelf || FollowTypeUtil.isSecondaryType(params.getFollowStatus());
    }

    @Override
    public void applyTheme2() {
        if (presenter == null) {
            return;
        }
        FollowParams data = presenter.getData();
        if (data == null) {
            return;
        }
        int followStatus = data.getFollowStatus();
        style.applyTheme(followStatus);
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    private void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public String getLottieRes() {
        return lottieRes;
    }

    private void setLottieRes(String lottieRes) {
        this.lottieRes = lottieRes;
    }
}
