/*
 * Shows one photo of a picture set and loads GIFs in two stages: a static snapshot first, then the
 * full animation. bindPhoto starts loadGif in snapshot mode, and loadImage enqueues a download
 * whose file reaches GifLoadTarget. GifLoadTarget calls load to decode the file as a GifDrawable
 * or a plain bitmap, then calls showPhoto, which starts the full-GIF stage if one is pending.
 * Keyed tags on the image view carry state between these steps: key -2 marks a load in progress,
 * and key -1 holds the original URL waiting for its full load.
 */
package com.netease.newsreader.newarch.pic.set.view.holder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.gotg.GotGManager;
import com.netease.gotg.v2.GotG2;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.newarch.pic.set.view.child.PicShowView2;
import com.netease.newsreader.newarch.pic.viewer.PicImageLoadListener;
import com.netease.newsreader.newarch.pic.viewer.PicShowLayoutAdjuster;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.util.crypto.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class GifPicHolder {
    /**
     * Run after an image has been set, or when there is nothing to show. GifLoadTarget uses it to
     * end the first-picture timing and call showPhoto.
     */
    public interface LoadCallback {
        boolean onComplete();
    }

    /**
     * Receives photo taps together with this holder, so the caller can tell which page was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(GifPicHolder holder, View v);
    }

    private Context context;
    private PicSetBean.PhotosBean photo;
    /**
     * Page index from bindPhoto; index 0 drives the first-picture timing events.
     */
    private int position;
    private ImageManager imageLoader;
    private ItemClickListener listener;
    private View rootView;
    /**
     * Set from the constructor's isThumbnailable flag. When true, non-GIF files shown through the
     * image loader in loadFromNetwork skip the memory cache.
     */
    private boolean isPreview;
    /**
     * Passed to PicShowLayoutAdjuster each time a photo is shown; set through setTag.
     */
    private String tag;

    public GifPicHolder(Context context, ViewGroup parent, ImageManager loader, ItemClickListener searchListener) {
        this(context, parent, loader, searchListener, false);
    }

    public GifPicHolder(Context context, ViewGroup parent, ImageManager loader, ItemClickListener searchListener, boolean isThumbnailable) {
        this.context = context;
        this.imageLoader = loader;
        listener = searchListener;
        this.isPreview = isThumbnailable;
        initView(parent);
    }

    /**
     * Position and photo are stored before loading, because the state view's retry handler and the
     * completion callback read them later. A null photo becomes an empty URL, which loadGif turns
     * into a cleared image.
     */
    public View bindPhoto(PicSetBean.PhotosBean photo, int position) {

        this.position = position;
        this.photo = photo;
        ImageView picShowView2 = (ImageView) rootView.findViewById(R.id.aru);
        String url = this.photo == null ? "" : this.photo.getImgurl();
        loadGif(url, picShowView2, false, "gif_snapshot");

        return rootView;
    }

    /**
     * The view and its listeners are set up once. The retry handler reads the photo field at click
     * time, so it reloads whatever was bound last, in immediate mode and starting again from the
     * snapshot stage.
     */
    public void initView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.gx, parent, false);
        final PicShowView2 imagePS = (PicShowView2) rootView.findViewById(R.id.aru);
        imagePS.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                listener.onItemClick(GifPicHolder.this, view);
            }
        });

        CommonStateView stateView = (CommonStateView) rootView.findViewById(R.id.ls);
        stateView.setStateContent(0, R.string.em,
                R.string.qc, new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onStateClick() {
                        String url = photo == null ? "" : photo.getImgurl();

                        ImageView imagePS = (ImageView) rootView.findViewById(R.id.aru);
                        loadGif(url, imagePS, true, "gif_snapshot");

                    }
                });
        stateView.setStateViewTheme(0);
        stateView.applyTheme2();
        stateView.setTextStyle(17.0f, 11.0f, R.color.t5, R.color.t5, R.color.sx, true);
        stateView.setStateViewWHRatio(1.0f);
    }

    public void loadGif(String url, ImageView imagePS, boolean immediate, String imageState) {
        // Callers may pass only the snapshot or full state; gif_unrelated is assigned internally
        // below.
        if (imagePS == null || (!"gif_snapshot".equals(imageState) && !"gif_full".equals(imageState))) {
            return;
        }
        // Tag -2 is the in-progress marker. While a download for this view is pending, later calls
        // return at once, so a retry tap or a rebind during a load is dropped until onFileReady
        // clears the marker.
        Object loadTag = imagePS.getTag(-2);
        if (loadTag != null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imagePS.setImageDrawable(null);
            return;
        }
        imagePS.setTag(-2, "");

        String finalUrl = url;

        if ("gif_snapshot".equals(imageState)) {
            // A URL that does not end in .gif, or a GIF already in the image cache, is loaded as
            // is with no snapshot stage. Otherwise the original URL is parked in tag -1 and a
            // snapshot URL sized to the screen width is requested. For example, an uncached a.gif
            // first fetches its snapshot, and showPhoto later reads a.gif from tag -1 to load it
            // in full.
            if (!url.endsWith(".gif") || ImageCacheUtils.isCached(url)) {
                finalUrl = url;
                imageState = "gif_unrelated";
            } else {
                imagePS.setTag(-1, url);

                finalUrl = ImageUrlUtils.getGifSnapshotUrl(url, SystemUtils.getScreenWidth(), Integer.MAX_VALUE);

            }
        }
        if (TextUtils.isEmpty(finalUrl)) {
            imagePS.setImageDrawable(null);

            return;

        }
        loadImage(url, imagePS, immediate, finalUrl, imageState);
    }


    /**
     * Width is bounded by the screen and height is left unbounded. The memory-disk-network
     * strategy is set only for immediate loads; otherwise the builder's default strategy applies.
     */
    private void loadImage(String sourceUrl, ImageView imagePS, boolean immediate, String finalUrl, String imageState) {

        ImageRequest.Builder<NTESImageLoader.ImageRequest> builder = CommonManager.getInstance()
                .getImageManager().loadUrl(CommonManager.getInstance().getImageManager()
                        .getDefaultManager(), finalUrl)
                .size(SystemUtils.getScreenWidth(), Integer.MAX_VALUE);
        if (immediate) {
            builder.loaderStrategy(LoaderStrategy.MEMORY_DISK_NET);
        }
        builder.listener(new PicImageLoadListener(imagePS, imageState, finalUrl, sourceUrl, builder));
        builder.download().enqueue(new GifLoadTarget(imagePS, rootView, imageState, finalUrl, immediate));
        // The event started here for the first page is ended and reported in onFileReady's
        // callback, timing the first photo from request to display.
        if (this.position == 0) {
            GotG2.getFactory().with(context)
                    .events(new String[]{"FirstPictureRequest"})
                    .start();
        }
    }

    /**
     * Receives the downloaded file for one request. mode is that request's image state and url is
     * the URL actually fetched; together they decide the fade and whether a full load follows.
     */
    private class GifLoadTarget implements CallCallback {

        private ImageView imageView;
        private View rootView;
        private String mode;
        private String url;
        private boolean autoLoad;

        GifLoadTarget(ImageView imageView, View rootView, String mode, String url, boolean autoLoad) {
            this.imageView = imageView;
            this.rootView = rootView;
            this.mode = mode;
            this.url = url;
            this.autoLoad = autoLoad;
        }

        @Override
        public void onSuccess(Object data) {
            onFileReady((File) data);
        }

        public void onFileReady(File imageFile) {
            final PicShowView2 imagePs = new WeakReference<>((PicShowView2) imageView).get();
            if (imagePs == null) {
                return;
            }

            // The in-progress marker is cleared before any other check, so even a null file lets
            // the next loadGif call run.
            imagePs.setTag(-2, null);

            if (imageFile == null) {
                return;
            }

            // Snapshot and unrelated images fade in, while a full GIF replaces its snapshot
            // directly. The network URL passed on is the resized form of the fetched URL.
            load(imagePs, imageFile.getAbsolutePath(), !"gif_full".equals(mode), ImageUrlUtils.getResizedUrl(url, SystemUtils.getScreenWidth(), Integer.MAX_VALUE), new LoadCallback() {
                @Override
                public boolean onComplete() {
                    if (position == 0) {
                        GotGManager.firstPicLoaded();
                        GotG2.getFactory().with(context)
                                .events(new String[]{"FirstPictureRequest"})
                                .end(new GotG2.TagInfo(GotG2.Type.NETWORK));

                        GotG2.getFactory().with(context).report();
                    }
                    showPhoto(imagePs);
                    return false;
                }
            });
        }

        /**
         * In full mode the parked URL is dropped first, so the check below ends the chain. In
         * snapshot mode the URL in tag -1 is passed to loadGif as gif_full with the same autoLoad
         * flag. For gif_unrelated, any leftover tag -1 is cleared.
         */
        void showPhoto(PicShowView2 imagePs) {
            if (imagePs.getTag(-1) != null && "gif_full".equals(mode)) {
                imagePs.setTag(-1, null);
            }
            imagePs.post(new PicShowLayoutAdjuster(imagePs, rootView, GifPicHolder.this.imageLoader, tag));
            Object taskTag = imageView.getTag(-1);
            //动图快照显示后，继续加载原图
            if (taskTag != null && taskTag instanceof String) {
                if ("gif_snapshot".equals(mode)) {
                    loadGif((String) taskTag, imageView, autoLoad, "gif_full");
                } else {
                    imageView.setTag(-1, null);
                }
            } else {
                return;
            }
        }

        @Override
        public void onFailure(Failure failure) {

        }
    }

    /**
     * Completion is signalled synchronously for a null view, an empty path or a GIF, and from
     * loadFromNetwork for other images. If decoding throws an Exception or Error, it is caught
     * here and the callback is not run, so showPhoto and any full-GIF follow-up do not happen.
     */
    public void load(final ImageView imageView, String filePath, boolean immediate, String networkUrl, final LoadCallback callback) {
        if (imageView == null) {
            callback.onComplete();
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageDrawable(null);
            callback.onComplete();
            return;
        }
        try {
            // The file type, checked by the image utility on the local path rather than on the
            // URL, chooses between animated and static display.
            final boolean isGif = NRSupport.getInstance().getUtils().getImageUtils().isGif(filePath);
            if (isGif) {
                loadGifDrawable(imageView, filePath, immediate);
                callback.onComplete();
            } else {
                loadFromNetwork(imageView, filePath, networkUrl, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    /**
     * Both branches display the local file at filePath. With long-image scaling off, the image
     * loader decodes it with NTESImageView2.mMaxBitmapSize passed to the decoder, and completes
     * only on a successful load. With it on, the file becomes a BitmapDrawable that fades in over
     * 200 ms, and completion follows at once.
     */
    private void loadFromNetwork(ImageView imageView, String filePath, final String networkUrl, final LoadCallback callback) {
        if (!ServerConfigManager2.getInstance().isLongImageScale()) {
            ImageListener imageListener = new ImageListener() {
                @Override
                public void onLoadStarted() {

                }

                @Override
                public boolean onLoadSuccess(Object object, DrawableTarget target, boolean isFromMemoryCache) {

                    return handleLoadSuccess((String) object, target, isFromMemoryCache);
                }

                @Override
                public boolean onLoadFailed(Object object, DrawableTarget target, Failure failure) {

                    return handleLoadFailure((String) object, target, failure);
                }

                public boolean handleLoadSuccess(String object, DrawableTarget target, boolean isFromMemoryCache) {
                    callback.onComplete();
                    return false;
                }

                public boolean handleLoadFailure(String object, DrawableTarget target, Failure failure) {
                    return false;
                }
            };

            CoreContext.getImageLoader().load(filePath)
                    .skipMemoryCache(isPreview)
                    .decoder(NTESImageView2.mMaxBitmapSize)
                    .listener(imageListener)
                    .into(imageView);
        } else {
            BitmapDrawable bitmap = new BitmapDrawable(imageView.getResources(), filePath);
            showWithFade(imageView, bitmap, 200);
            callback.onComplete();
        }
    }

    private void loadGifDrawable(final ImageView imageView, String filePath, boolean immediate) throws IOException {
        if (immediate) {
            showWithFade(imageView, new GifDrawable(filePath), 200);
        } else {
            imageView.setImageDrawable(new GifDrawable(filePath));
        }
    }

    /**
     * Uses a transparent first layer, so the drawable fades in from transparent over the given
     * milliseconds rather than from the previous image.
     */
    private void showWithFade(ImageView imageView, Drawable drawable, int duration) {
        if (imageView == null || drawable == null) {
            return;
        }
        // fade in from a transparent layer
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(BaseApplication.getInstance().getResources().getColor(android.R.color.transparent)), drawable});
        imageView.setImageDrawable(transitionDrawable);
        // start the animation
        transitionDrawable.startTransition(duration);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
