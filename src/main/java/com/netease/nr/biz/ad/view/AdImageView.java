/*
 * Image view for ad pictures that carries the AdItemBean it shows and reports whether its image
 * loaded. setOnAdImageLoadListener installs an internal NTESImageView2 load listener that forwards
 * success as true and failure as false and ignores the start event. loadImage builds its request
 * through the shared image manager, and after forceLoad() it adds the MEMORY_DISK_NET strategy.
 * The constructor sets the placeholder source and background to 0 and the night type to -1 before
 * any load.
 */
package com.netease.nr.biz.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.newsreader.common.Common;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

/**
 * 加载广告图片的ImageView
 */
public class AdImageView extends RatioByWidthImageView {

    private static final String TAG = "AdImageView";

    private AdItemBean mAdInfo;

    /**
     * 加载结果监听者
     */
    private OnAdImageLoadListener mOnAdImageLoadListener;

    /**
     * Adapter from the base view's load events to OnAdImageLoadListener; results are dropped while
     * no listener is set.
     */
    private NTESImageView2.OnLoadListener mOnLoadListener = new NTESImageView2.OnLoadListener() {
        @Override
        public void onLoadStarted2() {

        }

        @Override
        public void onLoadSuccess2() {
            if (mOnAdImageLoadListener == null) {
                return;
            }
            mOnAdImageLoadListener.onLoadResult(AdImageView.this, true);
        }

        @Override
        public void onLoadFailure() {
            if (mOnAdImageLoadListener == null) {
                return;
            }
            mOnAdImageLoadListener.onLoadResult(AdImageView.this, false);
        }
    };

    /**
     * 设置加载图片的监听者
     */
    public void setOnAdImageLoadListener(OnAdImageLoadListener onAdImageLoadListener) {
        // The adapter is registered even when the argument is null, and in that case it simply
        // drops results.
        setOnLoadListener(mOnLoadListener);
        mOnAdImageLoadListener = onAdImageLoadListener;
    }

    /**
     * 图片加载的监听者
     */
    public interface OnAdImageLoadListener {
        /**
         * 加载图片成功/失败
         *
         * @param adImageView 图片控件
         * @param result      加载成功/失败
         */
        void onLoadResult(AdImageView adImageView, boolean result);
    }

    /**
     * 获取加载图片的相关信息
     */
    public AdItemBean getAdInfo() {
        return mAdInfo;
    }

    /**
     * 设置加载图片的相关信息
     */
    public void setAdInfo(AdItemBean adInfo) {
        this.mAdInfo = adInfo;
    }

    public AdImageView(Context context) {
        this(context, null);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlaceholderSrc(0);
        setPlaceholderBgColor(0);
        setNightType(-1);
    }

    /**
     * 加载图片
     *
     * @param imageUrl 图片url
     */
    @Override
    public void loadImage(String imageUrl) {
        // Returns before any request is built when isContextDie() reports true, and nothing is
        // logged in that case.
        if (this.isContextDie()) {
            return;
        }
        try {
            // mForceLoad is sticky: once forceLoad() is called, every later load of this view uses
            // this branch, and nothing shown resets it.
            if (mForceLoad) {
                buildOption(Common.getInstance().getImageManager().with(getContext()), imageUrl, false)
                        .strategy(LoaderStrategy.MEMORY_DISK_NET)
                        .into(this);
            } else {
                buildOption(Common.getInstance().getImageManager().with(getContext()), imageUrl, false).into(this);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Logger.info(TAG, "loadImage image: " + imageUrl);
    }

    /**
     * Returns this for chaining, as in view.forceLoad().loadImage(url).
     */
    public AdImageView forceLoad() {
        mForceLoad = true;
        return this;
    }

    private boolean mForceLoad;
}
