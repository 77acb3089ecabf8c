/*
 * Lazily creates one process-wide ServiceProvider whose helper is CommentUnlike's shared instance.
 */
package com.netease.newsreader.support.utils;

import com.netease.newsreader.support.utils.helper.CommentFollow;
import com.netease.newsreader.support.utils.helper.CommentUnlike;

public class UtilsProvider implements ServiceProvider {

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed object.
     */
    private static volatile UtilsProvider instance;

    private UtilsProvider() {
    }

    public static UtilsProvider getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (UtilsProvider.class) {
                if (instance == null) {
                    instance = new UtilsProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public CommentFollow getHelper() {
        return CommentUnlike.getInstance();
    }
}
