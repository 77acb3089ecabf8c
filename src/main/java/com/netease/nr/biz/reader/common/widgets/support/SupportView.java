/*
 * Like button for recommendations built on StatusNumView. It supplies a lottie icon and a count
 * text view from its layout, treats status 2 as selected, and uses a SupportStatusControl as its
 * presenter. Builder wires up an existing view: it fills an unknown status from local read state,
 * binds the bean, callback and click interceptor, then sets the supported flag. That flag changes
 * playAnimation and onBeforeRequest and is passed to the presenter through setLinkage2.
 */
package com.netease.nr.biz.reader.common.widgets.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;
import com.netease.newsreader.common.base.view.statusnum.StatusNumView;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.base.view.decorationview.CommentDecorationContainer;

public class SupportView extends StatusNumView<SupportBean> {

    /**
     * Assigned only in createPresenter. It is null before that, which setGalaxyFrom guards against
     * and getPresenter returns as is.
     */
    protected SupportStatusControl presenter2;

    /**
     * Set by Builder through the private setTag(boolean). When true, playAnimation sets the icon
     * alphas directly instead of running the base animation.
     */
    protected boolean supported;

    @Override
    protected View createIconView() {
        return findLottieView();
    }

    public SupportView(@NonNull Context context) {
        super(context);
    }

    public SupportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected NTESLottieView findLottieView() {
        return (NTESLottieView) findViewById(R.id.bcj);
    }

    @Override
    protected TextView createTextView() {
        return (TextView) findViewById(R.id.bcm);
    }

    @Override
    protected boolean isSelected(StatusNumBean data) {
        // Status 2 is the liked state; any other value draws as unselected.
        return 2 == data.getStatus();
    }

    @Override
    protected StatusObservable<SupportBean> createPresenter() {
        // Stored with its SupportStatusControl type so that setGalaxyFrom and setTag can call
        // setSource and setLinkage2 on it.
        presenter2 = createStatusControl();
        return presenter2;
    }

    @Override
    protected void playAnimation() {
        if (supported) {
            // In the supported case, the start alpha is set to 1 and the progress alpha to 0
            // rather than animating.
            getLottieView().setStartAlpha(1);
            getLottieView().setProgressAlpha(0);
        } else {
            super.playAnimation();
        }
    }

    protected SupportStatusControl createStatusControl() {
        return new SupportStatusControl();
    }

    @Override
    protected void onBeforeRequest() {
        // Before each request, the decoration container is set up with the supported flag, and
        // this view is cached under the same key that ReaderCommentSupportView uses after a
        // successful support.
        CommentDecorationContainer.getInstance(getContext()).initWithNightMode(getContext(), false, true, supported);
        NRSupport.getInstance().getCache().put("key_reader_comment_support_success", this);
    }

    @Override
    public void setCallback(StatusView.StatusCallback<SupportBean> listener) {
        super.setCallback(listener);
    }

    @Override
    public void setBlockBeforePerform(StatusView.ClickInterceptor intercept) {
        super.setBlockBeforePerform(intercept);
    }

    @Override
    public void setGalaxyFrom(String from) {
        super.setGalaxyFrom(from);
        // Guards against calls that arrive before createPresenter has assigned presenter2.
        if (presenter2 != null) {
            presenter2.setSource(from);
        }
    }

    /**
     * Overloads View.setTag(Object) by parameter type, so a boolean argument binds here. It calls
     * the presenter directly, so presenter2 must already exist.
     */
    private void setTag(boolean supported) {
        this.supported = supported;
        getPresenter().setLinkage2(supported);
    }

    public SupportStatusControl getPresenter() {
        return presenter2;
    }

    public static class Builder {

        private SupportView view;
        private SupportBean bean;
        private StatusView.StatusCallback<SupportBean> callback;
        private StatusView.ClickInterceptor blockBeforePerform;
        private boolean supported;

        public Builder setView(@NonNull SupportView svView) {
            this.view = svView;
            return this;
        }

        public Builder setBean(@NonNull SupportBean bean) {
            // Status 0 is replaced on the caller's own bean: 2 when ReadStatusUtils reports the
            // recommend id as up-voted, otherwise 1. Any nonzero status is kept.
            if (bean.getSupportStats() == 0) {
                bean.setSupportStats(ReadStatusUtils.isUpVoted(bean.getRecommendId()) ? 2 : 1);
            }
            this.bean = bean;
            return this;
        }

        public Builder setBlockBeforePerform(StatusView.ClickInterceptor blockBeforePerform) {
            this.blockBeforePerform = blockBeforePerform;
            return this;
        }

        public Builder setCallback(StatusView.StatusCallback<SupportBean> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setSupported(boolean supported) {
            this.supported = supported;
            return this;
        }

        public SupportView build() {
            // The data is bound first, then the callback and interceptor, then the supported flag.
            // With no view set, build applies nothing and returns null.
            if (view != null) {
                view.setData(bean);
                view.setCallback(callback);
                view.setBlockBeforePerform(blockBeforePerform);
                view.setTag(supported);
            }
            return view;
        }
    }
}
