package com.netease.newsreader.newarch.glide;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry to the app's Glide request managers: each one wraps Glide's manager bound to the
 * fragment's lifecycle.
 */
public class GlideRequests {

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment, Glide.with(fragment));
    }

    public static RequestManager from(Fragment fragment) {
        return with(fragment);
    }
}
