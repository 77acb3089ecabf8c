/*
 * Serves the page's "loadImage" call by downloading an image to a local file and returning its
 * absolute path. handle reads the URL, size and flags from LoadImageBean, configures an
 * ImageRequest.Builder from the shared ImageManager and starts a download. The anonymous
 * CallCallback sends the file path to the page on success. On the first failure the same builder
 * is downloaded again with the same callback, and only a second failure is reported as an error.
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoadImageProtocol implements NamedProtocol<LoadImageProtocol.LoadImageBean> {
    /**
     * Log tag used for the retry and final-failure messages.
     */
    private static final LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.UI_BASE, "BRIDGE_LOAD_IMAGE");

    /**
     * Passed as the first argument to load for every request made by handle.
     */
    private ImageManager imageContext;
    /**
     * Width used when the page asks for a responsive image; the height is then unbounded.
     */
    private int responsiveWidth;

    public LoadImageProtocol(ImageManager imageContext, int responsiveWidth) {
        this.imageContext = imageContext;
        this.responsiveWidth = responsiveWidth;
    }

    @Override
    public void handle(LoadImageBean bean, final ResultCallback2 jsCallback2) {
        String imgUrl = bean.getImgUrl();
        // The int cast truncates fractional sizes from the page toward zero, so 120.7 becomes 120.
        int width = (int) bean.getWidth();
        int height = (int) bean.getHeight();
        boolean responsive = bean.isResponsive();
        boolean force = bean.isForce();
        // Kept final so the failure callback can reuse this same builder for the retry.
        final ImageRequest.Builder builder = CommonManager.getInstance().getImageManager().load(imageContext, imgUrl);
        if (force) {
            // Forced loads switch to MEMORY_DISK_NET; otherwise the builder keeps its default
            // strategy.
            builder.loaderStrategy(LoaderStrategy.MEMORY_DISK_NET);
        }

        if (responsive) {
            // Responsive mode ignores the requested width and height, using responsiveWidth and
            // Integer.MAX_VALUE so only the width limits the size.
            builder.size(responsiveWidth, Integer.MAX_VALUE);
        } else {
            builder.size(width, height);
        }
        //加一次重试机会
        builder.download().listen(new CallCallback() {
            // Shared across both attempts because the retry re-registers this same callback
            // instance.
            private boolean firstAttempt = true;

            @Override
            public void onSuccess(Object obj) {
                handleFile((File) obj);
            }

            public void handleFile(File imagefile) {
                // The result map carries one key, imgPath, holding the file's absolute path.
                Map<String, String> result = new HashMap<>();
                if (imagefile != null && imagefile.exists()) {
                    result.put("imgPath", imagefile.getAbsolutePath());
                    jsCallback2.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Failure failure) {
                if (firstAttempt) {
                    firstAttempt = false;//只重试一次
                    // The retry listens with this same callback, so firstAttempt is already false
                    // when its outcome arrives.
                    builder.download().listen(this);
                    Logger.log(logger, "loadImage retry");
                } else {
                    // Only the second failure reaches the page, as "loadImage Failed".
                    jsCallback2.onError("loadImage Failed");
                    Logger.log(logger, "loadImage Failed");
                }
            }
        });
    }

    @Override
    public Class<LoadImageBean> getType() {
        return LoadImageBean.class;
    }

    @Override
    public String getName() {
        return "loadImage";
    }

    public static class LoadImageBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -9016179739612810057L;
        /**
         * Requested size as sent by the page; handle casts it to int and ignores it when
         * responsive is true.
         */
        private float height;
        private float width;
        private String imgUrl;
        private boolean responsive;//是否适屏
        private boolean thumbnail;//是否缩略图
        private boolean force;//是否需要非缓存的下载

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isResponsive() {
            return responsive;
        }

        public void setResponsive(boolean responsive) {
            this.responsive = responsive;
        }

        public boolean isThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(boolean thumbnail) {
            this.thumbnail = thumbnail;
        }

        public boolean isForce() {
            return force;
        }

        public void setForce(boolean force) {
            this.force = force;
        }
    }
}
