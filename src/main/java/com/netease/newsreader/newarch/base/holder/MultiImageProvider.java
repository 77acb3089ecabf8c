/*
 * Pairs MultiImageView click callbacks with a getter for the MultiImageInfo to use.
 */
package com.netease.newsreader.newarch.base.holder;

import com.netease.newsreader.newarch.view.multiImage.MultiImageView;

public interface MultiImageProvider extends MultiImageView.MultiImageClickListener {
    MultiImageView.MultiImageInfo getMultiImageAdapter();
}
