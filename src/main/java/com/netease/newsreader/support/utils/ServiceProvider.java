/*
 * Declares one required accessor, getHelper, and seven default accessors that each return its
 * result. Callers can ask for the helper under a purpose-specific name while an implementation
 * supplies it just once.
 */
package com.netease.newsreader.support.utils;

import com.netease.newsreader.support.utils.helper.CommentFollow;

public interface ServiceProvider {
    /**
     * Every default method below delegates here, so overriding this changes all of them.
     */
    CommentFollow getHelper();

    // 调用方按用途取同一个工具对象

    default CommentFollow getResUtils() {
        return getHelper();
    }

    default CommentFollow getResourceUtils() {
        return getHelper();
    }

    default CommentFollow getImageUtils() {
        return getHelper();
    }

    default CommentFollow getBitmapUtils() {
        return getHelper();
    }

    default CommentFollow getViewUtils() {
        return getHelper();
    }

    default CommentFollow getImageHelper() {
        return getHelper();
    }

    default CommentFollow getConfig() {
        return getHelper();
    }
}
