package com.netease.ai.aifiledownloaderutils;

/**
 * Interface used to broadcast download events of a tag.
 */
public interface DownloadListener2 {

    /**
     * percent is the byte-weighted progress of all tasks sharing the tag.
     */
    void progress(String tag, int percent);

    void paused(String tag);

    void completed(String tag);

    void cancel(String tag);

    void error(String tag);
}
