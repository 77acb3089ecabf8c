package com.netease.newsreader.newarch.base.holder.topic;

/**
 * Only marks the type. Factories hand it to holders as their long-click listener.
 */
public interface HolderMarker {

    // 标志 Holder 的额外操作监听接口
}
