/*
 * No-op implementation of every callback, used by the listener-less download overload and
 * extendable so a caller overrides only the events it needs.
 */
package com.netease.newsreader.support.downloader.callback;

public class DownloadListenerAdapter implements DownloadListener2 {
    @Override
    public void onStart(String realUrl) {

    }

    @Override
    public void onProgress(String realUrl, int currentBytes, int totalBytes) {

    }

    @Override
    public void onStop(String realUrl, int currentBytes, int totalBytes) {

    }

    @Override
    public void onError(String realUrl, int err, String description) {

    }

    @Override
    public void onComplete(String realUrl) {

    }
}
