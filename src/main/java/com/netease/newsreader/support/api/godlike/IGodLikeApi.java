/*
 * Declares a lookup whose result may be null; NullGodLikeApi always returns null, so callers must
 * check the result.
 */
package com.netease.newsreader.support.api.godlike;

import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.godlike.GodLikeResult;
import com.netease.newsreader.support.service.Toggleable;

public interface IGodLikeApi extends Toggleable {
    @Nullable
    GodLikeResult lookup(String cid, Context context);
}
