/*
 * Creates the bitmap providers for the decoration view: a default one with five backgrounds, ten
 * digit images and three level badges, and one for a given image that uses a single background
 * and, when that image is already in the local image cache, its cached file as the only emoji.
 */
package com.netease.nr.base.view.decorationview;

import android.content.Context;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;

import java.io.File;

public class DecorationBitmapFactory {

    public static DecorationBitmaps.BitmapProvider createDefaultProvider(Context context) {
        return new DecorationBitmaps.Builder(context)
                .setBackgroundRes(new int[]{
                        R.drawable.ahg, R.drawable.ahk, R.drawable.ahi, R.drawable.ahh, R.drawable.ahj
                })
                .setNumRes(new int[]{
                        R.drawable.ahm, R.drawable.ahn, R.drawable.aho, R.drawable.ahp, R.drawable.ahq,
                        R.drawable.ahr, R.drawable.ahs, R.drawable.aht, R.drawable.ahu, R.drawable.ahv
                })
                .setNightLevelRes(new int[]{
                        R.drawable.ahx, R.drawable.ahy, R.drawable.ahz
                })
                .build();
    }

    public static DecorationBitmaps.BitmapProvider createProviderForImage(Context context, String url) {

        DecorationBitmaps.Builder builder = new DecorationBitmaps.Builder(context).setBackgroundRes(new int[]{R.drawable.ao9});
        // An empty url or an image not yet cached leaves the provider with no emojis and a limit
        // of 0, so its getRandomEmoji returns null.
        if(!TextUtils.isEmpty(url)) {
            File f = ImageCacheUtils.getCachedFile(url);
            if(f != null && f.exists()) {
                builder.setEmojiPaths(new String[]{f.getAbsolutePath()});
                builder.setLimit(1);
            }
        }

        return builder.build();
    }
}
