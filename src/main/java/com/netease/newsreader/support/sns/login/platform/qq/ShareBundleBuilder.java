/*
 * Assembles the Bundle of share parameters for the QQ SDK from a title, summary, image, link and
 * an optional starting bundle. buildPlatformShareBundle picks between two builders. The "qq" type
 * gets a single imageUrl string through buildShareBundleOfType, and every other type gets an
 * imageUrl string list from buildDefaultShareBundle. Both builders apply the same precedence: a
 * non-empty argument wins, otherwise the inherited value stays, otherwise a default is filled in.
 */
package com.netease.newsreader.support.sns.login.platform.qq;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.support.NRSupport;
import com.netease.resources.ResourceIds;

import java.util.ArrayList;

public class ShareBundleBuilder {
    /**
     * Both constants read the support config once, when the class is first loaded, so that config
     * must be ready before any builder is called.
     */
    public static final String appKey = NRSupport.getInstance().getSnsConfig().getQQAppId();

    private static final String defaultImageUrl = NRSupport.getInstance().getSnsConfig().getDefaultShareImageUrl();

    public static Bundle buildPlatformShareBundle(Context context, String type, String title, String summary, String imageUrl, String targetUrl, Bundle originBundle) {
        if ("qq".equals(type)) {
            return buildShareBundle(context, title, summary, imageUrl, targetUrl, originBundle);
        }
        return buildDefaultShareBundle(context, title, summary, imageUrl, targetUrl, originBundle);
    }

    public static Bundle buildShareBundle(Context context, String title, String summary, String imageUrl, String targetUrl, Bundle originBundle) {
        return buildShareBundleOfType(context, 1, title, summary, imageUrl, targetUrl, null, originBundle);
    }

    public static Bundle buildShareBundleOfType(Context context, int type, String title, String summary, String imageUrl, String targetUrl, String imageLocalUrl, Bundle originBundle) {
        // Puts and removes act on a copy, so the caller's bundle is left unchanged.
        Bundle bundle = originBundle == null ? new Bundle() : new Bundle(originBundle);
        bundle.putString("appName", context.getString(ResourceIds.StringIds.app_name));
        bundle.putString("site", context.getString(ResourceIds.StringIds.app_name));
        //分享的类型
        bundle.putInt("req_type", type);
        // For type 5 only the image is written, under imageLocalUrl, and an inherited imageUrl is
        // dropped; title, summary and link are not set.
        if (type == 5) {
            if (!TextUtils.isEmpty(imageUrl)) {
                bundle.putString("imageLocalUrl",imageUrl);
                bundle.remove("imageUrl");
            }
        }else{
            if(!TextUtils.isEmpty(title)){
                bundle.putString("title", title);
            }else{
                if(TextUtils.isEmpty(bundle.getString("title"))){
                    bundle.putString("title", context.getString(ResourceIds.StringIds.support_sns_share_title_text));
                }
            }

            if(!TextUtils.isEmpty(summary)){
                bundle.putString("summary", summary);
            }

            // Example: with an empty imageUrl argument and an inherited imageUrl, the inherited
            // one stays. With neither, defaultImageUrl is used.
            String ql = bundle.getString("imageUrl");

            if (!TextUtils.isEmpty(imageUrl)) {
                bundle.putString("imageUrl", imageUrl);
            } else {
                if (TextUtils.isEmpty(ql)) {
                    bundle.putString("imageUrl", defaultImageUrl);
                }
            }

            if (!TextUtils.isEmpty(targetUrl)) {
                bundle.putString("targetUrl", targetUrl);
            }
            if ((type == 2) && !TextUtils.isEmpty(imageLocalUrl)) {
                bundle.putString("audio_url", imageLocalUrl);
            }
        }
        return bundle;
    }

    /**
     * Unlike the typed builder, this one always stores imageUrl as a string list and always uses
     * req_type 1.
     */
    public static Bundle buildDefaultShareBundle(Context context, String title, String summary, String imageUrl, String targetUrl, Bundle originBundle) {
        Bundle bundle = originBundle == null ? new Bundle() : new Bundle(originBundle);
        bundle.putString("appName", context.getString(ResourceIds.StringIds.app_name));
        bundle.putString("site", context.getString(ResourceIds.StringIds.app_name));
        bundle.putInt("req_type", 1);
        if(!TextUtils.isEmpty(title)){
            bundle.putString("title", title);
        }else{
            if(TextUtils.isEmpty(bundle.getString("title"))){
                bundle.putString("title", context.getString(ResourceIds.StringIds.support_sns_share_title_text));
            }
        }

        if(!TextUtils.isEmpty(summary)){
            bundle.putString("summary", summary);
        }

        ArrayList<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            urls.add(imageUrl);
        } else {
            // Bundle.getString returns null when imageUrl holds a list, and getStringArrayList
            // returns null when it holds a string. The chain therefore checks an inherited string
            // first, then an inherited list, and falls back to defaultImageUrl.
            String url = bundle.getString("imageUrl");
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            } else {
                ArrayList<String> imageUrls = bundle.getStringArrayList("imageUrl");
                if (imageUrls != null) {
                    urls.addAll(imageUrls);
                } else {
                    urls.add(defaultImageUrl);
                }
            }
        }

        // Replaces any inherited imageUrl string with the list, so the result always holds a list
        // under that key.
        bundle.putStringArrayList("imageUrl", urls);
        if (!TextUtils.isEmpty(targetUrl)) {
            bundle.putString("targetUrl", targetUrl);
        }
        return bundle;

    }


}
