/*
 * Supplies an image URL for a requested size, plus the headers to send with it.
 */
package com.netease.cm.core.module.image.internal;

import java.util.Map;

public interface ImageUrlProvider {
    String getImageUrl(int width, int height);

    Map<String, String> getHeaders();
}
