/*
 * Binds a recommend bean to a status-number view. The base class gets a RecommendPresenter, the
 * icon and count text are looked up by id in the inflated layout, and the item counts as selected
 * when its status is 2. The nested builder collects a view, a bean and a callback, then applies
 * them to the view in build.
 */
package com.netease.newsreader.common.base.view.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.res.R;
import com.netease.newsreader.common.base.view.status.StatusObservable;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.base.view.statusnum.StatusNumBean;
import com.netease.newsreader.common.base.view.statusnum.StatusNumView;

public class RecommendView extends StatusNumView<RecommendBean> {

    public RecommendView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isSelected(StatusNumBean statusNumBean) {
        // Status 2 means recommended; any other value shows as unselected.
        return 2 == statusNumBean.getStatus();
    }

    @Override
    protected StatusObservable<RecommendBean> createPresenter() {
        return new RecommendPresenter();
    }

    /**
     * Kept separate and protected so a subclass can supply a different icon view, since
     * createIconView delegates to it.
     */
    protected ImageView findIconView() {
        return (ImageView) findViewById(R.id.recommend_img);
    }

    @Override
    protected View createIconView() {
        return findIconView();
    }

    @Override
    protected TextView createTextView() {
        return (TextView) findViewById(R.id.recommend_textview);
    }

    public static class RecommendViewBuilder {

        private RecommendView bzRec;
        private RecommendBean recommendBean;
        private StatusView.StatusCallback<RecommendBean> callback;

        public RecommendViewBuilder setView(@NonNull RecommendView view) {
            bzRec = view;
            return this;
        }

        public RecommendViewBuilder setBean(@NonNull RecommendBean bean) {
            recommendBean = bean;
            return this;
        }

        public RecommendViewBuilder setCallback(StatusView.StatusCallback<RecommendBean> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * With no view set, build returns null and the bean and callback are dropped. Otherwise
         * the data is set before the callback.
         */
        public RecommendView build() {
            if (null != bzRec) {
                bzRec.setData(recommendBean);
                bzRec.setCallback(callback);
            }
            return bzRec;
        }


    }
}
