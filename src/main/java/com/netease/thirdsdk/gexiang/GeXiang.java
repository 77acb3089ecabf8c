/*
 * Declares setup with a Context and a call that returns an id string.
 */
package com.netease.thirdsdk.gexiang;

import android.content.Context;

public interface GeXiang {
    void init(Context context);

    String getId();
}
