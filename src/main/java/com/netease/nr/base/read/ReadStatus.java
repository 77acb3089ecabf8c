package com.netease.nr.base.read;

/**
 * Read mark of a photo set (stored by ReadStatusUtils).
 */
public class ReadStatus {

    public static void markRead(String docId) {
        ReadStatusUtils.markRead(docId);
    }
}
