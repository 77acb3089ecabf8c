/*
 * Holds the host that a request is tied to: a support fragment or a context, depending on which
 * constructor was used. The field the constructor does not set stays null.
 */
package com.netease.cm.core.module.image.internal;

import android.content.Context;

public class ImageContext {
    private android.support.v4.app.Fragment supportFragment;
    private android.app.Fragment appFragment;
    private Context context;

    public ImageContext(android.support.v4.app.Fragment fragment) {
        this.supportFragment = fragment;
    }

    /**
     * A null context is stored as given, and then the getters all return null.
     */
    public ImageContext(Context context) {
        this.context = context;
    }

    public android.support.v4.app.Fragment getSupportFragment() {
        return supportFragment;
    }

    public android.app.Fragment getFragment() {
        return appFragment;
    }

    public Context getContext() {
        return context;
    }
}
