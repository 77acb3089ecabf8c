// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.GodLike.
package com.netease.godlike;

import android.content.Context;

public class GodLike {
    public static GodLikeResult lookup(String appId, Context context) {
        return new GodLikeResult();
    }
}
