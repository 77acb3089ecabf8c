package com.netease.ai.aifiledownloaderutils;

/**
 * Task ids: the same url and destination always give the same id.
 */
class TaskIds {
    static int idFor(String url, String path) {
        return (url + "|" + path).hashCode();
    }
}
