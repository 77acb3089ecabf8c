/*
 * Returns whatever GodLike.lookup gives for the type and context, with no checks or caching.
 */
package com.netease.newsreader.support.api.godlike;

import android.content.Context;

import com.netease.godlike.GodLike;
import com.netease.godlike.GodLikeResult;

class GodLikeApi implements IGodLikeApi {
    @Override
    public GodLikeResult lookup(String type, Context context) {
        return GodLike.lookup(type, context);
    }
}
