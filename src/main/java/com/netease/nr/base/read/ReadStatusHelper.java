package com.netease.nr.base.read;

/**
 * Read marks of articles and comments (stored by ReadStatusUtils).
 */
public class ReadStatusHelper {

    public static void markAsRead(String docId) {
        ReadStatusUtils.markRead(docId);
    }
}
