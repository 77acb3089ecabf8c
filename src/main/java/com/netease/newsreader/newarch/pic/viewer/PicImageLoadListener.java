/*
 * Drives the loading, success and error views around one picture while an image request runs. The
 * start callback shows the loading state. The success and failure callbacks cast the request to
 * the NTES ImageRequest type and forward it to the handle methods. On the first failure of a
 * non-GIF source, the saved builder is enqueued once more. Any later failure, or a GIF failure,
 * shows the error state. View changes apply only to an image view with id R.id.aru that has a
 * parent; sibling views are looked up in that parent by id. The loadMode value picks between
 * progress-bar handling ("gif_full") and toggling the loading, error and image views.
 */
package com.netease.newsreader.newarch.pic.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.news.lite.R;
import com.netease.nr.biz.pics.LoadGifProgressBar;

import java.lang.ref.WeakReference;

/**
 * 监听图像加载结果，控制状态的变化
 */
public class PicImageLoadListener implements ImageListener {
    private ImageView imageView;
    private String loadMode;
    private String imageUrl;
    private String sourceUrl;
    private ImageRequest.Builder<com.netease.newsreader.common.image.NTESImageLoader.ImageRequest> loadRequest;
    /**
     * Starts true and is cleared on the first non-GIF failure, never reset, so one listener
     * retries at most once.
     */
    private boolean shouldRetry = true;

    @Override
    public boolean onLoadFailed(Object request, DrawableTarget target, Failure e) {
        // The request must be the NTES ImageRequest type, otherwise the cast throws.
        return handleLoadFailure((com.netease.newsreader.common.image.NTESImageLoader.ImageRequest) request, target, e);
    }

    @Override
    public boolean onLoadSuccess(Object request, DrawableTarget target, boolean sync) {
        return handleLoadSuccess((com.netease.newsreader.common.image.NTESImageLoader.ImageRequest) request, target, sync);
    }

    /**
     * sourceUrl must be non-null, because handleLoadFailure calls endsWith on it. loadRequest is
     * used only for the retry.
     */
    public PicImageLoadListener(ImageView imageView, String loadMode, String imageUrl, String sourceUrl, ImageRequest.Builder<com.netease.newsreader.common.image.NTESImageLoader.ImageRequest> loadRequest) {
        this.imageView = imageView;
        this.loadMode = loadMode;
        this.imageUrl = imageUrl;
        this.sourceUrl = sourceUrl;
        this.loadRequest = loadRequest;
    }

    @Override
    public void onLoadStarted() {
        // The null check covers a listener built with a null image view.
        ImageView imageView = new WeakReference<>(this.imageView).get();
        if (imageView == null) {
            return;
        }
        updateLoadingState(imageView, loadMode);
    }

    /**
     * Updates the result views first, then clears tag -2 on the image view. It returns false
     * whether or not the view exists.
     */
    public boolean handleLoadSuccess(com.netease.newsreader.common.image.NTESImageLoader.ImageRequest request, DrawableTarget target, boolean sync) {
        ImageView imageView = new WeakReference<>(this.imageView).get();
        if (imageView != null) {
            updateResultState(imageView, true, loadMode);
            imageView.setTag(-2, null);
        }
        return false;
    }

    public boolean handleLoadFailure(com.netease.newsreader.common.image.NTESImageLoader.ImageRequest request, DrawableTarget target, Failure e) {
        Logger.d("NTESImageView_ViperPicSetFragment", "onException:" + (e == null ? "" : e.toString()) + " ; " + imageUrl + " ,should retry:" + shouldRetry);
        //gif常规加载失败后，不再尝试加载快照
        if (shouldRetry && !sourceUrl.endsWith(".gif")) {//第一次加载图片时如果失败，再尝试一次
            // Cleared before enqueueing so the retry's own failure takes the else branch. For
            // a.jpg, the first failure retries and the second shows the error. The check is
            // case-sensitive and uses sourceUrl, so x.gif goes straight to the error but X.GIF is
            // retried.
            shouldRetry = false;
            // Re-runs the same builder off the main thread; this listener is already on it, so
            // the retry's result comes back through the two handlers above.
            loadRequest.download().enqueue();//重试
        } else {//第二次失败或gif失败，置为失败
            //显示错误图标
            ImageView imageView = new WeakReference<>(this.imageView).get();
            // Same cleanup as on success, but with the failure state.
            if (imageView != null) {
                updateResultState(imageView, false, loadMode);
                imageView.setTag(-2, null);
            }
        }
        return false;
    }


    /* 加载显示 */
    private void updateLoadingState(ImageView imageView, String loadMode) {
        if (imageView == null) {
            return;
        }

        // Views with any other id get no state change.
        if (imageView.getId() != R.id.aru) {
            return;
        }

        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent == null) {
            return;
        }

        LoadGifProgressBar loadGifProgress = parent.findViewById(R.id.adp);
        // A missing R.id.adp view aborts before either branch, so not even the loading view is
        // shown.
        if (loadGifProgress == null) {
            return;
        }

        // "gif_full" starts the progress timer and keeps the image visible. Every other mode shows
        // the loading view and hides the error view and the image.
        if ("gif_full".equals(loadMode)) {
            loadGifProgress.startTimer();
            imageView.setVisibility(View.VISIBLE);
        } else { //显示loading状态，隐藏错误图标和图片
            View loadingView = parent.findViewById(R.id.ade);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            View errorView = parent.findViewById(R.id.ls);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

            imageView.setVisibility(View.GONE);
        }


    }

    private void updateResultState(ImageView imageView, boolean success, String loadMode) {
        if (imageView == null) {
            return;
        }

        if (imageView.getId() != R.id.aru) {
            return;
        }

        // The parent is cast to ViewGroup without a type check.
        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent == null) {
            return;
        }

        // The loading view is hidden before the progress-bar lookup, so it hides even when
        // R.id.adp is absent. Everything after that needs it.
        View loadingView = parent.findViewById(R.id.ade);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        LoadGifProgressBar loadGifProgress = parent.findViewById(R.id.adp);
        if (loadGifProgress == null) {
            return;
        }

        // For "gif_full", success finishes and hides the progress bar. Failure only resets it and
        // shows no error view.
        if ("gif_full".equals(loadMode)) {
            if (success) {
                loadGifProgress.finishLoading();
                loadGifProgress.setVisibility(View.GONE);
            } else {
                loadGifProgress.resetProgress();
            }
            //gif只显示动画，无其他
        } else {
            // Failure shows the error view and hides the image.
            if (!success) {
                View errorView = parent.findViewById(R.id.ls);
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                imageView.setVisibility(View.GONE);
            } else {
                //快照显示
                imageView.setVisibility(View.VISIBLE);
                //显示gif动图图标
                if ("gif_snapshot".equals(loadMode)) {
                    // Only "gif_snapshot" shows the progress bar with its tag on success. Other
                    // non-GIF modes just show the image.
                    loadGifProgress.setVisibility(View.VISIBLE);
                    loadGifProgress.showTag();
                }
            }
        }
    }
}
