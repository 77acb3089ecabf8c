package com.netease.newsreader.support.sns.share.callback;

import android.content.Context;
import android.os.Bundle;

/**
 * Hooks that ShareSnsTemplate looks up through Router by string key. A missing registration is
 * allowed for some lookups and fatal for others.
 */
public interface ShareBusiness {
    public interface ShortUrlHandler {
        /**
         * 根据key来判定是否需要短链
         */
        public boolean isNeedShortUrl(String channel);

        /**
         * 获取短链
         *
         * @param context   上下文
         * @param shareBundle 长链的bundle
         * @param toastError  是否显示toast
         */
        public String getShortUrl(Context context,Bundle shareBundle,boolean toastError);

        /**
         * 获取短链
         *
         * @param context context
         * @param longUrl long url
         */
        public String getShortUrl(Context context, String longUrl);

        /**
         * 获取短链
         *
         * @param context activity
         * @param longUrl  长链
         * @param bundle   shareBundle
         */
        public String getShortUrl(Context context,String longUrl,Bundle bundle);
    }
    /**
     * canonical is passed through unchanged; getImageUrl(String, long) always passes true.
     */
    public interface ImageUrlHandler{
        /**
         * 处理分享出去的图片地址
         *
         * @param imgUrl 图片地址
         */
        public String handle(String imgUrl,long maxImageSize,boolean canonical);
    }
    /**
     * If no implementation is registered, showToast in the template does nothing.
     */
    public interface ToastHandler{
        /**
         * 显示toast
         *
         * @param msg toast内容
         */
        public void showToast(String msg);
    }

}
