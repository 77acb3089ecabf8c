/*
 * Resolves a share image source to either a remote URL, shortened when it is a webshot URL, or a
 * size-checked copy of a local or cached file placed in the share image directory.
 */
package com.netease.newsreader.common.sns.service;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.image.NTESImageLoader;
import com.netease.newsreader.common.sns.util.ShareChannelManager;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.support.sns.share.callback.ShareBusiness;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.image.ImageFormatUtils;
import com.netease.router.interfaces.annotation.RouterService;

import java.io.File;

@RouterService
public class ShareImageHandler implements ShareBusiness.ImageUrlHandler {

    @Override
    public String handle(String src, long sizeThreshold, boolean isNeedLocalPath) {
        String result = null;
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // The prefix test also matches https; any other string goes to
        // ShareChannelManager.getLocalImagePath.
        if (src.startsWith("http")) {
            if (ShareUrlUtils.isWebshotUrl(src)) {
                src = ShareUrlUtils.getShortUrl(CoreContext.getContext(), src);
            }
            if (TextUtils.isEmpty(src)) {
                return null;
            }
            if (!isNeedLocalPath) {
                return src;
            }
            result = NTESImageLoader.getInstance().getCachedImagePath(src);
        } else {
            result = ShareChannelManager.getLocalImagePath(src);
        }
        // With no resolved path, or no file at that path, src is returned, which may be the
        // shortened URL.
        if (TextUtils.isEmpty(result)) {
            return src;
        }
        File file = new File(result);
        if (!file.exists()) {
            return src;
        }
        // A file over sizeThreshold yields null; for example, a threshold of 500000 and a
        // 600000-byte file.
        if (file.length() > sizeThreshold) {
            return null;
        }
        String desFilePath = ShareChannelManager.getShareImagePath(System.currentTimeMillis() + (ImageFormatUtils.isGif(result) ? ".gif" : ".jpg"));
        // The copy is named by the current time in milliseconds; if copying fails, the original
        // path is returned instead.
        if (CacheUtils.copyFile(result, desFilePath)) {
            CacheUtils.refreshFile(desFilePath);
        } else {
            desFilePath = result;
        }
        return desFilePath;
    }
}
