/*
 * Declares a named item that can be recycled.
 */
package com.netease.newsreader.newarch.base.holder.topic;

public interface HolderItem {

    String getName();

    void recycle();
}
