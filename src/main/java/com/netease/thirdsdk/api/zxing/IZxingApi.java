/*
 * Declares one flag, isEnabled. ZxingApi answers true and NullZxingApi answers false.
 */
package com.netease.thirdsdk.api.zxing;

import com.netease.newsreader.support.service.Toggleable;

public interface IZxingApi extends Toggleable {
    boolean isEnabled();
}
