/*
 * Builds and fills one ad page for the picture-set viewer. The constructor inflates the layout
 * once, and getView binds the ad item's tag text, image and click action onto it. The image is
 * downloaded to a file through the shared image manager and hidden while loading. A failed
 * download is retried once, and AdImageTarget passes each downloaded file to showImage. The holder
 * stores itself as the root view's tag, so code that holds only the view can reach it.
 */
package com.netease.newsreader.newarch.pic.set.view.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;

import java.io.File;

public class AdPicHolder {
    private Context context;
    private ImageManager imageLoader;
    /**
     * Ad data read by getView; it may be null.
     */
    private AdItemBean adItem;
    private View rootView;
    private TextView titleView;
    private RatioByWidthImageView imageView;
    private FrameLayout imageContainer;

    /**
     * Inflation happens here, so getView needs no prior setup. The ImageManager passed in is used
     * only later, when showImage loads the downloaded file into the view.
     */
    public AdPicHolder(Context context, ImageManager imageLoader, ViewGroup parent, AdItemBean adItemBean) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.adItem = adItemBean;
        initView(parent);
    }

    public void initView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.gr, parent, false);
        titleView = (MyTextView) rootView.findViewById(R.id.bnh);
        imageView = (RatioByWidthImageView) rootView.findViewById(R.id.a_4);
        imageContainer = (FrameLayout) rootView.findViewById(R.id.ad4);

        rootView.setTag(this);
    }

    @NonNull
    public View getView() {
        // With no ad item the root is returned unbound, which still satisfies @NonNull because
        // rootView was inflated in the constructor.
        if (adItem == null) {
            return rootView;
        }

        String url = adItem.getImgUrl();


        String tag = adItem.getTag();
        // A null or empty tag falls back to a string resource instead of leaving the title with
        // its previous text.
        if (TextUtils.isEmpty(tag)) {
            titleView.setText(BaseApplication.getInstance().getString(R.string.m2));
        } else {
            titleView.setText(tag);
        }

        // Only http or https URLs start a load; any other value leaves the image view as it was.
        if (URLUtil.isNetworkUrl(url)) {
            loadImage(url, imageView, imageContainer);
        }

        // The click listener sits on the image view and opens the ad's landing action with the
        // bound item.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.doLandingAction3(context, adItem);

            }
        });
        return rootView;
    }

    /**
     * The request fetches the file through memory, disk, then network. It is bounded to the screen
     * width with an unbounded height, and the listener adds a single retry on failure.
     */
    private void loadImage(String url, final ImageView imageView, final ViewGroup container) {
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }

        ImageRequest.Builder<NTESImageLoader.ImageRequest> builder = CommonManager.getInstance().getImageManager().loadUrl(CommonManager.getInstance().getImageManager().getDefaultManager(), url)
                .loaderStrategy(LoaderStrategy.MEMORY_DISK_NET)
                .size(SystemUtils.getScreenWidth(), Integer.MAX_VALUE);


        builder.listener(new ImageListener() {
            // Starts true and flips to false on the first failure, so at most one retry is
            // enqueued. The first failure re-enqueues the same builder with this listener; the
            // second hides the image through showImage with a null file.
            private boolean retried = true;

            @Override
            public void onLoadStarted() {
                // The image stays hidden from the start of each load until showImage receives a
                // file and makes it visible.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public boolean onLoadSuccess(Object object, DrawableTarget target, boolean isFromMemoryCache) {
                return handleLoadSuccess((NTESImageLoader.ImageRequest) object, target, isFromMemoryCache);
            }

            @Override
            public boolean onLoadFailed(Object object, DrawableTarget target, Failure failure) {
                return handleLoadFailure((NTESImageLoader.ImageRequest) object, target, failure);
            }

            public boolean handleLoadSuccess(NTESImageLoader.ImageRequest object, DrawableTarget target, boolean isFromMemoryCache) {

                Logger.log(AdLogTags.picAdTag, "show ad success|isFromMemoryCache:" + isFromMemoryCache);
                return false;
            }

            public boolean handleLoadFailure(NTESImageLoader.ImageRequest object, DrawableTarget target, Failure failure) {
                if (retried) {
                    retried = false;
                    //重试
                    builder.listener(this).download().enqueue(new AdImageTarget(container, imageView));
                    Logger.log(AdLogTags.picAdTag, "show ad resize image error, retry|info:" + (failure == null ? "" : failure.getMessage()));
                } else {
                    showImage(container, imageView, null);
                    Logger.log(AdLogTags.picAdTag, "show ad image error|info:" + (failure == null ? "" : failure.getMessage()));
                }
                return false;
            }
        });
        builder.download().enqueue(new AdImageTarget(container, imageView));
    }

    /**
     * Visibility follows the file: null hides the image and stops, while a file makes it visible
     * and loads it cache-only with the holder's ImageManager. A null container skips everything,
     * including the visibility change.
     */
    private void showImage(View container, ImageView imageView, File imageFile) {
        if (container == null) {
            return;
        }

        imageView.setVisibility(imageFile != null ? View.VISIBLE : View.GONE);

        if (imageFile == null) {
            return;
        }

        CommonManager.getInstance().getImageManager().loadFile(imageLoader, imageFile).cacheOnly(true).into(imageView);
    }

    /**
     * Receives the downloaded file from each enqueued request and forwards it to showImage, along
     * with the container and image view captured when the request was enqueued.
     */
    public class AdImageTarget implements CallCallback {
        private ImageView imageView;
        private ViewGroup container;

        AdImageTarget(ViewGroup container, ImageView imageView) {
            this.container = container;
            this.imageView = imageView;
        }

        @Override
        public void onSuccess(Object data) {
            onFileReady((File) data);
        }

        public void onFileReady(File imageFile) {
            showImage(container, imageView, imageFile);
        }

        @Override
        public void onFailure(Failure failure) {

        }
    }
}
