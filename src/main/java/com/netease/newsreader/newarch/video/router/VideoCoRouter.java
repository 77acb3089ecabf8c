package com.netease.newsreader.newarch.video.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.newarch.news.list.base.NewsJumper;

/**
 * Opens a video's partner page: the partner app by its schema when one can take it, else the
 * partner's web page.
 */
public class VideoCoRouter {

    public static void open(Context context, String schema, String h5Url) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(schema)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        if (!TextUtils.isEmpty(h5Url)) {
            NewsJumper.openUrl(context, h5Url);
        }
    }
}
