package com.netease.insightar.callback;

/**
 * Download of a resource followed by unzipping it.
 */
public interface AbsArInsightDownloadAndDecompress extends OnArInsightDataDownloadCallback, OnArInsightResourceDecompressCallback {
}
