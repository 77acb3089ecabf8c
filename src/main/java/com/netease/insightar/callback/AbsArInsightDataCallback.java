package com.netease.insightar.callback;

/**
 * Whole fetch of a resource: its description from the network (T), then download and unzip.
 */
public interface AbsArInsightDataCallback<T> extends OnArInsightNetworkDataObtainCallback<T>, AbsArInsightDownloadAndDecompress {
}
