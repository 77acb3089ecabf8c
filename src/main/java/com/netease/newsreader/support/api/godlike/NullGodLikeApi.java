/*
 * Implements the lookup as a no-op that returns null for any input.
 */
package com.netease.newsreader.support.api.godlike;

import android.content.Context;

import com.netease.godlike.GodLikeResult;

class NullGodLikeApi implements IGodLikeApi {
    @Override
    public GodLikeResult lookup(String type, Context context) {
        return null;
    }
}
