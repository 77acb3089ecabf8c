/*
 * Declares setup with a Context, and a go call that takes subId and linkUrl.
 */
package com.netease.thirdsdk.digitalunion;

import android.content.Context;

public interface DigitalUnion {
    void init(Context context);
    void go(Context context, String subId, String linkUrl);
}
