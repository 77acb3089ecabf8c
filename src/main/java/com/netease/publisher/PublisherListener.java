/*
 * Lifecycle callbacks for a publish task, each given the task's id; progress also reports the
 * total.
 */
package com.netease.publisher;

/**
 * 上传状态监听器
 */

public interface PublisherListener {
    void onStart(String id);

    void onProgress(String id, long progress, long total);

    void onFailure(String id, String errorMessage);

    void onPause(String id);

    void onStop(String id);

    void onSuccess(String id);
}
