package com.netease.newsreader.support.utils;

import com.netease.newsreader.support.utils.helper.CommentFollow;

/**
 * Implemented by UtilsProvider, which returns the CommentUnlike singleton.
 */
public interface ServiceProvider {
    CommentFollow getHelper();
}
